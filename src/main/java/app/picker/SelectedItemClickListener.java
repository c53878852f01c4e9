package app.picker;

import android.view.View;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;

import model.ImageItem;

// SelectedItemClickListener class is a View.OnClickListener implementation
public final class SelectedItemClickListener implements View.OnClickListener {

    // Holds a reference to the SelectedImagesAdapter
    public final SelectedImagesAdapter adapter;
    // Holds the position of the clicked item
    public final int position;

    // Constructor for SelectedItemClickListener, takes in the adapter, position and item as parameters
    public SelectedItemClickListener(SelectedImagesAdapter adapter, int position, ImageItem imageItem) {
        // Sets the adapter to the given SelectedImagesAdapter
        this.adapter = adapter;
        // Sets the position to the given position
        this.position = position;
    }

    // Overrides the onClick method to handle the click event
    @Override
    public final void onClick(View view) {
        // Keeps the current index no greater than the item before the clicked one
        adapter.app.currentIndex = Math.min(adapter.app.currentIndex, Math.max(0, position - 1));
        // Marks the selected images as changed
        MyApp1.imagesChanged = true;
        // Removes the image at the clicked position from the selected images
        adapter.app.removeSelectedImage(position);
        // Notifies the adapter that the data has changed
        adapter.notifyDataSetChanged();
    }
}
