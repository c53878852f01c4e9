package app.picker;

import android.view.View;

import model.ImageItem;

/**
 * Makes the clicked folder the app-wide selection. The listener runs before the redraw, so views
 * that depend on the folder can reload first.
 */
public final class FolderClickListener implements View.OnClickListener {
    // Fields to store the adapter, folder name, and folder item
    public final FolderListAdapter adapter;
    public final String folderName;
    public final ImageItem folderItem;

    // Constructor to initialize the fields
    public FolderClickListener(FolderListAdapter adapter, String folderName, ImageItem folderItem) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.folderItem = folderItem;
    }

    // Override the onClick method to handle click events
    @Override
    public final void onClick(View view) {
        // Set the selected folder name
        adapter.app.selectedFolder = folderName;

        // Notify the change listener if it's not null
        if (adapter.changeListener != null) {
            adapter.changeListener.onChanged();
        }

        // Notify the adapter that the data set has changed
        adapter.notifyDataSetChanged();
    }
}
