/*
 * Records mono 16-bit PCM from the microphone on a worker thread into a byte stream, and turns it
 * into a DecodedAudio only when recording stops. Two MarkerView markers on a strip pick a part of
 * it: their pixel positions (0 to maxPos) map linearly to frames through frameAt, and playback,
 * the time display and saving all use that same mapping. startRecording must run before
 * stopRecording, which sets recordedAudio and maxPos; frameAt divides by maxPos, so nothing reads
 * frames before the first stop. Saving goes through two dialogs whose answers come back as
 * Messages on the main looper.
 */
package com.pelvolix.name.recorder.files;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.pelvolix.name.marks.MarkerView;

import app.audio.DecodedAudio;
import app.speech.AudioPlayer;
import app.speech.SongChoiceDialog;
import app.speech.SpeakSongDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the user's voice (the name to sing) from the microphone, shows the recording between a
 * start and an end marker, plays the marked part and saves it, where SLongListScreen reads it
 * (prefs "file", key "file2") to merge it into the chosen birthday song. Opened by Speak2Screen with
 * the data "record", it starts recording at once.
 */
public class SpeakScreen extends AppCompatActivity implements MarkerView.MarkerListener {
    /**
     * Used for capture, for the DecodedAudio and for turning frames into seconds, so all three
     * change together.
     */
    public static final int SAMPLE_RATE = 44100;

    // Marker positions are pixels along the strip, from 0 to maxPos.
    public MarkerView startMarker;
    public MarkerView endMarker;
    public int startPos;
    public int endPos;
    public int maxPos;
    public boolean keyDown;
    public boolean touchDragging;
    public float touchStartX;
    public int touchInitialStartPos;
    public int touchInitialEndPos;

    public View strip;
    public TextView infoText;
    public Button recordButton;
    public Button playButton;
    public Button saveButton;

    public AudioRecord recorder;
    public Thread recordThread;
    /**
     * Written on the main thread and read by the recording loop; volatile makes the stop visible
     * to the loop so that join in stopRecording returns.
     */
    public volatile boolean recording;
    /**
     * Only the record thread writes to it while recording, and stopRecording reads it only after
     * join, so the two threads never use it at once.
     */
    public ByteArrayOutputStream recordedBytes;
    /**
     * Null until the first recording stops; play and save do nothing while it is null.
     */
    public DecodedAudio recordedAudio;
    public AudioPlayer player;

    /** Told by AudioPlayer when the marked part has played to its end. */
    public static final class PlayerCallback implements AudioPlayer.PlaybackListener {
        public final SpeakScreen speakScreen;

        public PlayerCallback(SpeakScreen speakScreen) {
            this.speakScreen = speakScreen;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_screen);
        strip = findViewById(R.id.speakStrip);
        startMarker = findViewById(R.id.speakStartMarker);
        endMarker = findViewById(R.id.speakEndMarker);
        infoText = findViewById(R.id.speakInfo);
        recordButton = findViewById(R.id.speakRecord);
        playButton = findViewById(R.id.speakPlay);
        saveButton = findViewById(R.id.speakSave);
        startMarker.setListener(this);
        endMarker.setListener(this);
        recordButton.setOnClickListener(v -> {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        });
        playButton.setOnClickListener(v -> playMarkedPart());
        saveButton.setOnClickListener(v -> askName());
        // String.valueOf turns a missing data into "null", so the check cannot throw, and only a
        // data of exactly "record" starts recording.
        if ("record".equals(String.valueOf(getIntent().getData()))) {
            startRecording();
        }
    }

    public void startRecording() {
        // Without the permission it asks for it and returns; onRequestPermissionsResult calls this
        // method again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        stopPlayer();
        // The buffer is the device minimum or SAMPLE_RATE / 5 = 8820 bytes, whichever is larger,
        // so at least 4410 samples (0.1 s). A negative error code from getMinBufferSize also ends
        // up as 8820.
        int bufferBytes = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
        // A fresh stream each time, so recording again replaces the last take instead of adding to
        // it.
        recordedBytes = new ByteArrayOutputStream();
        recorder.startRecording();
        recording = true;
        final short[] buffer = new short[bufferBytes / 2];
        // Little-endian, as WAV stores samples and as stopRecording reads them back.
        final ByteBuffer bytes = ByteBuffer.allocate(bufferBytes).order(ByteOrder.LITTLE_ENDIAN);
        recordThread = new Thread(() -> {
            while (recording) {
                int read = recorder.read(buffer, 0, buffer.length);
                // read can return 0 or a negative error code; only a positive sample count is
                // stored.
                if (read > 0) {
                    // clear resets the position so the short view starts at byte 0; 4410 samples
                    // become 8820 bytes written.
                    bytes.clear();
                    bytes.asShortBuffer().put(buffer, 0, read);
                    recordedBytes.write(bytes.array(), 0, read * 2);
                }
            }
        });
        recordThread.start();
        recordButton.setText(R.string.speak_stop);
        infoText.setText(R.string.speak_recording);
    }

