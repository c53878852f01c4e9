/*
 * Converts millisecond positions to player labels, and to and from 0 to 100 seek-bar values.
 */
package util;

/**
 * Times of the song player dialogs: labels and the 0..100 seek bar.
 */
public class TimeFormatter {

    /** "[h:]m:ss", e.g. 75000 ms gives "1:15". */
    public String formatTime(long millis) {
        int hrs = (int) (millis / (1000 * 60 * 60));
        int min = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int sec = (int) ((millis % (1000 * 60)) / 1000);
        return (hrs > 0 ? hrs + ":" : "") + min + ":" + (sec < 10 ? "0" + sec : sec);
    }

    /** Seek bar value (percent) of a position; 0 while the length is unknown. */
    public int positionToProgress(long position, long total) {
        // Integer percent, rounded down: 30000 of 120000 gives 25.
        return total > 0 ? (int) (position * 100 / total) : 0;
    }

    /** Position in milliseconds of a seek bar value (percent). */
    public int progressToPosition(int progress, int total) {
        // The long cast keeps progress times total from overflowing int: 25 of 120000 gives 30000.
        return (int) ((long) progress * total / 100);
    }
}
