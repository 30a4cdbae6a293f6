/*
 * Checks that TimeUpdateUtil forwards ACTION_TIME_TICK broadcasts to the listeners it holds, and
 * unregisters its receiver once the last listener is removed.
 */
package cn.obvolor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clock broadcasts reach the listeners while any remain, and stop once none is left. */
@RunWith(RobolectricTestRunner.class)
public class TimeUpdateUtilTest {

    @Test
    public void clockTicksReachListenersUntilTheLastLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        TimeUpdateUtil clock = TimeUpdateUtil.getInstance(app);
        int[] ticks = new int[2];
        TimeUpdateUtil.TimeUpdateListener first = () -> ticks[0]++;
        TimeUpdateUtil.TimeUpdateListener second = () -> ticks[1]++;
        clock.addListener(first);
        clock.addListener(second);
        clock.removeListener(first);
        // Resets the count so that only the broadcast below is counted.
        ticks[1] = 0;
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Robolectric delivers broadcasts through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks[1]);

        clock.removeListener(second);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks[1]);
        // With no listener left, no receiver is registered for the tick intent.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
    }
}
