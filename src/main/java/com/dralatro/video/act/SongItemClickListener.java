package com.dralatro.video.act;

import android.view.View;

public class SongItemClickListener implements View.OnClickListener
{
    public final SongScreen.SongAdapter holder;
    public final int position;

    public SongItemClickListener(SongScreen.SongAdapter holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Cleared first, so selectedItems always holds exactly one entry and the list stays
        // single-select.
        holder.selectedItems.clear();
        holder.selectedItems.put(position, true);
        // Runs on every tap, even on the row that is already selected.
        holder.outer.setPlayingPosition(-1);
        // Only a different row changes selectedSong and its path and calls playSelectedSong; a
        // repeat tap keeps the current song.
        if (holder.selectedPosition != position)
        {
            SongScreen s = holder.outer;
            s.selectedSong = s.songs.get(position);
            s.selectedSongPath = s.selectedSong.path;
            SongScreen.playSelectedSong(s);
        }
        holder.selectedPosition = position;
        holder.outer.songSelected = true;
        holder.notifyDataSetChanged();
    }
}