    /** Ends the recording and marks all of it. */
    public void stopRecording() {
        // The flag goes down first and join waits for the loop's last write, so toByteArray sees
        // every sample and the recorder is not released while read is still using it.
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is set again, and the recorder is stopped anyway.
            Thread.currentThread().interrupt();
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        byte[] pcm = recordedBytes.toByteArray();
        // One channel, so the frame count is the byte count / 2.
        recordedAudio = new DecodedAudio(ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer(), SAMPLE_RATE, 1);
        // Keeps the end marker inside the strip: a 1000 px strip with a 40 px marker gives 960.
        // Before layout the width is 0, so the screen width is used instead.
        maxPos = strip.getWidth() - endMarker.getWidth();
        if (maxPos <= 0) {
            maxPos = getResources().getDisplayMetrics().widthPixels;
        }
        // A new recording is marked from start to end.
        startPos = 0;
        endPos = maxPos;
        recordButton.setText(R.string.speak_record);
        updateDisplay();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    /** The recording's frame at a marker position. */
    public int frameAt(int pos) {
        // Widened to long because pos × frameCount can pass the int range on long takes; e.g. pos
        // 480 of maxPos 960 over 88200 frames gives frame 44100.
        return (int) ((long) pos * recordedAudio.frameCount / maxPos);
    }

    /**
     * Keeps a marker inside 0 to maxPos: -5 gives 0, and 1200 with maxPos 960 gives 960.
     */
    public int clampPosition(int pos) {
        if (pos < 0) {
            return 0;
        }
        return Math.min(pos, maxPos);
    }

    public void onMarkerFocus(MarkerView marker) {
        keyDown = false;
        updateDisplay();
    }

    public void updateStartMarker() {
        startMarker.setTranslationX(startPos);
    }

    public void updateEndMarker() {
        endMarker.setTranslationX(endPos);
    }

    /** Places both markers and shows the marked part's times in seconds. */
    public void updateDisplay() {
        updateStartMarker();
        updateEndMarker();
        if (recordedAudio != null) {
            // Frames become seconds by dividing by the sample rate, e.g. frame 66150 shows as 1.5.
            infoText.setText(getString(R.string.speak_marked, (float) frameAt(startPos) / SAMPLE_RATE, (float) frameAt(endPos) / SAMPLE_RATE));
        }
    }

    /** Plays the part between the markers, or pauses it while it plays. */
    public void playMarkedPart() {
        // A tap while playing only stops playback, so the button toggles.
        if (player != null && player.isPlaying()) {
            stopPlayer();
            return;
        }
        // Releases a player that has already finished before a new one is made.
        stopPlayer();
        // Nothing plays when the end frame is at or before the start frame, e.g. both markers at
        // the same place.
        if (recordedAudio == null || frameAt(endPos) <= frameAt(startPos)) {
            return;
        }
        player = new AudioPlayer(recordedAudio.part(frameAt(startPos), frameAt(endPos)));
        player.listener = new PlayerCallback(this);
        player.play();
        playButton.setText(R.string.speak_pause);
    }

    public void stopPlayer() {
        if (player != null) {
            // The player's track is released and the field cleared, so the next play always builds
            // a new player.
            player.pause();
            player.track.release();
            player = null;
        }
        playButton.setText(R.string.speak_play);
    }

    /**
     * Only resets the label; the finished player stays in the field until stopPlayer releases it.
     */
    public void onPlaybackFinished() {
        playButton.setText(R.string.speak_play);
    }

    /** Asks the name and kind of the clip, then saves the marked part under that name. */
    public void askName() {
        // Ignored before the first take and while recording, when recordedAudio is missing or out
        // of date.
        if (recordedAudio == null || recording) {
            return;
        }
        stopPlayer();
        // The handler runs on the main looper, so saveMarkedPart works with the views and fields
        // on the main thread; the name arrives in msg.obj.
        Message message = Message.obtain(new Handler(Looper.getMainLooper(), msg -> {
            saveMarkedPart(msg.obj.toString());
            return true;
        }));
        new SpeakSongDialog(this, getResources(), message).show();
    }

    /**
     * Writes the marked part as a WAV file and stores its path for SLongListScreen, then offers what
     * to do next. The name goes on an ffmpeg command line, which is split on spaces, so the file name
     * keeps only letters, digits, '-' and '_'.
     */
    public void saveMarkedPart(String name) {
        // A my_voice folder under the app's external files; mkdirs does nothing when the folder
        // already exists.
        File folder = new File(getExternalFilesDir(""), "my_voice");
        folder.mkdirs();
        // Each run of other characters becomes one '_': "Tom & Jo" gives "Tom_Jo.wav".
        File clip = new File(folder, name.trim().replaceAll("[^A-Za-z0-9_-]+", "_") + ".wav");
        try {
            // Uses the same frames as playback, so the file holds exactly what was heard.
            recordedAudio.part(frameAt(startPos), frameAt(endPos)).writeWav(clip);
        } catch (IOException e) {
            Toast.makeText(this, R.string.speak_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // apply writes in the background; SLongListScreen reads this key to find the voice clip.
        getSharedPreferences("file", MODE_PRIVATE).edit().putString("file2", clip.getPath()).apply();
        // arg1 carries the id of the button the user tapped in the choice dialog.
        Message choice = Message.obtain(new Handler(Looper.getMainLooper(), msg -> {
            onSaveChoice(msg.arg1);
            return true;
        }));
        new SongChoiceDialog(this, choice).show();
    }

    /** The after-save choices: make the song, record again, or choose another song. */
    public void onSaveChoice(int buttonId) {
        if (buttonId == R.id.myBirthdayId42) {
            startActivity(new Intent(this, SLongListScreen.class));
            finish();
        } else if (buttonId == R.id.myBirthdayId43) {
            startRecording();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP returns to a Speak2Screen that is already in the task, closing
        // what lies above it, instead of opening a new one; super is not called.
        Intent intent = new Intent(getApplicationContext(), Speak2Screen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops and releases the recorder and its thread if the screen closes during a take, then
        // releases any player.
        if (recording) {
            stopRecording();
        }
        stopPlayer();
        super.onDestroy();
    }
}
