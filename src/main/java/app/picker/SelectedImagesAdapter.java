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

// SelectedImagesAdapter class extends RecyclerView.Adapter and is used to adapt the selected image data to be displayed in a RecyclerView
public final class SelectedImagesAdapter extends RecyclerView.Adapter {
    // Declare necessary variables
    public MyApp1 app = MyApp1.instance; // MyApp1 instance
    public RequestManager imageLoader; // Image loader for loading images
    public LayoutInflater inflater; // LayoutInflater for inflating layout resources

    // Constructor for the adapter
    public SelectedImagesAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = Glide.with(context);
    }

    // Method to get the total number of items in the adapter
    @Override
    public final int getItemCount() {
        return this.app.selectedImages.size();
    }

    // Method to bind data to a view holder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        SelectedImagesAdapter.SelectedImageViewHolder holder = (SelectedImagesAdapter.SelectedImageViewHolder) viewHolder;
        holder.itemView.setVisibility(View.VISIBLE);
        // A position past the end of the list binds a blank ImageItem instead of throwing.
        ImageItem item = this.app.selectedImages.size() <= position ? new ImageItem() : this.app.selectedImages.get(position);
        this.imageLoader.load(item.path).into(holder.thumbnail);
        // With two or fewer images the remove button is hidden, so this list never lets the
        // selection drop below two.
        if (this.getItemCount() <= 2) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
        // Numbers are one-based, e.g. position 0 shows "1", although the view holder keeps this
        // label invisible.
        holder.indexText.setText(String.valueOf(position + 1));
        // The position is captured at bind time. The remove click calls notifyDataSetChanged,
        // which rebinds every row so captured positions stay current.
        holder.removeButton.setOnClickListener(new SelectedItemClickListener(this, position, item));
    }

    // Method to create and return a new view holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.select_video_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new SelectedImagesAdapter.SelectedImageViewHolder(view);
        view.setVisibility(View.VISIBLE);
        return viewHolder;
    }

    // Inner class for view holder
    public final class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        // Declare necessary views
        public ImageView thumbnail;
        public ImageView removeButton;
        public TextView indexText;
        public View itemView;

        // Constructor for the view holder
        public SelectedImageViewHolder(View itemView) {
            super(itemView);
            // Initialize the views
            this.itemView = itemView;
            this.indexText = (TextView) itemView.findViewById(R.id.myBirthday3Id1);
            // The index label is hidden on every row when it is created.
            this.indexText.setVisibility(View.INVISIBLE);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.myBirthday2Id63);
            this.removeButton = (ImageView) itemView.findViewById(R.id.myBirthday2Id98);
        }
    }
}
