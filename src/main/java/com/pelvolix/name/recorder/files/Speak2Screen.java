/*
 * Lists three bundled songs, lets the user preview one at a time, and on a row tap stores the
 * chosen position and opens SpeakScreen. onCreate loads a banner ad only when the network is
 * available and otherwise collapses the banner container. It then builds one SongInfo per title
 * and attaches SongAdapter. Indexes in songRawIds, songTitles and the adapter line up, and
 * selectedIndex carries a tapped row to the raw resource that playSong loads. The player field is
 * shared by the row views, playSong and SongCompletionListener, which swaps in its own player when
 * a song ends.
 */
package com.pelvolix.name.recorder.files;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;
import com.dralatro.video.act.HomeScreen;

import androidx.appcompat.app.AppCompatActivity;

import app.speech.PrefsStore;
import app.speech.SongInfo;

import java.util.ArrayList;

public class Speak2Screen extends AppCompatActivity {
    /**
     * Position of the song last tapped, used as an index into songRawIds. It starts at 0 and is
     * set by the play button before playSong reads it.
     */
    public int selectedIndex;
    /**
     * onCreate creates an empty player so the isPlaying checks in getView have an object before
     * any song plays. playSong and SongCompletionListener replace it, and onDestroy releases it.
     */
    public MediaPlayer player;
    public ListView songListView;
    public AdManagerAdView adView;
    public FrameLayout bannerContainer;
    public ArrayList<SongInfo> songs = new ArrayList<>();
    public SongAdapter adapter = null;
    /**
     * Same order as songTitles, so row 0 plays voice_song5 and row 2 plays voice_song1.
     */
    public int[] songRawIds = {
            R.raw.voice_song5,
            R.raw.voice_song3,
            R.raw.voice_song1
    };

    /**
     * Sets the row count, because onCreate adds one SongInfo per title.
     */
    public String[] songTitles = {"Birthday Song 01", "Birthday Song 02", "Birthday Song 03"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_song_screen);
        try {
            if (MyApp1.isNetworkAvailable(getApplicationContext())) {
                MobileAds.initialize(this, new EmptyCallback());
                ArrayList ads = new ArrayList<>();
                MobileAds.setRequestConfiguration(new RequestConfiguration(ads));
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // Before layout the container width reads 0, so the screen width is used instead.
                float adWidthPixels = bannerContainer.getWidth();
                if (adWidthPixels == 0f) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Pixels become dp for the adaptive size: for example, 1080 px at density 3.0
                // gives 360.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                loadBanner(adSize);
            } else {
                bannerContainer = findViewById(R.id.myBirthdayId48Banner);
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                // Offline, the existing params get height 0 so the empty banner takes no space,
                // and no ad view is created.
                layoutParams.height = 0;
            }
        } catch (Exception e) {
            // Do nothing
        }
        songListView = findViewById(R.id.myBirthdayId92);
        player = new MediaPlayer();

        for (String title : songTitles) {
            SongInfo song = new SongInfo();
            song.title = title;
            songs.add(song);
        }
        // SongAdapter keeps its own copy of songs, so later changes to this list do not reach
        // getCount or getView.
        adapter = new SongAdapter(Speak2Screen.this, songs);

        songListView.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // adView exists only if loadBanner ran, that is, when the network was available in
            // onCreate.
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public final void onPause() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            // Do nothing
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
            super.onDestroy();
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Creates the ad view with the unit id from string resources, replaces any children of the
     * container with it, applies the adaptive size and requests an ad.
     */
    public final void loadBanner(AdSize adSize) {
        adView = new AdManagerAdView(this);
        AdManagerAdRequest adRequest = new AdManagerAdRequest(new AdManagerAdRequest.Builder());
        adView.setAdUnitId(getResources().getString(R.string.banner_ads));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);
        adView.setAdSizes(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Releases the old player first so only one song sounds, creates a player for selectedIndex,
     * starts it and redraws the rows so the pause icon moves. Each call attaches a new
     * SongCompletionListener, so its replay-once flag starts fresh.
     */
    public final void playSong() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
            player = MediaPlayer.create(this, songRawIds[selectedIndex]);
            player.start();
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnCompletionListener(new SongCompletionListener(this));
    }

