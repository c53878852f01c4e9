/*
 * Shows one row item per entry of paths. The selected slot is the static
 * Export2Screen.selectedIndex, which this adapter both reads when binding and writes on a tap. It
 * then redraws every slot so that only one looks selected.
 */
package k8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dralatro.status1.activity.Export2Screen;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo slots of a template, in a row: the cropped photo of each, or its number while empty
 * (""). A tap makes the slot the one the next photo fills.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.SlotHolder> {
    public Export2Screen screen;
    /**
     * One entry per slot, in order; "" marks an empty slot.
     */
    public ArrayList<String> paths;

    public PhotoAdapter(Export2Screen screen, ArrayList<String> paths) {
        this.screen = screen;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public SlotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_slot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SlotHolder holder, int position) {
        String path = paths.get(position);
        // Slot numbers start at 1.
        holder.number.setText(String.valueOf(position + 1));
        holder.itemView.setSelected(position == Export2Screen.selectedIndex);
        if (path.isEmpty()) {
            // Cancels any pending load so a recycled holder does not later show another slot's
            // photo.
            Glide.with(screen).clear(holder.photo);
            holder.photo.setImageDrawable(null);
        } else {
            // The crop of a slot keeps its file name, so its date tells Glide the picture changed.
            File file = new File(path);
            Glide.with(screen).load(file).signature(new ObjectKey(file.lastModified())).centerCrop().into(holder.photo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when the tap happens, so the right slot is chosen even after rows have
                // moved.
                Export2Screen.selectedIndex = holder.getBindingAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    public static class SlotHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView number;

        public SlotHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_slot_image);
            number = itemView.findViewById(R.id.photo_slot_number);
        }
    }
}
