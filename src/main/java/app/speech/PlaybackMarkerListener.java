/*
 * Connects the AudioTrack end marker to AudioPlayer: reaching the marker pauses the player and
 * then notifies the screen.
 */
package app.speech;

import android.media.AudioTrack;

import com.pelvolix.name.recorder.files.SpeakScreen;

public final class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener
{
    public final AudioPlayer owner;

    public PlaybackMarkerListener(AudioPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onMarkerReached(AudioTrack track)
    {
        owner.pause();
        AudioPlayer.PlaybackListener listener = owner.listener;
        // A listener that is set must be a SpeakScreen.PlayerCallback, because it is cast to that
        // type.
        if (listener != null)
        {
            ((SpeakScreen.PlayerCallback) listener).speakScreen.onPlaybackFinished();
        }
    }

    @Override
    public final void onPeriodicNotification(AudioTrack track)
    {
    }
}
