/*
 * Removes one selected image when its remove button is tapped, then notifies the adapter's change
 * listener and rebinds every cell, showing a Toast if edit mode's three-image limit is now
 * reached.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import model.ImageItem;

public final class RemoveImageClickListener implements View.OnClickListener {
    public final ImagePickerAdapter adapter;
    public final ImageItem item;
    public final int position;

    public RemoveImageClickListener(ImagePickerAdapter adapter, ImageItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    @SuppressLint("ShowToast")
    public final void onClick(View view) {
        if (adapter.albumScreen.editMode) {
            // In edit mode currentIndex is clamped to the item before the removed one; e.g.
            // removing position 4 while at 7 gives 3, and removing position 0 gives 0.
            adapter.app.currentIndex = Math.min(adapter.app.currentIndex, Math.max(0, position - 1));
        }
        adapter.app.removeSelectedImage(position);
        if (adapter.changeListener != null) {
            adapter.changeListener.onChanged();
        }
        if (adapter.isMinimumRequired()) {
            Toast.makeText(adapter.albumScreen, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }
        adapter.notifyDataSetChanged();
    }
}
