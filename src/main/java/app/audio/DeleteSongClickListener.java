/*
 * Handles the confirming button of the delete dialog: it removes the file at the stored position
 * from disk when present, drops that path from the adapter's list, refreshes the list and reports
 * the result by toast.
 */
package app.audio;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public final class DeleteSongClickListener implements DialogInterface.OnClickListener {
    public final SongListAdapter adapter;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = new File(adapter.songPaths.get(position));
        if (file.exists()) {
            file.delete();
        }
        // The path is removed even when the file was already missing, so the row disappears either
        // way.
        adapter.songPaths.remove(position);
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.activity, "File Deleted...", Toast.LENGTH_SHORT).show();
        if (adapter.songPaths.size() == 0) {
            Toast.makeText(adapter.activity, "No Image Found..", Toast.LENGTH_SHORT).show();
        }
    }

    public DeleteSongClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
