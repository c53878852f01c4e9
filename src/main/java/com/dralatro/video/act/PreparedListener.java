package com.dralatro.video.act;

import android.media.MediaPlayer;

import model.MusicTrack;

/**
 * Stores the prepared track's length on its MusicTrack, then releases the temporary player.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MusicTrack track;

    public PreparedListener(MusicTrack track) {
        this.track = track;
    }

    @Override
    public final void onPrepared(MediaPlayer temp) {
        track.duration = temp.getDuration();
        temp.release();
    }
}
