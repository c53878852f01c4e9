package app.clock;

import android.os.SystemClock;

/**
 * A {@link Clock} backed by {@link android.os.SystemClock} and
 * {@link System#currentTimeMillis}.
 */
public final class SystemClockSource implements Clock
{

    /**
     * Shared instance; the class holds no state.
     */
    public static final SystemClockSource INSTANCE = new SystemClockSource();

    @Override
    public final long elapsedRealtime()
    {
        // Time since boot, including deep sleep, and not moved by wall-clock changes, unlike
        // currentTimeMillis.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public final long currentTimeMillis()
    {
        return System.currentTimeMillis();
    }
}
