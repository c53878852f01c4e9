/*
 * Fills RecyclerView rows from a list of VideoItem entries. onCreateViewHolder inflates
 * video_list_item, and VideoViewHolder looks up its four views once; onBindViewHolder then writes
 * one item's thumbnail, title, length and date into them. The adapter keeps the list it is given
 * and reads it on every call, so that list's size and order at the moment decide the rows. Each
 * row's tap sets MyApp1.openedFromFolder and starts Share2Screen with the video's path.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralatro.video.act.Share2Screen;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import models.VideoItem;
import util.TimeFormatter;

/**
 * The saved videos of FolderScreen, one row each: thumbnail, title, length and date. A tap opens
 * the video in Share2Screen, whose back then returns to the list.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    public Activity activity;
    public ArrayList<VideoItem> videoList;
    public TimeFormatter timeFormatter = new TimeFormatter();
    /**
     * A fixed English locale keeps the month abbreviation the same whatever the device language
     * is.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> videoList) {
        this.activity = activity;
        this.videoList = videoList;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the row take its layout params, while
        // RecyclerView adds the row itself.
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoItem item = videoList.get(position);
        // Glide takes a frame of the video for the thumbnail.
        Glide.with(activity).load(item.path).into(holder.thumbnail);
        holder.titleText.setText(item.title);
        holder.durationText.setText(timeFormatter.formatTime(item.duration));
        // dateTaken is read as milliseconds since the epoch.
        holder.dateText.setText(dateFormat.format(new Date(item.dateTaken)));
        // The listener is set again on every bind and captures that bind's item, so a recycled row
        // opens the video it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the start, so it is already in place when Share2Screen
                // runs.
                MyApp1.openedFromFolder = true;
                Intent intent = new Intent(activity, Share2Screen.class);
                intent.putExtra(Intent.EXTRA_TEXT, item.path);
                activity.startActivity(intent);
            }
        });
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleText;
        public TextView durationText;
        public TextView dateText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_row_thumb);
            titleText = itemView.findViewById(R.id.video_row_title);
            durationText = itemView.findViewById(R.id.video_row_duration);
            dateText = itemView.findViewById(R.id.video_row_date);
        }
    }
}
