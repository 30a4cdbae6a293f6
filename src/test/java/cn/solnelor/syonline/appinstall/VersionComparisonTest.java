package cn.solnelor.syonline.appinstall;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version order as the update check reads it: segment by segment as numbers; equal versions compare equal. */
@RunWith(RobolectricTestRunner.class)
public class VersionComparisonTest {

    @Test
    public void comparesSegmentsAsNumbers() {
        assertEquals(0, VersionComparison.compare("1.2.3", "1.2.3"));
        assertEquals(1, VersionComparison.compare("1.10", "1.9"));
        assertEquals(-1, VersionComparison.compare("1.2", "1.2.1"));
        assertEquals(1, VersionComparison.compare("1.2.0", "1.2"));
        assertEquals(-2, VersionComparison.compare("", "1.0"));
    }
}
