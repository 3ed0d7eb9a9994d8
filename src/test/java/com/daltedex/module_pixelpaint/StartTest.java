/*
 * Robolectric test of the start screen: each test begins from an empty work database, builds
 * PixelPaintExpEntry with a fresh catalogue, waits until the first card has an image, then checks
 * the first city page and saves a screenshot. start() and clearSavedWork() are public and static,
 * so other tests can reach the same state.
 */
package com.daltedex.module_pixelpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.data.DbHelperTest;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.data.DbManager;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Starts the app: `mvn -q -B test -Dtest=StartTest` opens the start screen, waits for the catalogue
 * and saves the home screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void freshInstall() {
        // Runs before each test so saved work from an earlier test cannot change what the home
        // screen shows.
        clearSavedWork();
    }

    /**
     * As after a fresh install: no puzzle or painting kept (the database outlives a test).
     */
    public static void clearSavedWork() {
        DbHelperTest.clearWork();
        // Deletes each image model the database still lists, after the work tables are cleared.
        for (ImageModel saved : DbImageModel.findAllSync()) {
            DbManager.getInstance().delete(saved);
        }
    }

    /**
     * The start screen, its catalogue loaded and the first city page laid out.
     */
    public static ActivityController<PixelPaintExpEntry> start() throws Exception {
        // Dropping the singleton makes the screen load the catalogue anew instead of reusing one
        // from an earlier test.
        ModelManager.sInst = null;
        ActivityController<PixelPaintExpEntry> controller = Robolectric.buildActivity(PixelPaintExpEntry.class);
        final PixelPaintExpEntry activity = controller.setup().get();
        // Waits until the card list has a child and its first card's image has a drawable, which
        // arrives only after the looper runs work posted by other threads.
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView cards = activity.findViewById(R.id.recycler_view);
                return cards != null && cards.getChildCount() > 0
                        && ((ImageView) cards.getChildAt(0).findViewById(R.id.iv_card)).getDrawable() != null;
            }
        });
        return controller;
    }

    @Test
    public void startShowsTheFirstCityWithItsCardsAndLevel() throws Exception {
        PixelPaintExpEntry activity = start().get();
        // Taken before the assertions, so the picture is written even if one of them fails.
        TestApp.screenshot(activity, "home");

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Two city pages, and the first is the one shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.lottie_loading).getVisibility());
        RecyclerView cards = activity.findViewById(R.id.recycler_view);
        // The first city has three cards.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("天安门", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_locate)).getText().toString());
        assertEquals("Lv.1", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("上海", ((TextView) activity.findViewById(R.id.tv_next)).getText().toString());
        assertTrue(new File("target/home.png").length() > 0);
    }
}
