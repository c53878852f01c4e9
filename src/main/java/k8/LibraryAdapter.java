/*
 * Lists MyApp1.selectedImages, read again on every bind, with Glide loading each picture. A remove
 * tap changes the app's list, tells changeListener and redraws the whole adapter. panelExpanded
 * only changes the row count, so whoever sets it must also notify the adapter.
 */
package k8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.ChangeListener;

import com.bumptech.glide.Glide;
import com.dralatro.status1.activity.Export2Screen;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

/**
 * The chosen pictures (MyApp1.selectedImages) in the template screen's panel, each with a button
 * that takes it out. While the panel is closed, 20 invisible rows follow them, as in the slideshow's
 * picture list.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.PictureHolder> {
    public MyApp1 app = MyApp1.instance;
    public Export2Screen screen;
    public ChangeListener<Object> changeListener;
    public boolean panelExpanded = false;

    public LibraryAdapter(Export2Screen screen) {
        this.screen = screen;
    }

    @Override
    public int getItemCount() {
        // Three pictures give 23 rows while the panel is closed and 3 while it is open.
        return app.selectedImages.size() + (panelExpanded ? 0 : 20);
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.library_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // Placeholder rows past the list stay invisible but still take up their space.
        if (position >= app.selectedImages.size()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // A recycled holder may have been a placeholder, so visibility is set back every time.
        holder.itemView.setVisibility(View.VISIBLE);
        Glide.with(screen).load(app.selectedImages.get(position).path).centerCrop().into(holder.photo);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not taken from the bind, so it is still
                // right after earlier rows were removed.
                app.removeSelectedImage(holder.getBindingAdapterPosition());
                if (changeListener != null) {
                    changeListener.onChanged();
                }
                // Redraws everything, since both the count and every later position change.
                notifyDataSetChanged();
            }
        });
    }

    public static class PictureHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView remove;

        public PictureHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.library_photo_image);
            remove = itemView.findViewById(R.id.library_photo_remove);
        }
    }
}
