/*
 * Lists voice file paths as rows and lets the user play, share or pick one. The title and play
 * icon open showPlayerDialog, a playback dialog with a seek bar and a stop control. The share icon
 * offers the file through a chooser. The use icon deletes a file of 512 bytes or less and warns
 * the user; a larger file is copied to temp.mp3 in the audio folder and stored in
 * PreviewScreen.tempFile, and the activity then finishes with the path as its result. A single
 * Handler and progress task, shared by every dialog, poll the player field every 100 ms.
 */
package app.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.pelvolix.name.recorder.files.FolderVoice2Screen;
import com.dralatro.video.act.PreviewScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import storage.FileUtils;
import util.TimeFormatter;

public final class FolderVoiceAdapter extends BaseAdapter {

    /**
     * Formats millisecond values as label text and converts between position and seek bar progress
     * both ways.
     */
    public TimeFormatter timeFormatter;
    /**
     * Uses the looper of the thread that built the adapter; the progress task is posted to it and
     * removed from it.
     */
    public Handler handler = new Handler();
    /**
     * Swapped out on each dialog; the progress task reads this field, not the dialog's local copy.
     */
    public MediaPlayer player;
    public SeekBar seekBar;
    /**
     * One instance for all dialogs, so a single removeCallbacks clears any pending run.
     */
    public FolderVoiceProgressTask progressTask = new FolderVoiceProgressTask();
    public ArrayList<String> paths;
    public TextView durationText;
    public Activity activity;
    public TextView positionText;
    public ImageView shareButton;
    public TextView stopText;
    public TextView titleText;
    public ImageView useButton;
    public ImageView playButton;

    public final class FolderVoiceProgressTask implements Runnable {

        @Override
        public final void run() {
            // Reads the player field's duration and position, updates both labels and the seek
            // bar, and re-posts itself after 100 ms, repeating until it is removed.
            long duration = player.getDuration();
            long currentPosition = player.getCurrentPosition();
            durationText.setText(new StringBuilder().append(timeFormatter.formatTime(duration)).toString());
            positionText.setText(new StringBuilder().append(timeFormatter.formatTime(currentPosition)).toString());
            seekBar.setProgress(timeFormatter.positionToProgress(currentPosition, duration));
            handler.postDelayed(this, 100);
        }

    }

    /**
     * The list is kept by reference, not copied.
     */
    public FolderVoiceAdapter(Activity activity, ArrayList<String> paths) {
        // Never given a source here; it lets the first showPlayerDialog call release something.
        player = new MediaPlayer();
        this.paths = paths;
        this.timeFormatter = new TimeFormatter();
        this.activity = activity;
    }

    /**
     * A new player replaces the field, which is released first, on each call. The local copy
     * keeps this dialog's controls bound to its own player.
     */
    public final void showPlayerDialog(final int position) {
        player.release();
        player = new MediaPlayer();
        final MediaPlayer dialogPlayer = player;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.player_song_dialog);
        // With cancelling turned off, only the stop text dismisses the dialog and releases its
        // player.
        dialog.setCancelable(false);
        // Starts from the window's existing attributes, then makes the dialog full width, content
        // height and centered.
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

        // The title reads FolderVoice2Screen.filePaths at this index instead of paths, so that
        // list needs an entry at position too.
        titleText.setText(new File(FolderVoice2Screen.filePaths.get(position)).getName());

        // Posted ahead of loading; the catch below removes it if the source cannot be loaded.
        handler.postDelayed(progressTask, 100);
        dialogPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Failures are printed and not rethrown; then no dialog appears and nothing polls the
        // player.
        try {
            dialogPlayer.setDataSource(activity, Uri.parse(paths.get(position)));
            dialogPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            handler.removeCallbacks(progressTask);
            return;
        }


        dialogPlayer.start();

        // Shows duration and position immediately rather than after the first 100 ms poll.
        long currentPosition = dialogPlayer.getCurrentPosition();
        durationText.setText(new StringBuilder().append(timeFormatter.formatTime(dialogPlayer.getDuration())).toString());
        positionText.setText(new StringBuilder().append(timeFormatter.formatTime(currentPosition)).toString());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                // No polling while the thumb is dragged, so the user's choice is not overwritten.
                handler.removeCallbacks(progressTask);
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekbar) {


                // Removing first guarantees a single pending run once the task is posted again
                // below.
                handler.removeCallbacks(progressTask);

                // Maps the thumb's progress back to milliseconds against this dialog's own
                // player's duration.
                dialogPlayer.seekTo(timeFormatter.progressToPosition(
                        seekbar.getProgress(), dialogPlayer.getDuration()));


                handler.postDelayed(progressTask, 100);
            }
        });


        stopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Stop and reset happen only during playback; the progress task's end, the
                // release and the dismissal happen regardless.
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


    @Override
    public final int getCount() {
        // There is one row for each path in the list.
        return paths.size();
    }



    @Override
    public final Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the row index as the id.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A view passed in for recycling is reused; only a missing one causes a new row to be
            // inflated, with no parent.
            view = LayoutInflater.from(activity).inflate(R.layout.folder_song_item, null);
        }

        // These fields always hold the last bound row's views; the listeners below depend on the
        // captured position instead.
        shareButton = view.findViewById(R.id.myBirthdayId12);
        useButton = view.findViewById(R.id.myBirthdayId13);
        titleText = view.findViewById(R.id.myBirthdayId11);
        playButton = view.findViewById(R.id.myBirthdayId10);

        titleText.setText(new File(paths.get(position)).getName());

        // Being selected lets the title scroll if the layout sets marquee ellipsizing.
        titleText.setSelected(true);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Turns the path into a content URI under this authority; a file outside the
                    // provider's configured paths makes this throw, and the throw is wrapped
                    // unchecked below.
                    Uri uri = FileProvider.getUriForFile(activity, "com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.fileprovider", new File(paths.get(position)));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("audio/*");
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Audio"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        });
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(paths.get(position));
                // A file this small is not usable: remove it and tell the user
                if (file.length() <= 512) {
                    file.delete();

                    // Without a button handler and with cancelling turned off, the warning closes
                    // only through its positive button.
                    new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog).setTitle(R.string.slideshow_txt13).setMessage(R.string.slideshow_txt18).setPositiveButton(R.string.slideshow_txt14, null).setCancelable(false).show();
                } else {
                    // Holds the original file, which the copy below reads from.
                    PreviewScreen.tempFile = new File(paths.get(position));


                    // Ensures the audio folder exists and removes any previous temp.mp3 before
                    // writing the new one.
                    FileUtils.getAudioDir(activity).mkdirs();
                    File tempFile = new File(FileUtils.getAudioDir(activity), "temp.mp3");
                    if (tempFile.exists()) {
                        FileUtils.deleteFile(tempFile);
                    }
                    InputStream fis = null;
                    try {
                        fis = new FileInputStream(PreviewScreen.tempFile);
                        FileOutputStream fos = new FileOutputStream(tempFile);
                        // Copies 1024 bytes at a time; a 3000-byte file typically takes reads of
                        // 1024, 1024 and 952, and the next read returns -1, ending the loop.
                        byte[] buf = new byte[1024];
                        for (; ; ) {
                            int len = fis.read(buf);
                            if (len <= 0) {
                                break;
                            }
                            fos.write(buf, 0, len);
                        }
                        fis.close();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }


                    // Returns the original path, parsed as a URI, as the result data for whichever
                    // activity started this one for a result, then closes this screen.
                    Intent intent = new Intent().setData(Uri.parse(paths.get(position)));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();

                }

            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the title and the play icon open this row's playback dialog.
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