    @Override
    public final void onBackPressed() {
        try {
            if (player.isPlaying() && player != null) {
                player.release();
                player = null;
            }
            // CLEAR_TOP with SINGLE_TOP brings an existing HomeScreen forward and removes the
            // activities above it, rather than stacking a new one.
            Intent homeIntent = new Intent(getApplicationContext(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(homeIntent);
            finish();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds every row from the adapter's own copy of the song list.
     */
    public final class SongAdapter extends ArrayAdapter<SongInfo> {
        public ArrayList<SongInfo> songs;

        public SongAdapter(Context context, ArrayList<SongInfo> songList) {
            super(context, R.layout.speak1_song_item, songList);
            songs = new ArrayList<>();
            this.songs.addAll(songList);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row instead of reusing convertView, so every row's
            // listeners capture their own position and holder.
            View row = ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.speak1_song_item, null);

            final ViewHolder holder = new ViewHolder();

            holder.titleText = row.findViewById(R.id.myBirthdayId18);
            holder.playButton = row.findViewById(R.id.myBirthdayId17);
            holder.playingIndicator = row.findViewById(R.id.myBirthdayId15);
            holder.goButton = row.findViewById(R.id.myBirthdayId20);
            ImageView shareButton = row.findViewById(R.id.myBirthdayId23);

            shareButton.setVisibility(View.GONE);

            holder.playButton.setImageResource(R.drawable.play_song_img);
            holder.goButton.setImageResource(R.drawable.go_img);

            // Rows start with the play icon. Only while a song is playing does the selected row
            // show pause and its indicator, and the other rows hide theirs.
            if (player.isPlaying()) {
                if (position == selectedIndex) {
                    holder.playButton.setImageResource(R.drawable.pause_song_img);
                    holder.playingIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.playingIndicator.setVisibility(View.GONE);
                }
            }

            // There are three cases. If nothing is playing, the tapped song starts. If the tapped
            // row is the one playing, it pauses and selectedIndex stays. If another row is tapped,
            // playback switches: for example, with song 0 playing, tapping row 2 sets
            // selectedIndex to 2 and playSong starts voice_song1. A paused song starts from the
            // beginning on the next tap, because playSong builds a new player.
            holder.playButton.setOnClickListener(v -> {
                if (!player.isPlaying()) {
                    selectedIndex = position;
                    playSong();
                    holder.playingIndicator.setVisibility(View.VISIBLE);
                    holder.playButton.setImageResource(R.drawable.pause_song_img);
                } else {
                    if (position == selectedIndex) {
                        holder.playButton.setImageResource(R.drawable.play_song_img);
                        holder.goButton.setImageResource(R.drawable.go_img);
                        holder.playingIndicator.setVisibility(View.GONE);
                        selectedIndex = position;
                        if (player.isPlaying()) {
                            player.pause();
                        }
                    } else {
                        selectedIndex = position;
                        playSong();
                        holder.playingIndicator.setVisibility(View.VISIBLE);
                        holder.playButton.setImageResource(R.drawable.pause_song_img);
                    }

                }
            });
            holder.titleText.setText(songs.get(position).title);


            // Tapping the row pauses playback and stores the choice three ways: "audio"="2" in the
            // "file" preferences, the position in the "Login" preferences, and Own_Position
            // through PrefsStore. It then opens SpeakScreen and finishes this screen.
            row.setOnClickListener(v -> {
                if (player.isPlaying()) {
                    player.pause();
                }
                SharedPreferences.Editor data = getSharedPreferences("file", MODE_PRIVATE).edit();
                data.putString("audio", "2");
                data.apply();

                getSharedPreferences("Login", MODE_PRIVATE).edit().putString("position", String.valueOf(position)).apply();
                data.apply();
                PrefsStore.getInstance().savePref(Speak2Screen.this, "Own_Position", String.valueOf(position));

                Intent recordIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("record"));
                recordIntent.putExtra("was_get_content_intent", true);
                recordIntent.setClass(Speak2Screen.this, SpeakScreen.class);
                startActivityForResult(recordIntent, 1);
                finish();
            });

            return row;
        }

        @Override
        public final int getCount() {
            // Counts the adapter's copy, not the activity's songs list.
            return songs.size();
        }

        /**
         * Holds the views of one row; a new holder is made on every getView call.
         */
        public final class ViewHolder {
            public ImageView playButton, playingIndicator, goButton;
            public TextView titleText;
        }
    }

}
