package app.picker;

import android.view.View;
import android.widget.Toast;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;

import model.ImageItem;

// ImageSelectClickListener class implements View.OnClickListener interface
public final class ImageSelectClickListener implements View.OnClickListener {

    // Declare variables
    public final FolderImageAdapter adapter;
    public final FolderImageAdapter.FolderImageViewHolder holder;
    public final ImageItem item;
    public final int position;

    // Method to handle click events
    @Override
    public final void onClick(View view) {
        // Check if the image thumbnail is null
        if (this.holder.thumbnail.getDrawable() == null) {
            // Show a message that the image is not supported
            Toast.makeText(this.adapter.app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
            // An empty thumbnail (not yet loaded or not decodable) blocks selection, and nothing
            // is changed.
            return;
        }
        // The same item can be added repeatedly. Each tap appends another entry and raises
        // selectedCount, which the row shows as its count.
        MyApp1 app = this.adapter.app;
        // Add the image item to the selected images list
        app.selectedImages.add(this.item);
        // Increment how many times this image has been selected
        this.item.selectedCount++;
        // Refresh the clicked item
        this.adapter.notifyItemChanged(this.position);
        // If there is a change listener, notify it of the change
        if (this.adapter.changeListener != null) {
            this.adapter.changeListener.onChanged();
        }

    }

    // Constructor to initialize the variables
    public ImageSelectClickListener(FolderImageAdapter adapter, FolderImageAdapter.FolderImageViewHolder holder, ImageItem item, int position) {
        // Assign the parameters to the variables
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
}
