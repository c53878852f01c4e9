/*
 * Keeps 16-bit PCM samples with their rate and channel count, and derives the frame count from the
 * buffer's limit. part cuts frame ranges that share the same samples, and writeWav writes the
 * whole buffer after a 44-byte header.
 */
package app.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 16-bit PCM audio held in memory (channels interleaved), such as a voice recorded from the
 * microphone. AudioPlayer plays it.
 */
public final class DecodedAudio {
    public ShortBuffer samples;
    public int sampleRate;
    public int channels;
    /** Samples per channel. */
    public int frameCount;

    public DecodedAudio(ShortBuffer samples, int sampleRate, int channels) {
        this.samples = samples;
        this.sampleRate = sampleRate;
        this.channels = channels;
        // Counts from zero up to the limit and ignores the position: a stereo buffer with limit
        // 88200 gives 44100 frames.
        this.frameCount = samples.limit() / channels;
    }

    /** The frames from startFrame up to endFrame (not included), sharing these samples. */
    public DecodedAudio part(int startFrame, int endFrame) {
        ShortBuffer part = samples.duplicate();
        // The limit is set before the position, because a position past the old limit would throw;
        // stereo part(100, 200) keeps shorts 200 to 400.
        part.limit(endFrame * channels);
        part.position(startFrame * channels);
        return new DecodedAudio(part.slice(), sampleRate, channels);
    }

    /** Writes the audio as a WAV file (RIFF, 16-bit PCM, little-endian). */
    public void writeWav(File file) throws IOException {
        int dataSize = frameCount * channels * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus its first 8 bytes: the 36 header bytes that
        // follow, plus the data.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize);
        wav.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        wav.putShort((short) 1).putShort((short) channels).putInt(sampleRate);
        // Byte rate, block align (bytes per frame) and bits per sample, as the WAV format lays
        // them out.
        wav.putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        ShortBuffer pcm = samples.duplicate();
        pcm.rewind();
        // The short view starts at the write position, byte 44, and keeps the little-endian order;
        // rewinding the copy makes it write from the first sample.
        wav.asShortBuffer().put(pcm);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
    }
}
