package app.picker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.act.PreviewScreen;

// FrameAdapter class extends RecyclerView.Adapter and is used to adapt the frame data to be displayed in a RecyclerView
public final class FrameAdapter extends RecyclerView.Adapter {
    // Declare necessary variables
    public PreviewScreen previewScreen;
    public MyApp1 app;
    public LayoutInflater inflater;
    /**
     * Index 0 holds -1, the no-frame entry, followed by ten frame drawables, giving 11 rows.
     */
    public final int[] frameResIds;
    /**
     * Position highlighted by the last click; starts at the first row. FrameClickListener updates
     * it.
     */
    public int selectedPosition = 0;

    // Constructor for the adapter
    public FrameAdapter(PreviewScreen previewScreen) {
        // Initialize the variables
        this.frameResIds = new int[]{-1, R.drawable.frame01, R.drawable.frame02, R.drawable.frame03, R.drawable.frame04, R.drawable.frame05, R.drawable.frame06, R.drawable.frame07, R.drawable.frame08, R.drawable.frame09, R.drawable.frame10};
        this.previewScreen = previewScreen;
        this.app = MyApp1.instance;
        this.inflater = LayoutInflater.from(previewScreen);
        Glide.with(previewScreen);
    }

    // Method to get the total number of items in the adapter
    @Override
    public final int getItemCount() {
        return this.frameResIds.length;
    }

    // Method to create and return a new view holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameViewHolder(this.inflater.inflate(R.layout.gallery_video_item, viewGroup, false));
    }

    // Method to bind data to a view holder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        FrameAdapter.FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
        int resId = this.frameResIds[position];
        frameViewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this.app).load(resId).into(frameViewHolder.thumbnail);
        // The check state compares resource ids against the app's selectedFrame, not against
        // selectedPosition, so it stays right after rows are rebound.
        frameViewHolder.checkBox.setChecked(resId == this.previewScreen.app.selectedFrame);
        // The listener captures both the resource id and the row position: it needs the id to save
        // the frame and the position to redraw the rows.
        frameViewHolder.container.setOnClickListener(new FrameClickListener(this, resId, position));
    }

    // Inner class for view holder
    public final class FrameViewHolder extends RecyclerView.ViewHolder {
        // Declare necessary views
        public CheckBox checkBox;
        public ImageView thumbnail;
        public View container;
        public View itemView;

        // Constructor for the view holder
        public FrameViewHolder(View itemView) {
            super(itemView);
            // Initialize the views
            this.checkBox = (CheckBox) itemView.findViewById(R.id.myBirthday2Id64);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.myBirthday2Id63);
            TextView title = (TextView) itemView.findViewById(R.id.myBirthday2Id66);
            this.container = itemView.findViewById(R.id.myBirthday2Id65);
            this.itemView = itemView;
        }
    }
}
