/*
 * Tests the prop-stock singleton. Stock is kept per prop, cannot drop below zero, is stored in the
 * host preferences, and video awards are multiplied during a round until the multiplier is reset.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import static org.junit.Assert.assertEquals;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.data.GameProps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePropsCountHelperTest {
    private GamePropsCountHelper helper;

    @Before
    public void setUp() {
        // A singleton, so its award multiplier carries over between tests. setUp resets it to the
        // normal value first.
        helper = GamePropsCountHelper.getInstance();
        helper.resetAwardMulti();
    }

    @Test
    public void stockIsKeptPerPropAndNeverGoesBelowZero() {
        // Trace: the glass starts at 1, and two uses leave 0, not -1. The bomb gets 3 and one use
        // leaves 2. BOMB_5 is never touched and reads 0.
        helper.savePropStorage(GameProps.PERSPECTIVE_GLASS, 1);
        helper.addAwardProp(GameProps.BOMB, 3);
        helper.useOneProp(GameProps.BOMB);
        helper.useOneProp(GameProps.PERSPECTIVE_GLASS);
        helper.useOneProp(GameProps.PERSPECTIVE_GLASS);

        assertEquals(2, helper.getPropStorage(GameProps.BOMB));
        assertEquals(0, helper.getPropStorage(GameProps.PERSPECTIVE_GLASS));
        assertEquals(0, helper.getPropStorage(GameProps.BOMB_5));
        // kept in the host's preferences, so it outlives the screen and the process
        assertEquals(2, PrefUtil.getKeyInt("game_prop_storage_" + GameProps.BOMB, -1));
    }

    @Test
    public void videoAwardDoublesDuringARound() {
        // Award 101 normally gives 2 bombs. Doubled it is worth 4, so stock goes from 2 to 6.
        // After the reset the award is worth 2 again.
        helper.sendAwardProp(GameProps.BOMB, 101);
        assertEquals(2, helper.getPropStorage(GameProps.BOMB));

        helper.startDoubleAward();
        assertEquals(4, helper.getAwardCount(101));
        helper.sendAwardProp(GameProps.BOMB, 101);
        assertEquals(6, helper.getPropStorage(GameProps.BOMB));

        helper.resetAwardMulti();
        assertEquals(2, helper.getAwardCount(101));
    }
}
