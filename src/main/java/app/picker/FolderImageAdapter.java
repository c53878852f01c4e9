package app.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import model.ImageItem;

// FolderImageAdapter class extends RecyclerView.Adapter and is used to adapt the image data to be displayed in a RecyclerView
public final class FolderImageAdapter extends RecyclerView.Adapter {
    // Declare necessary variables
    public MyApp1 app = MyApp1.instance; // MyApp1 instance
    public ChangeListener<Object> changeListener; // Listener for changes in the image data
    public RequestManager imageLoader; // Image loader for loading images
    public LayoutInflater inflater; // LayoutInflater for inflating layout resources

    // Constructor for the adapter
    public FolderImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = Glide.with(context);
    }

    // Method to get the total number of items in the adapter
    @Override
    public final int getItemCount() {
        // The row count follows the app's current selectedFolder, so the adapter must be notified
        // after the folder changes.
        return app.getFolderImages(app.selectedFolder).size();
    }

    // Method to bind data to a view holder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        FolderImageAdapter.FolderImageViewHolder holder = (FolderImageAdapter.FolderImageViewHolder) viewHolder;
        // The position indexes the selected folder's image list directly, in the same order
        // getItemCount counts it.
        ImageItem item = app.getFolderImages(app.selectedFolder).get(position);
        holder.countText.setSelected(true);
        // With zero selections the label is empty rather than showing "0".
        holder.countText.setText(item.selectedCount == 0 ? "" : String.valueOf(item.selectedCount));
        this.imageLoader.load(item.path).into(holder.thumbnail);
        // A new listener on each bind captures this row's item and position for the count update.
        holder.container.setOnClickListener(new ImageSelectClickListener(this, holder, item, position));
    }

    // Method to create and return a new view holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderImageAdapter.FolderImageViewHolder(this.inflater.inflate(R.layout.folder2_video_item, parent, false));
    }

    // Inner class for view holder
    public final class FolderImageViewHolder extends RecyclerView.ViewHolder {
        // Declare necessary views
        public ImageView thumbnail;
        public View container;
        public TextView countText;
        public View itemView;

        // Constructor for the view holder
        public FolderImageViewHolder(View itemView) {
            super(itemView);
            // Initialize the views
            this.itemView = itemView;
            this.thumbnail = (ImageView) itemView.findViewById(R.id.myBirthday2Id78);
            this.countText = (TextView) itemView.findViewById(R.id.myBirthday2Id79);
            this.container = itemView.findViewById(R.id.myBirthday2Id65);
        }
    }
}
