/*
 * Declares the two millisecond time readings; an implementer supplies both.
 */
package app.clock;

/**
 * The two clocks: time since boot and wall-clock time, both in milliseconds.
 */
public interface Clock
{
    long elapsedRealtime();

    long currentTimeMillis();
}
