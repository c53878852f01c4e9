/*
 * Selects one song row and plays it when it differs from the previous selection; selectedItems is
 * cleared first, so at most one row stays marked.
 */
package com.dralatro.video.act;

import android.view.View;

public class SongItemClickListener implements View.OnClickListener
{
    public final SongScreen.SongAdapter adapter;
    public final int position;

    public SongItemClickListener(SongScreen.SongAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.selectedItems.clear();
        adapter.selectedItems.put(position, true);
        adapter.outer.setPlayingPosition(-1);
        // Tapping the already selected row skips loading and playing the song, but it is still
        // marked, songSelected is set and the list redraws.
        if (adapter.selectedPosition != position)
        {
            SongScreen screen = adapter.outer;
            screen.selectedSong = screen.songs.get(position);
            screen.selectedSongPath = screen.selectedSong.path;
            SongScreen.playSelectedSong(screen);
        }
        adapter.selectedPosition = position;
        adapter.outer.songSelected = true;
        adapter.notifyDataSetChanged();
    }
}
