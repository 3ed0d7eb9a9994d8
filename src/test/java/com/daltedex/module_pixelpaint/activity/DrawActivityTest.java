/*
 * Robolectric tests of DrawActivity on image 1001, plus static helpers that DrawActivityExpTest
 * reuses. open() builds a screen and runs the looper until the palette and cell size are ready;
 * touch() turns a row and column into screen coordinates, tap() and tapAll() paint through real
 * touch events, and painted() counts cells from the screen's RoundData. The tests cover painting
 * to the end and reopening, wrong colours and the eraser, moving between colours, bombs, the
 * progress gift, auto draw, the ad timer and the bomb card.
 */
package com.daltedex.module_pixelpaint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.DbHelperTest;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ColorItemView;
import com.daltedex.module_pixelpaint.view.DrawView;
import com.daltedex.module_pixelpaint.view.ToolBombView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The colour-by-number screen on image 1001 (10 x 10: colour 1 in rows 3-8, colour 2 the roof in
 * rows 0-2, colour 3 all of row 9, the rest empty; 58 cells to paint).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    /**
     * Image used by both test classes, with the layout described above.
     */
    static final String ID = "1001";

    @Before
    public void setUp() throws Exception {
        // Cleared and reloaded before each test, so no painting carries over.
        DbHelperTest.clearWork();
        TestApp.loadCatalogue();
    }

    public static ActivityController<DrawActivity> open(String id) throws Exception {
        return open(DrawActivity.class, new Intent().putExtra("image_id", id));
    }

    /**
     * Either colour-by-number screen, once its picture is loaded and laid out.
     */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws Exception {
        // The class is set on the given intent, so its extras, such as image_id and style, reach
        // the screen.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        final ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        final T a = controller.get();
        // touch() needs both a filled palette and a cell size above zero before it can place
        // events on cells.
        TestApp.idleUntil(() -> ((ViewGroup) a.findViewById(R.id.color_list)).getChildCount() > 0 && view(a).getCurSize() > 0);
        return controller;
    }

    static DrawView view(Activity a) {
        return a.findViewById(R.id.canvas);
    }

    static RoundData data(Activity a) {
        // Each screen keeps roundData in its own field, so the runtime type decides where to read
        // it.
        return a instanceof DrawActivity ? ((DrawActivity) a).roundData : ((DrawActivityExp) a).roundData;
    }

    static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs everything due by then; idle(0)
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A touch on the centre of a cell, while the whole picture shows.
     */
    static void touch(Activity a, int action, int row, int col) {
        DrawView v = view(a);
        float size = v.getCurSize();
        // The picture is centred, so the margin is half the spare width; with width 480, size 40
        // and 10 columns the margin is (480 - 400) / 2 = 40, and column 3's centre lies at 40 +
        // 3.5 x 40 = 180.
        float x = (v.getWidth() - size * data(a).col) / 2 + (col + 0.5f) * size;
        float y = (v.getHeight() - size * data(a).row) / 2 + (row + 0.5f) * size;
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(Activity a, int row, int col) {
        touch(a, MotionEvent.ACTION_DOWN, row, col);
        touch(a, MotionEvent.ACTION_UP, row, col);
        // Runs what the tap posted before the next step reads the result.
        idle(0);
    }

    /**
     * Taps every cell of a colour, then waits for the move to the next colour.
     */
    public static void tapAll(Activity a, int colorId) {
        for (int j = 0; j < data(a).row; j++) {
            for (int k = 0; k < data(a).col; k++) {
                // Only cells whose target colour matches are tapped, in row order.
                if (data(a).map.get(j).get(k).id == colorId) {
                    tap(a, j, k);
                }
            }
        }
        // 300 ms lets the screen move the active colour on after the last cell.
        idle(300);
    }

    /**
     * Nine right cells of colour 1, enough for the first progress gift on image 1001.
     */
    static void paintToTheFirstGift(Activity a) {
        // Cells 1 to 8 of row 3 plus cell 1 of row 4, all colour 1: 8 + 1 = 9 right cells.
        for (int k = 1; k < 9; k++) {
            tap(a, 3, k);
        }
        tap(a, 4, 1);
    }

    /**
     * Takes the gift dialog's right-hand choice: the bomb stock goes up to 3, the gift closes, and
     * the bomb icon shows once the animation over it ends.
     */
    static void takeTheRightChoice(Activity a, ProgressTipDialog dialog) {
        dialog.getView().findViewById(R.id.right).performClick();
        idle(0);
        assertEquals(3, GamePropsCountHelper.getInstance().getPropStorage(0));
        assertFalse(a.findViewById(R.id.progress_gift).isEnabled());
        assertTrue(shows(a, a.findViewById(R.id.boom).findViewById(R.id.img_tool)));
    }

    public static void pick(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Whether the screen shows the view itself at its centre, once what plays over it has ended.
     */
    static boolean shows(Activity a, View view) {
        // 2000 ms lets any animation over the view finish first.
        idle(2000);
        View root = a.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        Bitmap alone = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(alone));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view counts as shown when the screen's pixel at the view's centre equals the pixel
        // the view draws there on its own; anything drawn over it changes that pixel.
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2)
                == alone.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    static int painted(Activity a, boolean right) {
        int n = 0;
        for (java.util.List<Pixel> line : data(a).map) {
            for (Pixel p : line) {
                // A selected cell counts; with right set, it counts only if its painted colour
                // curId equals its target id.
                n += p.selected && (!right || p.curId == p.id) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void tapsAndALongPressDragPaintTheImageToTheEndSaveItAndReopenPainted() throws Exception {
        ActivityController<DrawActivity> controller = open(ID);
        DrawActivity a = controller.get();
        // The palette leaves out the white background: colours 1, 2, 3, with 1 active.
        assertEquals(3, a.colorGroup.getChildCount());
        // A palette entry's view id is its colour number.
        assertEquals(1, a.colorGroup.getChildAt(0).getId());
        assertEquals(1, a.drawView.getCurId());

        tapAll(a, 1);
        assertTrue(((ColorItemView) a.colorGroup.findViewById(1)).getFinished());
        // Finishing colour 1 moves the active colour to 2.
        assertEquals(2, a.drawView.getCurId());
        TestApp.screenshot(a, "draw-screen");
        tapAll(a, 2);
        assertEquals(3, a.drawView.getCurId());
        // Colour 3 is row 9: a long press on its first cell, then a drag along it.
        touch(a, MotionEvent.ACTION_DOWN, 9, 0);
        // Waiting past the long-press timeout switches the view into drawing, so the moves that
        // follow paint the cells they cross.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(a.drawView.isDrawing);
        for (int k = 1; k < 10; k++) {
            touch(a, MotionEvent.ACTION_MOVE, 9, k);
        }
        touch(a, MotionEvent.ACTION_UP, 9, 9);
        idle(300);

        assertEquals(58, painted(a, true));
        assertEquals(1f, DbHelper.queryImageWorkInfo(ID).progress, 0);
        // The finished work also shows as full progress for the image in its city's level.
        assertEquals(1f, ModelManager.getInstance().getCityLevel("北京").progressMap.get(ID), 0);
        assertEquals(R.drawable.correct_green,
                shadowOf(((android.widget.ImageView) a.findViewById(R.id.btn_share)).getDrawable()).getCreatedFromResId());

        // Pausing and stopping write cache.json; the wait covers the writing done off the main
        // thread before destroy.
        controller.pause().stop();
        TestApp.idleUntil(() -> new File(Util.getAppRoot(a) + ID + "/cache.json").exists());
        controller.destroy();
        // A new screen on the same image loads all 58 right cells again.
        assertEquals(58, painted(open(ID).get(), true));
    }

    static long timers() {
        // Counts live threads named the way java.util.Timer names its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void closingTheScreenEndsItsAdTimer() throws Exception {
        long before = timers();
        open(ID).pause().stop().destroy();
        // Passes once the Timer thread the screen started has ended and the count is back to its
        // earlier value.
        TestApp.idleUntil(() -> timers() == before);
    }

    @Test
    public void aWrongColourAndAPaintedEmptyCellDoNotCountAndTheEraserClearsThem() throws Exception {
        DrawActivity a = open(ID).get();
        tap(a, 3, 1);
        tap(a, 0, 4);
        tap(a, 0, 0);
        // (3,1) is colour 1 and right, (0,4) is roof painted with colour 1, (0,0) is an empty
        // cell: three are painted, yet progress counts only the right one, 1/58.
        assertEquals(3, painted(a, false));
        assertEquals(1f / 58, DbHelper.queryImageWorkInfo(ID).progress, 1e-6);

        pick(a, R.id.normal_eraser);
        tap(a, 0, 4);
        tap(a, 0, 0);
        tap(a, 3, 1);
        // Only the wrong cells are cleared; the right one stays.
        assertEquals(1, painted(a, false));
        assertEquals(1, painted(a, true));
    }

    @Test
    public void aStorylineTapPaintsTheCell() throws Exception {
        DrawActivity a = open(DrawActivity.class, new Intent().putExtra("image_id", ID).putExtra("style", 1)).get();
        tap(a, 3, 1);
        assertEquals(1, painted(a, true));
    }

    @Test
    public void aFinishedColourPassesToTheNextNumberElseToTheFirstOpenOne() throws Exception {
        DrawActivity a = open(ID).get();
        // Picks colour 2 by its view id while colour 1 is still open.
        pick(a, 2);
        tapAll(a, 2);
        assertEquals(3, a.drawView.getCurId());
        tapAll(a, 3);
        // With 2 and 3 done and no higher number left, the first unfinished colour, 1, becomes
        // active.
        assertEquals(1, a.drawView.getCurId());
    }

    @Test
    public void theBombPaintsAnAreaAndSpendsAPropAndWithNoneLeftAVideoAddsMore() throws Exception {
        GamePropsCountHelper.getInstance().savePropStorage(0, 1);
        DrawActivity a = open(ID).get();
        pick(a, R.id.boom);
        tap(a, 5, 4);
        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(0));
        // With the stock at 0 the count label is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.boom2).findViewById(R.id.tv_count).getVisibility());
        int area = painted(a, true);
        // The bomb paints an area around the tapped cell: more than ten right cells but not the
        // whole picture.
        assertTrue(area > 10 && area < 58);

        // A second bomb tap with no stock opens the dialog offering more instead of painting.
        tap(a, 5, 4);
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        more.findViewById(R.id.tv_click_to_claim_prop).performClick();
        idle(0);
        // Claiming adds two bombs and leaves the picture as it was.
        assertEquals(2, GamePropsCountHelper.getInstance().getPropStorage(0));
        assertEquals(area, painted(a, true));
    }

    @Test
    public void theSideBombButtonTakesTapsAgainAfterItsVideo() throws Exception {
        GamePropsCountHelper.getInstance().savePropStorage(5, 1);
        DrawActivity a = open(ID).get();
        pick(a, R.id.sbmlview);
        // The side button takes taps again after being picked.
        assertTrue(a.findViewById(R.id.sbmlview).isClickable());
    }

    @Test
    public void theQuarterGiftOpensTheProgressDialogWhoseChoiceAddsProps() throws Exception {
        DrawActivity a = open(ID).get();
        paintToTheFirstGift(a);
        // The gift state is kept in a preference per image.
        assertEquals("25%", PrefUtil.getKeyString("draw_" + ID, ""));

        pick(a, R.id.progress_gift);
        ProgressTipDialog dialog = (ProgressTipDialog) a.getSupportFragmentManager().findFragmentByTag("progressTipDialog");
        assertNotNull(dialog);
        takeTheRightChoice(a, dialog);
    }

    @Test
    public void autoDrawAfterItsVideoPaintsByItselfUntilItsMinuteEnds() throws Exception {
        DrawActivity a = open(ID).get();
        pick(a, R.id.auto_draw);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Right after the video nothing is painted yet.
        assertEquals(0, painted(a, false));
        // At the first speed, 2, one cell every 100 ms.
        idle(100);
        idle(100);
        // Two 100 ms steps paint two cells.
        assertEquals(2, painted(a, true));
        // While auto draw runs, the window keeps the screen on.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // 61 seconds cover the minute, after which all 58 cells are done and the flag is cleared.
        for (int i = 0; i < 61; i++) {
            idle(1000);
        }
        assertEquals(58, painted(a, true));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(a.findViewById(R.id.auto_draw).isClickable());
    }

    /**
     * A "11s" bomb card, given each of the counts in turn.
     */
    static View bombCard(int... counts) {
        // Built directly with a tool_bomb_name attribute, with no screen around it.
        ToolBombView card = new ToolBombView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tool_bomb_name, "11s").build());
        for (int count : counts) {
            card.setNum(count);
        }
        return card;
    }

    @Test
    public void anEmptyBombCardShowsItsAdButtonWithItsLabelAgain() {
        // Going from one bomb down to zero shows the ad button and its label again.
        View card = bombCard(1, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tool_sbml_ad_btn).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tool_sbml_ad_btn_text).getVisibility());
    }

    @Test
    public void theBombCardsAdButtonLeavesNoBreathingRunningOnceHidden() {
        // Animators registered with the shared AnimationHandler before the card exists.
        int running = AnimationHandler.getAnimationCount();
        bombCard(0, 0, 3);
        // Going from no stock to 3 hides the ad button, and its breathing animation must not stay
        // registered.
        assertEquals(running, AnimationHandler.getAnimationCount());
    }
}
