/*
 * Checks that SystemClockSource reads both the Android boot clock and the wall clock.
 */
package app.clock;

import static org.junit.Assert.*;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemClockSourceTest {
    @Test
    public void givesBothClocks() {
        Clock clock = SystemClockSource.INSTANCE;
        long boot = clock.elapsedRealtime();
        SystemClock.sleep(5000);
        // Robolectric's SystemClock.sleep advances its fake clock instead of waiting, so boot time
        // moves by exactly 5000.
        assertEquals(boot + 5000, clock.elapsedRealtime());
        long before = System.currentTimeMillis();
        long wall = clock.currentTimeMillis();
        assertTrue(before <= wall && wall <= System.currentTimeMillis());
    }
}
