/*
 * The shared FastClickUtils instance must report a first call as not fast and an immediate second
 * call as a fast double click.
 */
package com.daltedex.module_pixelpaint.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastClickUtilsTest {

    @Test
    public void secondClickWithinTheIntervalIsFast() {
        FastClickUtils clicks = FastClickUtils.getInstance();
        assertFalse(clicks.isFastDoubleClick());
        assertTrue(clicks.isFastDoubleClick());
    }
}
