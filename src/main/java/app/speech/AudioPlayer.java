/*
 * Streams 16-bit PCM from decoded audio into a streaming AudioTrack. play() starts a writer thread
 * that copies samples from framePosition onward until it reaches the end or until pause() clears
 * playing; pause() stops the track and joins that thread. The reported position is framePosition
 * plus the track head, so seekTo() only moves framePosition and restarts playback if it was
 * playing. An end marker hands control to PlaybackMarkerListener.
 */
package app.speech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.audio.DecodedAudio;

import java.nio.ShortBuffer;

public final class AudioPlayer
{
    public AudioTrack track;
    public volatile boolean playing;
    public short[] audioBuffer;
    public int sampleRate;
    public int channels;
    public int framePosition;
    public ShortBuffer pcmBuffer;
    public int totalFrames;
    public PlaybackListener listener;
    public Thread writerThread;

    /** Notified when playback reaches the end marker. */
    public interface PlaybackListener
    {
    }

    public AudioPlayer(DecodedAudio audio)
    {
        ShortBuffer buffer = audio.samples;
        if (buffer != null)
        {
            int sdkInt = Build.VERSION.SDK_INT;
            // On API levels 24 and 25 the shared buffer is used as given. On every other level a
            // read-only view is used, which keeps its own position.
            if (sdkInt < Build.VERSION_CODES.N || sdkInt > Build.VERSION_CODES.N_MR1)
            {
                buffer = buffer.asReadOnlyBuffer();
            }
        }
        this.pcmBuffer = buffer;
        this.sampleRate = audio.sampleRate;
        this.channels = audio.channels;
        this.totalFrames = audio.frameCount;
        this.framePosition = 0;

        int channel = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        int bufferLen = AudioTrack.getMinBufferSize(sampleRate, channel, encoding);
        // Each 16-bit sample takes two bytes. Mono at 44100 Hz gives 88200 bytes, so the buffer
        // holds at least one second, and audioBuffer gets half that many shorts.
        int oneSecondBytes = channels * this.sampleRate * 2;
        if (bufferLen < oneSecondBytes)
        {
            bufferLen = oneSecondBytes;
        }
        int len = bufferLen / 2;
        this.audioBuffer = new short[len];

        this.track =
            new AudioTrack(
                AudioManager.STREAM_MUSIC,
                this.sampleRate,
                this.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                2 * this.audioBuffer.length,
                AudioTrack.MODE_STREAM);
        // The marker counts frames from the track head, which starts at 0, so it is placed on the
        // last frame.
        this.track.setNotificationMarkerPosition(this.totalFrames - 1);
        this.track.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this));
        this.writerThread = null;
        this.playing = true;
        this.listener = null;
    }

    public final int getPositionMs()
    {
        try
        {
            // For example, at 44100 Hz with framePosition 44100 and a head of 22050, the result is
            // 1500 ms. Any exception from the track yields 0.
            return (int)
                ((1000.0 / this.sampleRate) * (this.framePosition + this.track.getPlaybackHeadPosition()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public final void seekTo(int millis)
    {
        boolean wasPlaying = isPlaying();
        pause();
        // For example, 500 ms at 44100 Hz maps to frame 22050. Values past the end are clamped to
        // totalFrames.
        this.framePosition = (int) ((this.sampleRate / 1000.0) * millis);
        if (this.framePosition > this.totalFrames)
        {
            this.framePosition = this.totalFrames;
        }
        // The head restarts at 0 for the frames from framePosition onward. With 100000 frames and
        // framePosition 22050, the marker goes to frame 77949.
        this.track.setNotificationMarkerPosition(this.totalFrames - 1 - this.framePosition);
        if (wasPlaying)
        {
            play();
        }
    }

    public final void play()
    {
        if (isPlaying())
        {
            return;
        }
        this.playing = true;
        this.track.flush();
        this.track.play();
        this.writerThread = new Thread() {
            @Override
            public final void run()
            {
                // Stereo data is interleaved, so the sample index is the frame times channels.
                pcmBuffer.position(framePosition * channels);
                int endSample = totalFrames * channels;

                while (pcmBuffer.position() < endSample && playing)
                {
                    int remaining = endSample - pcmBuffer.position();
                    // The last chunk is shorter than the buffer. Its tail is zeroed first, then
                    // the remaining samples fill the start, so the full-length write ends in
                    // silence.
                    if (remaining < audioBuffer.length)
                    {
                        int index = remaining;
                        while (index < audioBuffer.length)
                        {
                            audioBuffer[index] = 0;
                            index++;
                        }

                        // Read remaining samples
                        pcmBuffer.get(audioBuffer, 0, remaining);
                    }
                    else
                    {
                        pcmBuffer.get(audioBuffer);
                    }
                    track.write(audioBuffer, 0, audioBuffer.length);
                }

            }
        };
        this.writerThread.start();
    }

    public final void pause()
    {
        if (isPlaying() || this.track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
        {
            // Clearing playing makes the writer loop exit after its current write. The join waits
            // for it, so nothing is written after the flush below.
            this.playing = false;
            this.track.pause();
            this.track.stop();
            if (this.writerThread != null)
            {
                try
                {
                    this.writerThread.join();
                }
                catch (InterruptedException ignored)
                {
                }

                this.writerThread = null;
            }
            this.track.flush();
        }
    }

    public final boolean isPlaying()
    {
        return this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }
}
