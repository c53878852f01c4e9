package com.pelvolix.name.recorder.files;

import android.media.MediaPlayer;

public final class SongCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Speak2Screen screen;
    public SongCompletionListener(Speak2Screen screen) { this.screen = screen; }
    // Kept across calls, so the first branch runs once per listener: playSong sets a new one.
    boolean f = true;
    boolean[] loop = new boolean[]{f};
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The selected song starts once more on a new player that replaces the finished one in
        // screen.player and keeps this listener, so the rows and taps follow it; its end only
        // redraws the rows.
        if (loop[0]) {
            loop[0] = false;
            try {
                mp.release();
                screen.player = MediaPlayer.create(screen, screen.songRawIds[screen.selectedIndex]);
                screen.player.setOnCompletionListener(this);
                screen.player.start();
                screen.adapter.notifyDataSetChanged();
            } catch (Exception exception) { /* Do nothing*/ }
        } else {
            screen.adapter.notifyDataSetChanged();
        }
    }
}
