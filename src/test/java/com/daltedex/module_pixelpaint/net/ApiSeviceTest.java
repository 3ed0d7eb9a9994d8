/*
 * Exercises ApiSevice's lottery calls against the test server. Each call is given a
 * TestServer.Answer whose result is read back through await(). totals() reads the current prize
 * count, which draws and awards are expected to change. The server keeps state between tests, so
 * each check compares against a count read just before the action rather than against a fixed
 * number.
 */
package com.daltedex.module_pixelpaint.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.module_pixelpaint.TestServer;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.bean.ResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApiSeviceTest {
    // The wheel's codes and the fragments each adds (LotteryActivity.onPanelStateStop).
    private static final int[] CODES = {8, 10, 20, 30, 40, 50, 60, 70};
    /**
     * Index-aligned with CODES: a code found at index i adds FRAGMENTS[i], so code 30 at index 3
     * adds 0.5. Arrays.binarySearch below needs CODES sorted ascending.
     */
    private static final float[] FRAGMENTS = {0, 1, 2, 0.5f, 0.2f, 0.1f, 0, 0};

    @Test
    public void drawsGiveWheelCodesAndTheTotalsFollowThem() throws Exception {
        // Draws until one gives fragments, 10 at most.
        float gained = 0;
        // The loop stops after the first draw that adds fragments. If none of the 10 draws gains
        // anything, only the zero branch of the is_sup check runs, and the test still passes.
        for (int n = 0; n < 10 && gained == 0; n++) {
            float before = totals().prize_count;
            TestServer.Answer<PrizeInfo> draw = new TestServer.Answer<PrizeInfo>() {};
            ApiSevice.getInstance().getLotteryProbability(0, draw);
            // A code that is not on the wheel gives a negative index, which the next assert
            // rejects.
            int i = Arrays.binarySearch(CODES, draw.await().result.prize);

            assertTrue(i >= 0);
            gained = FRAGMENTS[i];
            // is_sup must be 1 exactly when the code adds fragments, and 0 for codes 8, 60 and 70.
            assertEquals(gained > 0 ? 1 : 0, draw.result.is_sup);
            assertEquals(before + gained, totals().prize_count, 0.01f);
        }
    }

    @Test
    public void aDoublingIsGrantedOnlyWithTheRightSignature() throws Exception {
        float before = totals().prize_count;
        // A signature that is not the expected MD5 prefix is refused and must leave the count
        // unchanged.
        assertEquals("false", award("10", "0123456789"));
        assertEquals(before, totals().prize_count, 0.01f);

        // The accepted signature is the first 10 characters of MD5Util.getMD5 of "pixel_paint_"
        // plus the price. A granted doubling raises the count by exactly 1.
        assertEquals("true", award("10", MD5Util.getMD5("pixel_paint_10").substring(0, 10)));
        assertEquals(before + 1, totals().prize_count, 0.01f);
    }

    private static PrizeInfo totals() throws Exception {
        TestServer.Answer<PrizeInfo> answer = new TestServer.Answer<PrizeInfo>() {};
        ApiSevice.getInstance().getLotteryPrize(answer);
        return answer.await().result;
    }

    private static String award(String price, String sPrice) throws Exception {
        TestServer.Answer<ResultInfo> answer = new TestServer.Answer<ResultInfo>() {};
        // The JSON body is built by concatenation, so price and sPrice must contain no quotes.
        ApiSevice.getInstance().getLotteryAward("{\"s_price\":\"" + sPrice + "\",\"price\":\"" + price
                + "\",\"type\":\"double_kill\"}", answer);
        return answer.await().result.is_ok;
    }
}
