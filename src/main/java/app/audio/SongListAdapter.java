/*
 * List adapter over audio file paths; each row shows the file name with share, delete and play
 * controls. Play, or a tap on the name, opens a dialog with a fresh MediaPlayer, a seek bar and
 * time labels, and ProgressUpdateRunnable, posted on the shared handler every 100 ms, copies the
 * player's state into them. The player, the dialog views and the row views live in fields that
 * each call overwrites, so they refer to the most recent dialog or row. Deleting goes through a
 * confirmation dialog whose YES handler edits songPaths and refreshes the list.
 */
package app.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.media.StringHelper;

import androidx.core.content.FileProvider;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.FolderNameScreen;
import util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;

public final class SongListAdapter extends BaseAdapter {
    public SeekBar seekBar;
    public Handler handler;
    /**
     * Replaced on each showPlayerDialog call; ProgressUpdateRunnable reads this field, so it
     * follows the newest player.
     */
    public MediaPlayer mediaPlayer;
    public ImageView deleteButton;
    public ProgressUpdateRunnable progressUpdater;
    /**
     * The same list object passed to the constructor; DeleteSongClickListener removes entries from
     * it directly.
     */
    public ArrayList<String> songPaths;
    public TextView titleText;
    public TextView closeButton;
    public TextView durationText;
    public TextView currentTimeText;
    public TimeFormatter timeFormatter;
    public ImageView playButton;
    public ImageView shareButton;
    public Activity activity;


    /**
     * Builds and shows the player dialog for one row: prepares the file synchronously on the
     * calling thread, starts playback, fills the time labels, and wires the seek bar and close
     * button to that one player.
     */
    public final void showPlayerDialog(int position) {
        // The last dialog's player (or the first, unused one) is released before it is replaced.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        final Dialog dialog = new Dialog(activity);
        // It must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.player_song_dialog);
        dialog.setCancelable(false);
        // Copying the current attributes first keeps the window's other settings and changes only
        // the size and gravity: full width, height of the content, centered.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        seekBar = dialog.findViewById(R.id.myBirthdayId40);
        seekBar.setProgress(0);
        titleText = dialog.findViewById(R.id.myBirthdayId11);
        closeButton = dialog.findViewById(R.id.myBirthdayId41);
        durationText = dialog.findViewById(R.id.myBirthdayId39);
        currentTimeText = dialog.findViewById(R.id.myBirthdayId38);
        // The title comes from FolderNameScreen.filePaths but the audio comes from songPaths, so
        // both lists must hold the same file at that position.
        titleText.setText(new File(FolderNameScreen.filePaths.get(position)).getName());
        // The listeners below use this local copy, so they keep this dialog's player even after a
        // later call replaces the field.
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        // Polling is scheduled before prepare. When this runs on the handler's thread, as it does
        // from the row click listeners, the first tick waits until this method returns, so the
        // catch below can still cancel it.
        handler.postDelayed(progressUpdater, 100);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Errors from setDataSource or prepare are printed, and then no dialog appears and nothing
        // polls the player.
        try {
            mediaPlayer.setDataSource(activity, Uri.parse(songPaths.get(position)));
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            handler.removeCallbacks(progressUpdater);
            return;
        }
        mediaPlayer.start();
        // The labels are filled once here, with the total duration and the just-started position,
        // so they show values before the first poll.
        long currentPosition = mediaPlayer.getCurrentPosition();
        String duration = timeFormatter.formatTime(mediaPlayer.getDuration());
        durationText.setText(StringHelper.newBuilder("").append(duration).toString());
        currentTimeText.setText(StringHelper.newBuilder("").append(timeFormatter.formatTime(currentPosition)).toString());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling pauses while the user drags, so the 100 ms update does not pull the
                // thumb away from the finger.
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
                // The player moves only when the thumb is released, to the position TimeFormatter
                // derives from the final progress and the duration; polling then resumes.
                mediaPlayer.seekTo(timeFormatter.progressToPosition(seekBar.getProgress(), mediaPlayer.getDuration()));
                handler.postDelayed(progressUpdater, 100);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Polling stops before release; otherwise the next tick would read the mediaPlayer
                // field, which still holds this player.
                handler.removeCallbacks(progressUpdater);
                if (mediaPlayer.isPlaying() && SongListAdapter.this.mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                mediaPlayer.release();
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    @Override
    public final int getCount() {
        return songPaths.size();
    }

    @Override
    public final Object getItem(int position) {
        return songPaths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift when a row is deleted.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.creation_song_item, null);
        }
        // Each call overwrites these adapter fields with the current row's views. The listeners
        // below capture position, not these fields.
        shareButton = view.findViewById(R.id.myBirthdayId12);
        deleteButton = view.findViewById(R.id.myBirthdayId13);
        titleText = view.findViewById(R.id.myBirthdayId11);
        playButton = view.findViewById(R.id.myBirthdayId10);
        titleText.setText(new File(songPaths.get(position)).getName());
        titleText.setSelected(true);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String path = songPaths.get(position);
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws. Any failure is rethrown unchecked from the click.
                    Uri uri = FileProvider.getUriForFile(activity, "com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.fileprovider", new File(path));

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // So the receiving app can read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("audio/*");
                    activity.startActivity(Intent.createChooser(intent, "Share Audio"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
                builder.setTitle("Delete...");
                builder.setMessage("Are you sure you want delete this?");
                // The YES handler receives this adapter and the position bound to this row, and
                // deletes the file and the list entry at that index.
                builder.setPositiveButton("YES", new DeleteSongClickListener(SongListAdapter.this, position));
                builder.setNegativeButton("NO", new CancelClickListener());
                builder.show();
            }
        });
        // Tapping the name and tapping play both open the same dialog for this row.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayerDialog(position);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayerDialog(position);
            }
        });
        return view;
    }


    public SongListAdapter(Activity activity, ArrayList<String> songPaths) {
        // Handler() binds to the looper of the thread that constructs the adapter, so the progress
        // runnable runs on that thread.
        this.handler = new Handler();
        this.progressUpdater = new ProgressUpdateRunnable();
        this.mediaPlayer = new MediaPlayer();
        this.songPaths = songPaths;
        this.timeFormatter = new TimeFormatter();
        this.activity = activity;
    }

    /**
     * Closes the delete confirmation without touching the file or the list.
     */
    public final class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /** Refreshes the time labels and the seek bar every 100 ms. */
    public final class ProgressUpdateRunnable implements Runnable {
        @Override
        public final void run() {
            // Uses the current mediaPlayer field and the dialog views held in fields, so it
            // updates whichever dialog was opened last.
            long duration = mediaPlayer.getDuration();
            long currentPosition = mediaPlayer.getCurrentPosition();
            durationText.setText(StringHelper.newBuilder("").append(timeFormatter.formatTime(duration)).toString());
            currentTimeText.setText(StringHelper.newBuilder("").append(timeFormatter.formatTime(currentPosition)).toString());
            seekBar.setProgress(timeFormatter.positionToProgress(currentPosition, duration));
            // Reposts itself on every run; only removeCallbacks, as in the seek bar listener and
            // the close button, stops it.
            handler.postDelayed(this, 100);
        }
    }
}
