package com.daltedex.module_pixelpaint.fragment;

import static com.daltedex.module_pixelpaint.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.StartTest;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.FastClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFragmentTest {

    /**
     * A tap as a user makes it, never inside the shared fast-click window of the one before.
     */
    static void tap(View view) throws Exception {
        Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(FastClickUtils.getInstance(), 0);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The view of the pager's page for that city position.
     */
    static View page(PixelPaintExpEntry activity, int position) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment wrapper : home.getChildFragmentManager().getFragments()) {
            if (wrapper.getArguments().getInt("position_param") == position) {
                return wrapper.getView();
            }
        }
        return null;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void nextAndPreviousMoveBetweenTheCities() throws Exception {
        PixelPaintExpEntry activity = StartTest.start().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView next = activity.findViewById(R.id.tv_next);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_pre).getVisibility());

        tap(activity.findViewById(R.id.ll_next));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_pre)).getText().toString());
        assertEquals("上海", next.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_locked).getVisibility());

        tap(activity.findViewById(R.id.ll_pre));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_pre).getVisibility());
    }

    @Test
    public void buyingTheTicketUnlocksTheCityAndGrowsThePager() throws Exception {
        ActivityController<PixelPaintExpEntry> controller = StartTest.start();
        PixelPaintExpEntry activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        tap(activity.findViewById(R.id.ll_next));
        View ticket = page(activity, 1);
        assertEquals("上海", ((TextView) ticket.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("北京", ((TextView) ticket.findViewById(R.id.hr_curr_name)).getText().toString());
        assertNull(ticket.findViewById(R.id.recycler_view));
        StartTest.screenshot(activity, "ticket.png");

        tap(ticket.findViewById(R.id.btn_buy_ticket));

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, ModelManager.getInstance().getCityByName("上海").cityLockType);
        idleUntil(() -> page(activity, 1) != null && page(activity, 1).findViewById(R.id.recycler_view) != null);
        RecyclerView cards = page(activity, 1).findViewById(R.id.recycler_view);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tv_next)).getText().toString());

        // the unlock is kept, and the next start opens on the city reached
        controller.pause().stop().destroy();
        PixelPaintExpEntry again = StartTest.start().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void tappingAnOpenCardOpensItsPuzzle() throws Exception {
        PixelPaintExpEntry activity = StartTest.start().get();
        RecyclerView cards = page(activity, 0).findViewById(R.id.recycler_view);

        tap(cards.getChildAt(0));

        Intent puzzle = nextStarted();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals("1001", ((ImageModel) puzzle.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).imageId);
    }

    @Test
    public void unlockingALockedCardPlaysTheVideoAndOpensThePuzzle() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PixelPaintExpEntry activity = StartTest.start().get();
        View city = page(activity, 0);
        RecyclerView cards = city.findViewById(R.id.recycler_view);

        tap(cards.getChildAt(2));
        assertNull(nextStarted());
        View card = city.findViewById(R.id.blank_content);
        assertEquals(View.VISIBLE, card.getVisibility());
        StartTest.screenshot(activity, "card.png");

        tap(card.findViewById(R.id.btn_unlock));

        Intent puzzle = nextStarted();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals("1003", ((ImageModel) puzzle.getParcelableExtra("INTENT_KEY_IMAGE_MODEL")).imageId);
        assertEquals(0, ModelManager.getInstance().getImageByMaterialId("1003").unlockType);
        assertFalse(PrefUtil.getKeyBoolean("lock_image_1003", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, city.findViewById(R.id.blank).getVisibility());
    }
}
