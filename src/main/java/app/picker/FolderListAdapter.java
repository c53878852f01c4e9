package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import model.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// FolderListAdapter class extends RecyclerView.Adapter and is used to adapt the folder data to be displayed in a RecyclerView
public final class FolderListAdapter extends RecyclerView.Adapter {
    // Declare necessary variables
    public MyApp1 app;
    public ArrayList<String> folderNames;
    public LayoutInflater inflater;
    public RequestManager imageLoader;
    public ChangeListener<Object> changeListener; // Listener for changes in the folder data

    // Constructor for the adapter
    public FolderListAdapter(Context context) {
        try {
            // Initialize variables
            this.app = MyApp1.instance;
            // Folder names are copied out of the map's key set, so this list does not follow later
            // changes to the map.
            this.folderNames = new ArrayList<>(this.app.folderMap.keySet());
            this.imageLoader = Glide.with(context);

            // Sort the folder names and set the first folder as selected
            Collections.sort(this.folderNames, new CaseInsensitiveComparator());
            // Because the list is sorted first, the alphabetically first folder (ignoring case)
            // starts selected. With no folders, get(0) throws, the catch below handles it, and
            // inflater stays unset.
            this.app.selectedFolder = this.folderNames.get(0);
            this.inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to bind data to a view holder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderListAdapter.FolderViewHolder folderViewHolder = (FolderListAdapter.FolderViewHolder) viewHolder;
        String folderName = this.folderNames.get(position);
        // Each row shows its folder's first image and takes its label from that image's
        // folderName, so a folder with no images cannot be bound.
        ImageItem folderItem = this.app.getFolderImages(folderName).get(0);
        folderViewHolder.title.setSelected(true);
        folderViewHolder.title.setText(folderItem.folderName);
        this.imageLoader.load(folderItem.path).into(folderViewHolder.thumbnail);
        // Only the row matching the app's selectedFolder is checked. A click changes that value
        // and redraws every row.
        folderViewHolder.checkBox.setChecked(folderName.equals(this.app.selectedFolder));
        // A new listener on every bind captures this row's folder name.
        folderViewHolder.container.setOnClickListener(new FolderClickListener(this, folderName, folderItem));
    }

    // Method to get the total number of items in the adapter
    @Override
    public final int getItemCount() {
        return this.folderNames.size();
    }

    // Method to create and return a new view holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderListAdapter.FolderViewHolder(this.inflater.inflate(R.layout.album1_video_item, viewGroup, false));
    }

    // Inner class for view holder
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        // Declare necessary views
        public CheckBox checkBox;
        public ImageView thumbnail;
        public TextView title;
        public View container;
        public View itemView;

        // Constructor for the view holder
        public FolderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Initialize the views
            checkBox = (CheckBox) itemView.findViewById(R.id.myBirthday2Id64);
            thumbnail = (ImageView) itemView.findViewById(R.id.myBirthday2Id78);
            title = (TextView) itemView.findViewById(R.id.myBirthday2Id79);
            container = itemView.findViewById(R.id.myBirthday2Id65);
        }
    }

    // Inner class for case-insensitive comparison of folder names
    public final class CaseInsensitiveComparator implements Comparator<String> {
        @Override
        public final int compare(String name1, String name2) {
            // Order ignores case, e.g. "camera" sorts before "Downloads".
            return name1.compareToIgnoreCase(name2);
        }
    }
}
