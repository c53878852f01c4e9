/*
 * Shows a screen that merges the user's saved voice recording between two halves of a chosen
 * birthday song and lists the other songs as alternatives. onCreate reads the song index from the
 * MyBirthPref preferences and the recording path from the file preferences, fills the choice list
 * with every other title, then starts MergeAudioTask, which copies the two raw halves to files and
 * builds an FFmpeg concat command for the three clips. Picking another song stores its index and
 * recreates the activity, so the whole sequence runs again. Banner and interstitial ads are
 * requested only when a network is reported, and the banner view follows the activity's pause,
 * resume and destroy calls.
 */
package com.pelvolix.name.recorder.files;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.audio.SLongListResultCallback;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import app.speech.PrefsStore;
import app.speech.SongInfo;
import ffmpeg.FFmpegRunner;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SLongListScreen extends AppCompatActivity {
    public AudioManager audioManager;
    public RelativeLayout loadingLayout;
    public ListView ownSongsList;
    public ListView songChoiceList;
    public FrameLayout bannerContainer;
    public AdManagerAdView bannerAdView;
    /**
     * This class never assigns it; it is public so other code can, and PlayRecordingRunnable shows
     * it only when it is non-null.
     */
    public AdManagerInterstitialAd interstitialAd;

    // Track merged songs and choices
    public ArrayList<SongInfo> mergedSongs = new ArrayList<>();
    /**
     * Holds every song except the current one, built once in onCreate and passed to
     * SongChoiceAdapter, which keeps its own copy.
     */
    public ArrayList<SongInfo> songChoices = new ArrayList<>();

    /**
     * Set by MergeAudioTask to the copied second raw clip (1.m4a); with firstClipPath it brackets
     * the recording in the merge.
     */
    public String secondClipPath;
    public String firstClipPath;
    public RecordingListAdapter recordingAdapter = null;


    // Media player for playback
    public MediaPlayer mediaPlayer;
    /**
     * Middle input of the FFmpeg merge, placed between the two song halves.
     */
    public String savedClipPath = "";


    /**
     * Kept as a string and parsed with Integer.parseInt at each use, so a non-numeric stored value
     * makes onCreate throw NumberFormatException; the parsed index must be 0 to 2.
     */
    public String ownPosition = "";

    // Audio file resources
    public int firstRawResId;
    public int secondRawResId;
    /**
     * songResIdsA, songResIdsB and songTitles are parallel by index: index 0 pairs voice_song5
     * (before the recording) with voice_song6 (after it) under the title Birthday Song 01.
     */
    public int[] songResIdsA = {R.raw.voice_song5, R.raw.voice_song3, R.raw.voice_song1};
    public int[] songResIdsB = {R.raw.voice_song6, R.raw.voice_song4, R.raw.voice_song2};
    public String[] songTitles = {"Birthday Song 01", "Birthday Song 02", "Birthday Song 03"};
    public String selectedTitle = "";
    /**
     * Static, so it is shared by every instance and holds the path of the most recent merge
     * started by any of them.
     */
    public static String mergedFilePath = "";

    /**
     * Sizes a ListView to the full height of its rows, so the list shows every row without
     * scrolling on its own, by measuring each row the adapter produces. Example: three rows of 120
     * px with a 2 px divider give 3 × 120 + 2 × 2 = 364 px. Returns early without an adapter, so
     * it must run after setAdapter; any exception is printed and the height left unchanged.
     */
    public static void fitListViewHeight(ListView listView) {
        try {
            Adapter adapter = listView.getAdapter();
            if (adapter == null) return;
            
            View view = null;
            int totalHeight = 0;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            
            for (int i = 0; i < adapter.getCount(); i++) {
                // The previous row is passed back as the recycled view; the adapters in this class
                // inflate a new row anyway, so each row is measured on its own view.
                view = adapter.getView(i, view, listView);
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // An UNSPECIFIED height lets each row report its natural height instead of one
                // limited by the list.
                view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever is in bannerContainer with a new ad view, so bannerContainer must already
     * be found; onCreate calls this only after setting it. The size is set before loadAd, as the
     * ads SDK needs a size for the request.
     */
    public final void loadBannerAd(AdSize adSize) {
        bannerAdView = new AdManagerAdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.banner_ads));
        bannerAdView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerAdView);
        bannerAdView.setAdSizes(adSize);
        AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest adRequest = new AdManagerAdRequest(requestBuilder);
        bannerAdView.loadAd(adRequest);
    }


    // AsyncTask to merge audio files
    public final class MergeAudioTask extends AsyncTask<String, Void, String> {
        public final SLongListScreen outer = SLongListScreen.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Shows the loading overlay on the UI thread before the copy and merge start in the
            // background.
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... params) {
            // Copy audio resources to app directory if needed
            if (!ownPosition.equals("")) {
                // FFmpeg reads file paths and raw resources have none, so both halves of the
                // chosen song are copied out first: i = 0 writes the first half and i = 1 the
                // second. ownPosition defaults to "0" in onCreate, so this copy runs on each merge
                // unless an empty string was stored.
                int[] resourceIds = {firstRawResId, secondRawResId};

                for (int i = 0; i < resourceIds.length; i++) {
                    String dirPath;
                    // From API 24 (N) the app-specific external directory is used; older versions
                    // write to the root of external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dirPath = getExternalFilesDir("") + "/";
                    } else {
                        dirPath = Environment.getExternalStorageDirectory() + "/";
                    }

                    File directory = new File(dirPath);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    try {
                        // The file names are fixed as 0.m4a and 1.m4a, so each run overwrites the
                        // copies from the previous run. The output opens first, so a failure there
                        // leaves no resource stream open.
                        FileOutputStream outputStream = new FileOutputStream(dirPath + File.separator + i + ".m4a");
                        InputStream inputStream = getResources().openRawResource(resourceIds[i]);

                        byte[] buffer = new byte[1024];
                        int length;

                        try {
                            // read returns -1 at the end of the stream, which ends the loop.
                            while ((length = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, length);
                            }
                        } finally {
                            inputStream.close();
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        // A copy failure is rethrown unchecked, which ends doInBackground with an
                        // exception instead of merging with a missing clip.
                        throw new RuntimeException(e);
                    }

                    // The paths are set only after a copy succeeds, since an exception above skips
                    // these lines.
                    if (i == 0) {
                        firstClipPath = directory.getAbsolutePath() + "/" + i + ".m4a";
                    } else {
                        secondClipPath = directory.getAbsolutePath() + "/" + i + ".m4a";
                    }
                }
            }

            try {
                // The command built below uses -y to overwrite, the concat filter to join the
                // first stream of each input ([0:0][1:0][2:0]) into one audio-only output
                // (v=0:a=1), and -q:a 0 for the encoder's highest variable quality. Input order
                // sets the result: first song half, then the recording, then the second half.
                String clip1 = firstClipPath;
                String clip2 = savedClipPath;
                String clip3 = secondClipPath;

                // Create output directory if it doesn't exist, under the root the merged file
                // path below uses
                File outputDir = new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getExternalFilesDir("") : Environment.getExternalStorageDirectory()) + "/speak_my_name");
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                // Set merged file path
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The millisecond timestamp gives each merge its own file name unless two
                    // start in the same millisecond.
                    mergedFilePath = getExternalFilesDir("") + "/speak_my_name/Voice_" + System.currentTimeMillis() + ".mp3";
                } else {
                    mergedFilePath = Environment.getExternalStorageDirectory() + "/speak_my_name/Voice_" + System.currentTimeMillis() + ".mp3";
                }

                // FFmpeg command to merge audio files
                String command = "-y -i " + clip1 + " -i " + clip2 + " -i " + clip3 +
                        " -filter_complex [0:0][1:0][2:0]concat=n=3:v=0:a=1[out] -map [out] -q:a 0 " + mergedFilePath;

                // Create song info for the merged file
                SongInfo songInfo = new SongInfo();
                // path holds the output file and title the display name, as the adapters read
                // them.
                songInfo.title = selectedTitle;
                songInfo.path = mergedFilePath;
                // The entry is added before FFmpeg is started, so it exists even if the merge does
                // not produce the file.
                mergedSongs.add(songInfo);

                // Execute FFmpeg command
                FFmpegRunner.execute(command, 0L, new LongListCallback(this));

            } catch (Exception e) {}

            // Returns null in every case, and errors in the merge block are swallowed by its empty
            // catch, so onPostExecute cannot tell success from failure.
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            // Hides the overlay once doInBackground returns, which is after FFmpegRunner.execute
            // has returned.
            loadingLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_song_screen);

        // Any exception while setting up ads is swallowed, so the rest of onCreate still runs;
        // bannerAdView may then stay null, and the lifecycle methods check for that.
        try {
            // Ads are set up only when MyApp1.isNetworkAvailable allows it. Otherwise the banner area
            // is collapsed.
            if (MyApp1.isNetworkAvailable(getApplicationContext()))
            {
                MobileAds.initialize(this, new NoOpAdListener());
                MobileAds.setRequestConfiguration(new RequestConfiguration(new ArrayList<>()));
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;
                // getWidth is 0 until the first layout pass, which has not happened yet in
                // onCreate, so the fallback below normally applies.
                float adWidthPixels = bannerContainer.getWidth();

                // If the ad hasn't been laid out, default to the full screen width
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Converts pixels to density-independent units for the adaptive size: a 1080 px
                // wide screen at density 2.75 gives 392 dp after the cast drops the fraction.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                loadBannerAd(adSize);

                AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
                AdManagerAdRequest adRequest = new AdManagerAdRequest(requestBuilder);
                // The interstitial request result goes to SLongListResultCallback with this
                // activity; the ad is shown later only from PlayRecordingRunnable.
                AdManagerInterstitialAd.load(this,  getResources().getString(R.string.interstial_ads), adRequest, new SLongListResultCallback(this));

            }   else
            {bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                // Without a network no ad view is created, so bannerAdView stays null for pause,
                // resume and destroy.
                bannerContainer.getLayoutParams().height = 0;}
        } catch (Exception e) { }


        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        loadingLayout = findViewById(R.id.myBirthdayId59);

        // Initialize media player
        mediaPlayer = new MediaPlayer();

        // Get saved clip path from preferences
        SharedPreferences prefs = getSharedPreferences("file", MODE_PRIVATE);
        // The empty default means no recording was stored; the merge command then has an empty
        // middle input.
        savedClipPath = prefs.getString("file2", "");

        // ownPosition must hold an index into songTitles; with none stored the first song is used.
        ownPosition = getSharedPreferences("MyBirthPref", MODE_PRIVATE).getString("Own_Position", "0");

        ownSongsList = findViewById(R.id.myBirthdayId49);
        songChoiceList = findViewById(R.id.myBirthdayId69);

        // Load song choices
        for (int i = 0; i < songTitles.length; i++) {
            // Leaves out the current song. Example: with ownPosition "1" the list holds Birthday
            // Song 01 and Birthday Song 03.
            if (i != Integer.parseInt(ownPosition)) {
                SongInfo songInfo = new SongInfo();
                songInfo.title = songTitles[i];
                songChoices.add(songInfo);
            }
        }

        // Set up adapter for song choices
        SongChoiceAdapter choiceAdapter = new SongChoiceAdapter(this, songChoices);
        songChoiceList.setAdapter(choiceAdapter);
        // Called right after setAdapter, as fitListViewHeight returns early without an adapter.
        fitListViewHeight(songChoiceList);
        // Both halves and the title come from the same index: with ownPosition "1" that is
        // voice_song3, voice_song4 and Birthday Song 02.
        firstRawResId = songResIdsA[Integer.parseInt(ownPosition)];
        secondRawResId = songResIdsB[Integer.parseInt(ownPosition)];
        // These fields must be set before MergeAudioTask starts below, since doInBackground reads
        // firstRawResId, secondRawResId and selectedTitle.
        selectedTitle = songTitles[Integer.parseInt(ownPosition)];

        // Merge the selected audio files
        new MergeAudioTask().execute();
    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed before super.onDestroy, and a failure there is ignored so the
        // player is still released.
        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        } catch (Exception e) {
            // Ignore
        }

        super.onDestroy();

        // An IllegalStateException from isPlaying, stop or release is rethrown as an unchecked
        // exception.
        try {
            // The player is stopped only while it is playing, and released in every case.
            if (mediaPlayer.isPlaying()) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
            }
            mediaPlayer.release();
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public final void onPause() {
        try {
            // bannerAdView is null when ads were never set up, so the call is guarded; resume in
            // onResume mirrors it.
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        } catch (Exception e) {
            // Ignore
        }

        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } catch (Exception e) {
            // Ignore
        }
    }


    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are consumed on both press and release, so the system never handles them;
        // the volume changes only on the press.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    // Each press makes two calls: adjustVolume on the stream the system picks,
                    // then adjustStreamVolume on the music stream with the system volume UI shown.
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            default:
                // Every other key goes through the normal dispatch, which can reach onKeyDown
                // below.
                return super.dispatchKeyEvent(event);
        }
    }


    @Override
    public final void onBackPressed() {
        // Returns to Speak2Screen; CLEAR_TOP removes activities above an existing instance and
        // SINGLE_TOP delivers the intent to that instance instead of creating a new one, then this
        // screen finishes.
        final Intent mainIntent = new Intent(getApplicationContext(), Speak2Screen.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key press with CLEAR_TOP only, so an existing Speak2Screen in the
        // standard launch mode is finished and created again rather than reused.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Intent mainIntent = new Intent(this, Speak2Screen.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }
        // Returns true for every key, so any key press that reaches here is consumed, back or not.
        return true;
    }


    /** Adapter for song choices list */
    public final class SongChoiceAdapter extends ArrayAdapter<SongInfo> {
        /**
         * A copy of the list passed in; getCount and getView read this copy, so later changes to
         * songChoices do not show.
         */
        public ArrayList<SongInfo> items;

        public SongChoiceAdapter(Context context, ArrayList songs) {
            super(context, R.layout.speak1_song_item, songs);
            items = new ArrayList<>();
            items.addAll(songs);
        }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on each call and the recycled view is ignored.
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.speak1_song_item, null);
            view.findViewById(R.id.myBirthdayId23).setVisibility(View.GONE);
            TextView songTitle = view.findViewById(R.id.myBirthdayId18);
            ImageView playIcon = view.findViewById(R.id.myBirthdayId17);
            Button selectButton = view.findViewById(R.id.myBirthdayId25);
            view.findViewById(R.id.myBirthdayId20).setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);

            // Check if playback is active and update UI accordingly
            boolean isPlaying = mediaPlayer.isPlaying();
            // mediaPlayer must already exist when rows are drawn; onCreate creates it before
            // setting the adapter.
            if (isPlaying && position == 0) {
                playIcon.setImageResource(R.drawable.pause_song_img);
            }

            // Set song title from the item
            songTitle.setText(items.get(position).title);

            // Handle select button click
            selectButton.setVisibility(View.VISIBLE);
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The tapped row's title gives its song's index in songTitles: 0, 1 or 2.
                    int songIndex = items.get(position).title.equals(songTitles[0]) ? 0 :
                                  items.get(position).title.equals(songTitles[1]) ? 1 :
                                  items.get(position).title.equals(songTitles[2]) ? 2 : 3;

                    // Example: tapping the row titled Birthday Song 03 stores "2"; a title
                    // matching none of the three stores "3".
                    SharedPreferences.Editor editor = getSharedPreferences("MyBirthPref", MODE_PRIVATE).edit();
                    editor.putString("Own_Position", String.valueOf(songIndex));
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so the recreated onCreate reads the new value.
                    editor.apply();

                    // The choice is saved as Own_Position, which onCreate reads, so this screen
                    // starts again and merges the recording into the chosen song.
                    recreate();
                }
            });
            return view;
        }

        @Override
        public final int getCount() {
            return items.size();
        }
    }

    /**
     * Lists merged recordings: each row shows a title and plays or shares its path.
     */
    public final class RecordingListAdapter extends ArrayAdapter<SongInfo> {
        /**
         * A copy of the songs given at construction; the row count and each row's title and path
         * come from it.
         */
        public ArrayList<SongInfo> items;


        public RecordingListAdapter(Context context, ArrayList songs) {
            super(context, R.layout.speak1_song_item, songs);
            items = new ArrayList<>();
            items.addAll(songs);
        }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.speak1_song_item, null);
            view.findViewById(R.id.myBirthdayId23).setVisibility(View.GONE);
            TextView titleText = view.findViewById(R.id.myBirthdayId18);
            ImageView shareBtn = view.findViewById(R.id.myBirthdayId22);
            ImageView playBtn = view.findViewById(R.id.myBirthdayId17);
            ImageView actionBtn = view.findViewById(R.id.myBirthdayId20);

            shareBtn.setVisibility(View.VISIBLE);
            actionBtn.setVisibility(View.GONE);
            playBtn.setImageResource(R.drawable.play_song_img);
            actionBtn.setImageResource(R.drawable.go_img);

            // Each row gets its own listener holding its position, used later to look up the
            // recording's path and title.
            playBtn.setOnClickListener(new RecordingClickListener(position));

            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        String path = items.get(position).path;
                        // The file is shared as a content URI from the FileProvider with this
                        // authority, which must match the provider declared for the app, and the
                        // path must lie under a directory that provider exposes.
                        Uri songUri = FileProvider.getUriForFile(SLongListScreen.this,
                                "com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.fileprovider", new File(path));
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, songUri);
                        // Lets the receiving app read the content URI.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setType("audio/*");
                        startActivity(Intent.createChooser(share, "Share Audio"));
                    } catch (Exception e) {
                        // Any failure, such as a path outside the provider's roots, is rethrown
                        // unchecked.
                        throw new RuntimeException(e);
                    }
                }
            });

            titleText.setText(items.get(position).title);

            return view;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        private final class RecordingClickListener implements View.OnClickListener {
            private final int position;

            RecordingClickListener(int position) {
                this.position = position;
            }

            @Override
            public final void onClick(View view) {
                // With a network, a non-cancelable loading dialog shows for 2000 ms before the
                // player starts and the interstitial is offered; without one the player starts at
                // once and no ad is shown.
                if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                    ProgressDialog loadingDialog = ProgressDialog.show(SLongListScreen.this, "", "Loading ad...", true);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);

                    // new Handler() binds to this thread's looper, the main thread since click
                    // listeners run there, so the runnable also runs on the UI thread.
                    new Handler().postDelayed(new PlayRecordingRunnable(loadingDialog), 2000L);
                } else {
                    // The path and title are saved to PrefsStore and also sent as intent extras,
                    // the same steps PlayRecordingRunnable takes after its delay.
                    DwnNameScreen.playingNameSong =false;
                    Intent playerIntent = new Intent(SLongListScreen.this, PLayerScreen.class);
                    PrefsStore.getInstance().savePref(SLongListScreen.this, "OwnSong_file", items.get(this.position).path);
                    PrefsStore.getInstance().savePref(SLongListScreen.this, "OwnSong_fileName", items.get(this.position).title);
                    playerIntent.putExtra("path", items.get(this.position).path);
                    playerIntent.putExtra("name", items.get(this.position).title);
                    startActivity(playerIntent);
                }
            }

            private final class PlayRecordingRunnable implements Runnable {
                private final ProgressDialog progressDialog;

                PlayRecordingRunnable(ProgressDialog progressDialog) {
                    this.progressDialog = progressDialog;
                }

                @Override
                public final void run(){
                    // Dismisses the dialog only while it is still showing.
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    DwnNameScreen.playingNameSong =false;
                    Intent playerIntent = new Intent(SLongListScreen.this, PLayerScreen.class);
                    PrefsStore.getInstance().savePref(SLongListScreen.this, "OwnSong_file", items.get(RecordingClickListener.this.position).path);
                    PrefsStore.getInstance().savePref(SLongListScreen.this, "OwnSong_fileName", items.get(RecordingClickListener.this.position).title);
                    playerIntent.putExtra("path", items.get(RecordingClickListener.this.position).path);
                    playerIntent.putExtra("name", items.get(RecordingClickListener.this.position).title);
                    startActivity(playerIntent);
                    // This screen stays below the player, so the player's back (CLEAR_TOP,
                    // SINGLE_TOP) returns to it without merging again. interstitialAd is shown only
                    // if one has been set.
                    InterstitialAd fullScreenAd = interstitialAd;
                    if (fullScreenAd != null) {
                        fullScreenAd.show(SLongListScreen.this);
                    }
                }
            }
        }
    }
    }
