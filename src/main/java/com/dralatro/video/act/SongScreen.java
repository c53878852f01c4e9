/*
 * Loads the device's music once in onCreate into songs, which the inner SongAdapter shows as rows.
 * Each row passes its clicks to SongItemClickListener with the adapter and the row's position. The
 * public fields selectedSong, selectedSongPath and songSelected hold the choice that Done and
 * playSelectedSong read. One MediaPlayer exists at a time: playSelectedSong releases the old one
 * before creating the next, onPause stops the playing song, and onDestroy releases the player.
 * playingPosition decides which row shows the pause icon, and every change of it redraws all rows.
 */
package com.dralatro.video.act;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.MyApp1;
import com.lormetor.birthdayvideomaker.happy.birthday.video.maker.slideshow.R;

import java.io.File;
import java.util.ArrayList;

import model.MusicTrack;

/**
 * The device's songs: a tap selects a song and plays it (a second tap stops it); Done makes it
 * the music of the slideshow and returns RESULT_OK to PreviewScreen.
 */
public class SongScreen extends AppCompatActivity {
    public MyApp1 app;
    public ArrayList<MusicTrack> songs = new ArrayList<>();
    public MusicTrack selectedSong;
    public String selectedSongPath;
    public boolean songSelected;
    public MediaPlayer player;
    /** Row whose song plays, -1 for none. */
    public int playingPosition = -1;
    public SongAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_song_screen);
        setTitle(R.string.video_song_title);
        app = MyApp1.instance;
        // The column order fixes the indexes read below: 0 is the path and 1 is the duration.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a missing file are dropped, so every listed path
                // existed at load time.
                if (path != null && new File(path).isFile()) {
                    MusicTrack song = new MusicTrack();
                    song.path = path;
                    song.duration = cursor.getInt(1);
                    songs.add(song);
                }
            }
            cursor.close();
        }
        RecyclerView list = findViewById(R.id.songList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongAdapter();
        list.setAdapter(adapter);
        // The empty message is set once, from the list as loaded.
        findViewById(R.id.songEmpty).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Marks the row that plays; -1 also stops the song that plays. */
    public void setPlayingPosition(int position) {
        // Pauses without releasing, so the player stays for onDestroy to release. A position other
        // than -1 only marks the row and starts nothing.
        if (position == -1 && player != null && player.isPlaying()) {
            player.pause();
        }
        playingPosition = position;
        // All rows are redrawn, so the row that played before gets its play icon back.
        adapter.notifyDataSetChanged();
    }

    /** Plays the selected song from its start, in a loop. */
    public static void playSelectedSong(SongScreen screen) {
        if (screen.player != null) {
            // Releasing the old player first keeps one song playing at a time.
            screen.player.release();
        }
        // MediaPlayer.create returns null when the file cannot be prepared, and then nothing
        // plays.
        screen.player = MediaPlayer.create(screen, Uri.fromFile(new File(screen.selectedSongPath)));
        if (screen.player != null) {
            screen.player.setLooping(true);
            screen.player.start();
            // The row is found with indexOf on songs, so selectedSong must be an element of songs
            // for its row to show pause.
            screen.setPlayingPosition(screen.songs.indexOf(screen.selectedSong));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_view_1, menu);
        // Removing Edit from the shared menu leaves only Done.
        menu.removeItem(R.id.myBirthday5Id1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.myBirthday5Id2) {
            if (!songSelected) {
                Toast.makeText(this, R.string.video_select_song, Toast.LENGTH_SHORT).show();
                return true;
            }
            // The song keeps playing here and is paused by onPause as the screen finishes.
            app.setMusicTrack(selectedSong);
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            // Leaving the screen pauses the song and clears the pause icon. The player itself is
            // released only in onDestroy.
            setPlayingPosition(-1);
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            // Set to null after release so later checks see no player.
            player = null;
        }
        super.onDestroy();
    }

    public final class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
        public final SongScreen outer = SongScreen.this;
        /** The selected row (one at most). */
        public SparseBooleanArray selectedItems = new SparseBooleanArray();
        public int selectedPosition = -1;

        @Override
        public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_video_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SongHolder holder, int position) {
            // The title is the file name, extension included.
            holder.title.setText(new File(songs.get(position).path).getName());
            holder.check.setChecked(selectedItems.get(position));
            holder.play.setImageResource(position == playingPosition ? R.drawable.pause_song_img : R.drawable.play_song_img);
            // A new listener is made on each bind, with the position at that time.
            // notifyDataSetChanged rebinds every row, so the positions stay current.
            holder.itemView.setOnClickListener(new SongItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public final class SongHolder extends RecyclerView.ViewHolder {
            public final ImageView play;
            public final TextView title;
            public final RadioButton check;

            public SongHolder(View view) {
                super(view);
                play = view.findViewById(R.id.songPlay);
                title = view.findViewById(R.id.songTitle);
                check = view.findViewById(R.id.songCheck);
            }
        }
    }
}
