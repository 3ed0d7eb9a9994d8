/*
 * Runs LotteryCheckInUtil's date and check-in requests over the network. Each test waits with
 * idleUntil for its callback, then reads the results from prefs and from Robolectric's latest
 * toast.
 */
package com.daltedex.module_pixelpaint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LotteryCheckInUtilTest {

    @Test
    public void theCheckInDateIsTheServersDay() throws Exception {
        final Boolean[] updated = {null};
        LotteryCheckInUtil.getCheckInDate(success -> updated[0] = success);
        TestApp.idleUntil(() -> updated[0] != null);

        assertTrue(updated[0]);
        // The day string is expected in yyyyMMdd form and equal to the local JVM date, so the
        // server and the JVM must share the day.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), LotteryCheckInUtil.getTodayDateString());
    }

    @Test
    public void withTheServerDownACheckInFailsWithTheNetworkToast() throws Exception {
        // Clears any stored check-in, so the test can show that a failed call stores nothing.
        PrefUtil.setKey(LotteryCheckInUtil.CHECKIN_INFO, null);
        String url = NetHandler.getBaseUrl();
        // Local port 9 is the discard port and is expected to refuse the connection, so the
        // request fails. The base URL is restored in finally, so later tests reach the server
        // again.
        System.setProperty(NetHandler.BASE_URL_PROPERTY, "http://127.0.0.1:9/");
        try {
            final Boolean[] checkedIn = {null};
            LotteryCheckInUtil.checkIn(success -> checkedIn[0] = success);
            TestApp.idleUntil(() -> checkedIn[0] != null);

            assertFalse(checkedIn[0]);
            // The failure shows the app's network toast and leaves CHECKIN_INFO unset.
            assertEquals("当前网络不佳，请检查网络设置", ShadowToast.getTextOfLatestToast());
            assertNull(PrefUtil.getKeyString(LotteryCheckInUtil.CHECKIN_INFO, null));
        } finally {
            System.setProperty(NetHandler.BASE_URL_PROPERTY, url);
        }
    }
}
