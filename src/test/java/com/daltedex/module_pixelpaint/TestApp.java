package com.daltedex.module_pixelpaint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.util.FastClickUtils;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Shared test steps: waiting on the main looper for work that other threads finish, loading the
 * shipped catalogue as the home screen does, and saving what a screen shows.
 */
public class TestApp {

    /**
     * Runs the main looper until the condition holds, 10 s at most, and fails if it never does.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * A new ModelManager, as after a restart of the app, loaded to the end.
     */
    public static ModelManager loadCatalogue() throws Exception {
        ModelManager.sInst = null;
        final ModelManager manager = ModelManager.getInstance();
        manager.initData();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.isInit();
            }
        });
        return manager;
    }

    /**
     * The app drops a tap that comes too soon after any earlier one (FastClickUtils), so a test's
     * tap as a user makes it follows no leftover tap of another test.
     */
    public static void forgetLastTap() {
        ReflectionHelpers.setField(FastClickUtils.getInstance(), "lastClickTime", 0L);
    }

    /**
     * Saves the screen as target/<name>.png (needs native graphics to hold pixels).
     */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
