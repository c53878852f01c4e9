/*
 * Plays one audio file and shows a seek bar, elapsed and total time, and play/pause, share and
 * home buttons. While DwnNameScreen.playingNameSong is true, the file path comes from the intent.
 * Otherwise the path and title come from "MyBirthPref" shared preferences. progressUpdater and
 * updateProgress re-post each other every 50 ms on the main-thread handler, keeping the seek bar
 * and elapsed label in step with the MediaPlayer. onResume starts playback, onPause pauses it with
 * the banner, and onDestroy releases both. The same flag decides whether Back returns to
 * NameScreen or SLongListScreen.
 */
package com.pelvolix.name.recorder.files;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.act.HomeScreen;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class PLayerScreen extends AppCompatActivity {
    public Handler handler = new Handler();
    public ImageView playPauseButton;
    public MediaPlayer mediaPlayer;
    /**
     * Holds the last progress reported by the seek bar, in milliseconds because its max is the
     * track duration. It is only applied when a drag ends.
     */
    public int seekPosition = 0;
    public AppCompatSeekBar seekBar;
    public AudioManager audioManager;
    public AppCompatButton shareButton;
    public AppCompatButton homeButton;
    public String filePath;
    public TextView durationView, currentTimeView, songTitleView;
    /**
     * Re-enters updateProgress, which posts this same Runnable again, forming the 50 ms refresh
     * loop.
     */
    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {

            updateProgress();
        }
    };
    public AdManagerAdView adView;

    public FrameLayout bannerContainer;


    public final void loadBanner(AdSize adSize) {
        adView = new AdManagerAdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ads));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        adView.setAdSizes(adSize);
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest adRequest = new AdManagerAdRequest(builder);

        adView.loadAd(adRequest);

    }

    /**
     * Splits milliseconds into hours, minutes and seconds. Only seconds are zero-padded, and hours
     * appear only when non-zero. For example, 3,725,000 ms gives 1 h, 125,000 ms left, so 2 min
     * and 5 s, shown as "1:2:05". 65,000 gives "1:05", and 0 gives "0:00".
     */
    public final String formatTime(long millis) {
        int hrs = (int) (millis / (1000 * 60 * 60));
        int min = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int sec = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String time = (hrs > 0) ? (hrs + ":") : "";
        time += min + ":";
        time += (sec < 10) ? "0" + sec : sec;

        return time;
    }

    /**
     * The post comes after the UI updates, so the loop ends when any call here throws, because the
     * post is then skipped. It also ends when onKeyDown removes the pending callback.
     */
    public final void updateProgress() {
        try {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
            handler.postDelayed(progressUpdater, 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are consumed for both press and release, but only ACTION_DOWN changes
        // volume. It makes two calls: adjustVolume on the stream the system picks, with a sound,
        // and adjustStreamVolume on STREAM_MUSIC, with the volume UI. Every other key goes to the
        // default dispatch.
        switch (event.getKeyCode()) {


            case KeyEvent.KEYCODE_VOLUME_UP:

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }

                return true;
            default:

                return super.dispatchKeyEvent(event);

        }

    }

    @Override
    public final void onBackPressed() {
        // The same flag that chose the file source picks the Back target. Both targets use
        // CLEAR_TOP with SINGLE_TOP, so an existing instance is reused.
        if (DwnNameScreen.playingNameSong){
            Intent intent = new Intent(getApplicationContext(), NameScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }else {
            Intent intent = new Intent(getApplicationContext(), SLongListScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }


    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_song_screen);

        try {
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(PLayerScreen.this, new PLayerScreen.NoOpInitListener());
                ArrayList arrayList = new ArrayList();
                MobileAds.setRequestConfiguration(new RequestConfiguration(arrayList));
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);

                // Use the container width, or the screen width if it is not laid out yet, for the ad width.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;
                float adWidthPixels = bannerContainer.getWidth();

                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                loadBanner(adSize);
            } else {
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                layoutParams.height = 0;
            }

        } catch (Exception e) {
        }

        audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        // Sets the music volume to its own current value with no flags, so the level stays the
        // same.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);


        durationView = findViewById(R.id.myBirthdayId53);
        currentTimeView = findViewById(R.id.myBirthdayId52);
        songTitleView = findViewById(R.id.myBirthdayId63);
        seekBar = findViewById(R.id.myBirthdayId54);
        playPauseButton = findViewById(R.id.myBirthdayId65);
        shareButton = findViewById(R.id.myBirthdayId22);
        homeButton = findViewById(R.id.myBirthdayId68);


        // For a downloaded name song, the path comes from the intent and the title from
        // NameScreen.lastSongName. Otherwise the path and title are the saved own-song file and
        // name, or "" if none was saved.
        if (DwnNameScreen.playingNameSong) {
            songTitleView.setText(NameScreen.lastSongName);
            filePath = getIntent().getStringExtra("videopathNameText");

        } else {
            // Without a saved song, both path and title fall back to "".
            SharedPreferences prefs = getSharedPreferences("MyBirthPref", MODE_PRIVATE);
            filePath = prefs.getString("OwnSong_file", "");
            songTitleView.setText(prefs.getString("OwnSong_fileName", ""));
        }


        // The listener reads mediaPlayer only when tapped, after onCreate has assigned the created
        // player below. The icon shows the action the next tap will perform.
        playPauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_song_img);
                } else {
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.pause_song_img);
                }

            }
        });


        mediaPlayer = new MediaPlayer();
        Uri uri = Uri.parse(filePath);

        // create returns null when the source cannot be prepared. filePath must therefore name a
        // playable file, or getDuration on the next line throws. The first player is released
        // before create replaces it.
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, uri);
        // The seek bar max is the duration in milliseconds, so progress values and seekTo share
        // units.
        seekBar.setMax(mediaPlayer.getDuration());
        durationView.setText(formatTime(mediaPlayer.getDuration()));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // This also fires for the programmatic updates from updateProgress (fromUser
                // false). Because seeking happens only in onStopTrackingTouch, those updates never
                // cause a seek.
                seekPosition = progressValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekPosition);
            }
        });

        // The loop starts before playback, so the first tick shows the start position.
        updateProgress();
        // onResume follows onCreate and calls start again, which has no effect on a player that is
        // already playing.
        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    try {
                        // After completion the player stays in its completed state. The next play
                        // tap calls start, which plays again from the beginning, while the refresh
                        // loop keeps running throughout.
                        playPauseButton.setImageResource(R.drawable.play_song_img);
                    } catch (IllegalStateException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSong(view);

            }
        });
        homeButton.setOnClickListener(view->
        {
            // Uses the same reuse flags as Back, so an existing HomeScreen is brought forward.
            startActivity(new Intent(getApplicationContext(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }







    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the refresh loop before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacks(progressUpdater);
            onBackPressed();
        }
        // Returning true consumes every key that reaches this method, including Back, which is
        // routed to onBackPressed above.
        return true;
    }

    @Override
    public final void onResume() {
        try {
            // Playback restarts whenever the screen returns to the foreground, even if the user
            // had paused before leaving, and the icon is set to match.
            mediaPlayer.start();
            playPauseButton.setImageResource(R.drawable.pause_song_img);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }


    }

    @Override
    public final void onPause() {
        try {
            // Pause and banner pause share one try, so an exception from pause skips adView.pause.
            mediaPlayer.pause();
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {

        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }

        super.onDestroy();
        try {
            // The player is released after super.onDestroy. An exception from release is only
            // logged.
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareSong(View view) {
        try {
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared for the app. A file outside that provider's configured paths makes
            // getUriForFile throw, which is rethrown below as a RuntimeException.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("audio/*");
            startActivity(Intent.createChooser(intent, "Share Audio"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Ignores initialization completion; loadBanner is called right after initialize without
     * waiting.
     */
    public static final class NoOpInitListener implements OnInitializationCompleteListener {

        @Override
        public final void onInitializationComplete() {
        }
    }
}
