/*
 * Lists audio file paths as rows and lets the user play, share or pick one. The title and play
 * icon open showPlayerDialog, a playback dialog with a seek bar and a stop control. The share icon
 * sends the file through a chooser. The use icon deletes a file of 512 bytes or less and shows a
 * warning; for a larger file it copies the file to temp.mp3 in the audio folder, stores the
 * original in PreviewScreen.tempFile and finishes the activity with the path as its result. One
 * Handler and one progress task, shared by all dialogs, poll the player field every 100 ms.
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
import com.pelvolix.name.recorder.files.FolderName2Screen;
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

public final class FolderSongAdapter extends BaseAdapter {

    /**
     * Converts playback milliseconds into label text and maps between position and seek bar
     * progress in both directions.
     */
    public TimeFormatter timeFormatter;
    /**
     * Bound to the constructing thread's looper; every post and removal of the progress task goes
     * through this one handler.
     */
    public Handler handler = new Handler();
    /**
     * The progress task reads this field, so it always polls the newest dialog's player.
     */
    public MediaPlayer player;
    public SeekBar seekBar;
    /**
     * One shared task: a single removeCallbacks cancels whatever run is pending, whichever dialog
     * posted it.
     */
    public FolderSongProgressTask progressTask = new FolderSongProgressTask();
    public ArrayList<String> paths;
    public TextView durationText;
    public Activity activity;
    public TextView positionText;
    public ImageView shareButton;
    public TextView stopText;
    public TextView titleText;
    public ImageView useButton;
    public ImageView playButton;

    public final class FolderSongProgressTask implements Runnable {

        @Override
        public final void run() {
            // Takes duration and position from the player field, updates both labels and the seek
            // bar, then schedules itself again in 100 ms, so it runs until removed.
            long duration = player.getDuration();
            long currentPosition = player.getCurrentPosition();
            durationText.setText(new StringBuilder().append(timeFormatter.formatTime(duration)).toString());
            positionText.setText(new StringBuilder().append(timeFormatter.formatTime(currentPosition)).toString());
            seekBar.setProgress(timeFormatter.positionToProgress(currentPosition, duration));
            handler.postDelayed(this, 100);
        }

    }

    /**
     * The list is kept as given, not copied, so the caller's later changes show up here.
     */
    public FolderSongAdapter(Activity activity, ArrayList<String> paths) {
        // This player never gets a source here; it only gives the first showPlayerDialog call
        // something to release.
        player = new MediaPlayer();
        this.paths = paths;
        this.timeFormatter = new TimeFormatter();
        this.activity = activity;
    }

    /**
     * A new player is created on each call and replaces the field, which is released first.
     * dialogPlayer pins this call's player, so this dialog's listeners keep controlling it after
     * another dialog replaces the field.
     */
    public final void showPlayerDialog(final int position) {
        player.release();
        player = new MediaPlayer();
        final MediaPlayer dialogPlayer = player;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.player_song_dialog);
        // The dialog cannot be closed with back or an outside tap, leaving the stop text as the
        // only way to dismiss it and release the player.
        dialog.setCancelable(false);
        // Copies the window's current attributes, then sets full width, content height and
        // centered placement.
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

        // The title comes from FolderName2Screen.filePaths at this index, not from paths, so that
        // list must have an entry at position as well.
        titleText.setText(new File(FolderName2Screen.filePaths.get(position)).getName());

        // Posted before the source is loaded; the catch below cancels it if loading fails.
        handler.postDelayed(progressTask, 100);
        dialogPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A load or prepare failure is printed, and then no dialog appears and nothing polls the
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

        // Labels get values at once instead of waiting 100 ms for the first poll.
        long currentPosition = dialogPlayer.getCurrentPosition();
        durationText.setText(new StringBuilder().append(timeFormatter.formatTime(dialogPlayer.getDuration())).toString());
        positionText.setText(new StringBuilder().append(timeFormatter.formatTime(currentPosition)).toString());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                // Stops polling during the drag so the task cannot move the thumb away from the
                // user's finger.
                handler.removeCallbacks(progressTask);
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekbar) {


                // Cancelling again before seeking leaves exactly one pending run after the post
                // below.
                handler.removeCallbacks(progressTask);

                // The thumb's progress is mapped back to milliseconds using this dialog's own
                // player's duration.
                dialogPlayer.seekTo(timeFormatter.progressToPosition(
                        seekbar.getProgress(), dialogPlayer.getDuration()));


                handler.postDelayed(progressTask, 100);
            }
        });


        stopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The player is stopped and reset only while it is playing. The progress task
                // ends, the player is released and the dialog is dismissed in every case.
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
        // Row count equals the number of paths.
        return paths.size();
    }



    @Override
    public final Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row's index doubles as its id.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // New rows are inflated only when no recycled view is passed in; a recycled one keeps
            // its views and only gets new text and listeners.
            view = LayoutInflater.from(activity).inflate(R.layout.folder_song_item, null);
        }

        // After binding, these fields refer to the last bound row's views; each listener captures
        // position, not these fields.
        shareButton = view.findViewById(R.id.myBirthdayId12);
        useButton = view.findViewById(R.id.myBirthdayId13);
        titleText = view.findViewById(R.id.myBirthdayId11);
        playButton = view.findViewById(R.id.myBirthdayId10);

        titleText.setText(new File(paths.get(position)).getName());

        // Selected state lets the title scroll when the layout sets marquee ellipsizing.
        titleText.setSelected(true);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The file path becomes a content URI under this authority; a file outside the
                    // provider's configured paths throws, and that failure is rethrown unchecked
                    // below.
                    Uri uri = FileProvider.getUriForFile(activity, "com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.fileprovider", new File(paths.get(position)));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Gives the chosen app read access to the content URI.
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

                    // The warning has no button handler and cannot be cancelled, so only its
                    // positive button closes it.
                    new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog).setTitle(R.string.slideshow_txt13).setMessage(R.string.slideshow_txt18).setPositiveButton(R.string.slideshow_txt14, null).setCancelable(false).show();
                } else {
                    // This static field is set to the original file, and the copy below reads from
                    // it.
                    PreviewScreen.tempFile = new File(paths.get(position));


                    // Creates the audio folder if it is missing, and deletes any earlier temp.mp3
                    // before the new copy is written.
                    FileUtils.getAudioDir(activity).mkdirs();
                    File tempFile = new File(FileUtils.getAudioDir(activity), "temp.mp3");
                    if (tempFile.exists()) {
                        FileUtils.deleteFile(tempFile);
                    }
                    InputStream fis = null;
                    try {
                        fis = new FileInputStream(PreviewScreen.tempFile);
                        FileOutputStream fos = new FileOutputStream(tempFile);
                        // Copies in 1024-byte chunks: a 2500-byte file typically reads 1024, 1024
                        // and 452 bytes, then read returns -1 and the loop ends.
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


                    // The original path, parsed as a URI, is returned as the result data to
                    // whichever activity started this one for a result, and finish closes this
                    // screen.
                    Intent intent = new Intent().setData(Uri.parse(paths.get(position)));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();

                }


            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the play icon open the same playback dialog for this row.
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
