/*
 * Handles YES on the adapter's delete prompt: it deletes the file at the stored index if one
 * exists, removes that path from the adapter's list, redraws the list and shows a toast, plus a
 * second toast once the list is empty.
 */
package app.audio;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final CreationSongAdapter adapter;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = new File(this.adapter.paths.get(this.position));
        if (file.exists()) {
            file.delete();
        }
        // The entry is removed even when no file existed, and notifyDataSetChanged makes the list
        // call getCount and getView again.
        this.adapter.paths.remove(this.position);
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.activity, "File Deleted...", Toast.LENGTH_SHORT).show();
        if (this.adapter.paths.size() == 0) {
            Toast.makeText(this.adapter.activity, "No Image Found..", Toast.LENGTH_SHORT).show();
        }
    }

    public DeleteConfirmListener(CreationSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
