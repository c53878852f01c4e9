/*
 * Lists audio file paths as rows and lets the user play, share or delete each one. getView binds a
 * row per path and wires its icons: the title and play icon open showPlayerDialog, a playback
 * dialog with a seek bar and a stop control, while the delete icon opens a confirmation prompt
 * answered by DeleteConfirmListener or DeleteCancelListener. One Handler and one progress task,
 * shared by every dialog, poll the player field every 100 ms and write to the time labels and seek
 * bar of the most recently opened dialog. The view fields are overwritten by each getView call and
 * each dialog, so they only hold the latest row's or dialog's views.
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

import androidx.core.content.FileProvider;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.recorder.files.FolderVoiceScreen;

import java.io.File;
import java.util.ArrayList;

import util.TimeFormatter;

public final class CreationSongAdapter extends BaseAdapter {


    /**
     * Turns millisecond values into label text and converts between playback position and seek bar
     * progress, both ways.
     */
    public TimeFormatter timeFormatter;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * adapter; all polling and its cancellation go through it.
     */
    public Handler handler = new Handler();
    /**
     * Replaced on every showPlayerDialog call; the progress task always reads this field, not a
     * dialog's own local copy.
     */
    public MediaPlayer player;
    public SeekBar seekBar;
    /**
     * A single shared instance, so one removeCallbacks on it cancels any pending run, whichever
     * dialog posted it.
     */
    public CreationSongProgressTask progressTask = new CreationSongProgressTask();
    /**
     * Backing list for the rows; DeleteConfirmListener removes entries from it directly.
     */
    public ArrayList<String> paths;
    public TextView durationText;
    public Activity activity;
    public TextView positionText;
    public ImageView shareButton;
    public TextView stopText;
    public TextView titleText;
    public ImageView deleteButton;
    public ImageView playButton;

    public final class CreationSongProgressTask implements Runnable {

        @Override
        public final void run() {
            // Reads duration and position from the current player, fills both labels and the seek
            // bar, then re-posts itself 100 ms later, so it keeps repeating until removeCallbacks
            // is called.
            long duration = player.getDuration();
            long currentPosition = player.getCurrentPosition();
            durationText.setText(new StringBuilder().append(timeFormatter.formatTime(duration)).toString());
            positionText.setText(new StringBuilder().append(timeFormatter.formatTime(currentPosition)).toString());
            seekBar.setProgress(timeFormatter.positionToProgress(currentPosition, duration));
            handler.postDelayed(this, 100);
        }

    }

    public CreationSongAdapter(Activity activity, ArrayList<String> paths) {
        // This first player is never given a source here; it exists so the first showPlayerDialog
        // call has something to release.
        player = new MediaPlayer();
        this.paths = paths;
        this.timeFormatter = new TimeFormatter();
        this.activity = activity;
    }

    public final void showPlayerDialog(final int position) {
        // Each call releases the last player and makes a new one. dialogPlayer pins it for this
        // dialog's listeners even after the field changes.
        player.release();
        player = new MediaPlayer();
        final MediaPlayer dialogPlayer = player;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.player_song_dialog);
        // Back presses and outside taps cannot close the dialog, so the stop text is the only path
        // that dismisses it and releases its player.
        dialog.setCancelable(false);
        // Starts from the window's current attributes, then stretches the dialog to full width,
        // fits its height to the content and centers it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        seekBar = dialog.findViewById(R.id.myBirthdayId40);
        seekBar.setProgress(0);
        titleText = dialog.findViewById(R.id.myBirthdayId11);
        stopText = dialog.findViewById(R.id.myBirthdayId41);
        durationText = dialog.findViewById(R.id.myBirthdayId39);
        positionText = dialog.findViewById(R.id.myBirthdayId38);

        // The title is taken from FolderVoiceScreen.filePaths at the same index rather than from
        // paths, so that list also needs an entry at position.
        titleText.setText(new File(FolderVoiceScreen.filePaths.get(position)).getName());

        // Posted before loading; if loading fails, the catch below removes it again so no run
        // polls an unprepared player.
        handler.postDelayed(progressTask, 100);
        dialogPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A load error is printed, and then no dialog appears and nothing polls the player.
        try {
            dialogPlayer.setDataSource(activity, Uri.parse(paths.get(position)));
            dialogPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            handler.removeCallbacks(progressTask);
            return;
        }


        dialogPlayer.start();

        // Filled once right away so the labels show values before the first poll, 100 ms later.
        long currentPosition = dialogPlayer.getCurrentPosition();
        durationText.setText(new StringBuilder().append(timeFormatter.formatTime(dialogPlayer.getDuration())).toString());
        positionText.setText(new StringBuilder().append(timeFormatter.formatTime(currentPosition)).toString());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                // Polling pauses while the thumb is dragged, so the task does not overwrite the
                // position the user is choosing.
                handler.removeCallbacks(progressTask);
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekbar) {


                // Removing again before the seek means only the one run posted below is pending
                // afterwards.
                handler.removeCallbacks(progressTask);

                // Turns the thumb's progress back into milliseconds against this dialog's own
                // player's duration.
                dialogPlayer.seekTo(timeFormatter.progressToPosition(
                        seekbar.getProgress(), dialogPlayer.getDuration()));


                handler.postDelayed(progressTask, 100);
            }
        });


        stopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A playing player is stopped first; the progress task ends and the player is
                // released either way.
                handler.removeCallbacks(progressTask);
                if (dialogPlayer.isPlaying() && player != null) {
                    dialogPlayer.stop();
                    dialogPlayer.reset();
                }
                dialogPlayer.release();
                dialog.dismiss();
            }
        });

        dialog.create();
        dialog.show();
    }

    /**
     * Negative-button handler for the delete prompt: cancelling only closes the prompt, and the
     * file and list stay as they were.
     */
    public final class DeleteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    @Override
    public final int getCount() {
        // One row per path, so the row count follows deletions from paths.
        return paths.size();
    }



    @Override
    public final Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the index itself, so ids shift down whenever an earlier entry is removed.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; a new one is inflated only when none is passed, with
        // no parent attached.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.creation_song_item, null);
        }

        // These fields end up holding the views of whichever row was bound last; the listeners
        // below rely on the captured position, not on these fields.
        shareButton = view.findViewById(R.id.myBirthdayId12);
        deleteButton = view.findViewById(R.id.myBirthdayId13);
        titleText = view.findViewById(R.id.myBirthdayId11);
        playButton = view.findViewById(R.id.myBirthdayId10);

        titleText.setText(new File(paths.get(position)).getName());

        // Selecting the title is what lets it scroll when the layout uses marquee ellipsizing.
        titleText.setSelected(true);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getUriForFile turns the file path into a content URI under this authority
                    // and throws if the file lies outside that provider's configured paths; any
                    // such failure is rethrown unchecked below.
                    Uri uri = FileProvider.getUriForFile(activity, "com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.fileprovider", new File(paths.get(position)));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Without this flag the receiving app could not read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("audio/*");
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Audio"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Nothing is deleted until YES is pressed; NO only closes the prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                        android.R.style.Theme_DeviceDefault_Light_Dialog);
                builder.setTitle("Delete...");
                builder.setMessage("Are you sure you want delete this?");

                // The listener keeps this row's index as it was at bind time and deletes the file
                // at that index.
                builder.setPositiveButton("YES", new DeleteConfirmListener(CreationSongAdapter.this, position));


                builder.setNegativeButton("NO", new DeleteCancelListener());

                builder.show();

            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the play icon both open the same playback dialog for this row.
                showPlayerDialog(position);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayerDialog(position);
            }
        });


        return view;
    }
}
