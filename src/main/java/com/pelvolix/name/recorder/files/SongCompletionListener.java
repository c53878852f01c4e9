package com.pelvolix.name.recorder.files;

import android.media.MediaPlayer;

public final class SongCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Speak2Screen screen;
    public SongCompletionListener(Speak2Screen screen) { this.screen = screen; }
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // loop is recreated as true on every call, so the first branch always runs. The selected
        // song starts once more on a new player that is not stored in screen.player and has no
        // listener, so it replays only once.
        boolean f = true;
        boolean[] loop = new boolean[]{f};
        if (loop[0]) {
            loop[0] = false;
            try {
                MediaPlayer.create(screen, screen.songRawIds[screen.selectedIndex]).start();
                screen.adapter.notifyDataSetChanged();
            } catch (Exception exception) { /* Do nothing*/ }
        } else {
            screen.adapter.notifyDataSetChanged();
        }
    }
}
