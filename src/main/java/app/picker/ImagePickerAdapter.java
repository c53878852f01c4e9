/*
 * Shows the images in the app's shared selectedImages list as picker cells. Each cell has a remove
 * button wired to RemoveImageClickListener, which changes that list and rebinds this adapter.
 * While isMinimumReached is false, the grid is padded with invisible placeholder cells. In the
 * album screen's edit mode, remove buttons are hidden once three or fewer images remain.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.act.AlbumScreen;

import model.ImageItem;

import java.util.ArrayList;

public final class ImagePickerAdapter extends RecyclerView.Adapter {

    public MyApp1 app;
    public AlbumScreen albumScreen;
    public LayoutInflater inflater;
    public RequestManager imageLoader;
    /**
     * When false, getItemCount adds 20 placeholder cells and getItemViewType marks every position
     * past the selected images as type 1.
     */
    public boolean isMinimumReached = false;
    /**
     * Notified by RemoveImageClickListener after an image is removed; may be null.
     */
    public ChangeListener<Object> changeListener;

    public ImagePickerAdapter(AlbumScreen albumScreen) {
        this.albumScreen = albumScreen;
        this.app = MyApp1.instance;
        this.inflater = LayoutInflater.from(albumScreen);
        this.imageLoader = Glide.with(albumScreen);
    }

    @Override
    public final int getItemCount() {
        // Example: with 5 selected images, 25 cells are reported while isMinimumReached is false,
        // and 5 once it is true.
        ArrayList<ImageItem> itemList = this.app.selectedImages;
        if (isMinimumReached) {
            return itemList.size();
        }
        // Extra empty slots after the selected images
        return itemList.size() + 20;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is a real image and type 1 a placeholder; e.g. with 4 selected images, position 4
        // onward is type 1 unless isMinimumReached is set.
        if (isMinimumReached || position < this.app.selectedImages.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImagePickerViewHolder imageHolder = (ImagePickerViewHolder) holder;
        if (getItemViewType(position) == 1) {
            // The placeholder keeps its cell in the layout but shows nothing.
            imageHolder.itemView.setVisibility(View.INVISIBLE);
        } else {
            imageHolder.itemView.setVisibility(View.VISIBLE);
            // Falls back to an empty ImageItem when the position is at or past the list end, so
            // get is never called out of range.
            ImageItem item = this.app.selectedImages.size() <= position ? new ImageItem() : this.app.selectedImages.get(position);
            this.imageLoader.load(item.path).into(imageHolder.thumbnail);
            // In edit mode the button is hidden at 3 or fewer images, e.g. hidden at 3 and shown
            // at 4, so removal through this button cannot take the count below 3.
            if (isMinimumRequired()) {
                imageHolder.removeButton.setVisibility(View.GONE);
            } else {
                imageHolder.removeButton.setVisibility(View.VISIBLE);
            }
            // The position is captured at bind time; the remove listener calls
            // notifyDataSetChanged, so every cell rebinds with a fresh position.
            imageHolder.removeButton.setOnClickListener(new RemoveImageClickListener(this, item, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.select_video_item, parent, false);
        ImagePickerViewHolder holder = new ImagePickerViewHolder(view);
        if (getItemViewType(viewType) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * True only in the album screen's edit mode with three or fewer images selected; it hides
     * remove buttons here and triggers the warning in RemoveImageClickListener.
     */
    public final boolean isMinimumRequired() {
        return this.app.selectedImages.size() <= 3 && this.albumScreen.editMode;
    }

    public final class ImagePickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView removeButton;
        public View overlay;
        public View itemView;

        public ImagePickerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnail = (ImageView) itemView.findViewById(R.id.myBirthday2Id63);
            this.removeButton = (ImageView) itemView.findViewById(R.id.myBirthday2Id98);
            this.overlay = itemView.findViewById(R.id.myBirthday2Id65);
        }
    }
}
