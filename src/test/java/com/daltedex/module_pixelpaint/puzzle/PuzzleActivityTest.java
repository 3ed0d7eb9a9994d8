/*
 * Drives PuzzleActivity under Robolectric, with native graphics on a fixed 360x640dp xhdpi screen,
 * and places pieces by replaying real input. A finger swipe lifts a piece out of the bottom list,
 * then synthetic system drag events are dispatched to the decor view. open launches the activity
 * the way the app does and waits for the piece list; drop and place move one piece; piece and
 * cellOf read where a piece now lies. Saved puzzles persist in the database across tests, so setUp
 * removes those of both test images, and several tests check what is stored after the activity is
 * destroyed.
 */
package com.daltedex.module_pixelpaint.puzzle;

import static com.daltedex.module_pixelpaint.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.data.DbManager;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.PuzzleFinishDialog;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzlePanel;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleView;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleViewHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PuzzleActivityTest {

    @Before
    public void setUp() {
        // saved puzzles outlive a test, the database stays open
        for (String id : new String[]{"1001", "1002"}) {
            // Every saved row of both images is deleted, so each test starts from an unplayed
            // puzzle.
            for (ImageModel saved : DbImageModel.findListByIdSync(id)) {
                DbManager.getInstance().delete(saved);
            }
        }
    }

    /**
     * Opens the puzzle of a catalogue image as the city page does, once its piece list is up.
     */
    public static ActivityController<PuzzleActivity> open(String id) throws Exception {
        // startActivity only records the intent. buildActivity then takes it through
        // getNextStartedActivity, so the extras are exactly those the app sets.
        PuzzleActivity.startActivity(BaseUtil.getAppContext(), TestApp.loadCatalogue().getImageByMaterialId(id));
        ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final RecyclerView list = controller.get().findViewById(R.id.recycler);
        // setup() returns before the adapter and its first item views exist, and drop needs those
        // views.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return controller;
    }

    /**
     * Pulls the piece up out of the list and lets it go with its centre over cell (line, column).
     */
    public static void place(PuzzleActivity activity, int index, int line, int column) {
        drop(activity, index, line + .5f, column + .5f);
    }

    /**
     * Lets the piece go with its centre down and across the panel, in cells: the finger's swipe
     * hands it to the drag container, the system drag ends in a drop there.
     */
    static void drop(PuzzleActivity activity, int index, float down, float across) {
        View window = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.recycler);
        int position = 0;
        // Maps the piece index to its adapter position by item id. The piece must still be in the
        // list.
        while (list.getAdapter().getItemId(position) != index) {
            position++;
        }
        list.scrollToPosition(position);
        // Lets the scroll lay out, so findViewHolderForAdapterPosition gives a holder for the
        // item.
        idle(100);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        item.getLocationInWindow(at);
        // Centre of the item in window coordinates, matching events dispatched to the decor view.
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 16 ms apart, each 1px right and 15px up, end 20px right and 300px above the
        // press. This mostly upward swipe is the gesture that lifts the piece.
        for (int i = 1; i <= 20; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + i, y - i * 15, 0));
        }
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // The touch stream is closed with a cancel at the swipe's end point rather than with an
        // up.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_CANCEL, x, y - 300, 0));
        // The lifted piece is taken as the first child of the root container. It travels as the
        // local state of all three drag events.
        View piece = ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
        View panel = activity.findViewById(R.id.puzzlePanel);
        panel.getLocationInWindow(at);
        // Cell size in px is the panel width over slices per side. For 3 slices on a 900px panel
        // it is 300px, so down .5 and across 1.5 drops at 450px right and 150px down from the
        // panel's corner.
        float cell = panel.getWidth() / (float) PuzzleConfig.get().getSlice();
        drag(window, DragEvent.ACTION_DRAG_STARTED, x, y, piece);
        drag(window, DragEvent.ACTION_DROP, at[0] + across * cell, at[1] + down * cell, piece);
        drag(window, DragEvent.ACTION_DRAG_ENDED, 0, 0, piece);
        // Runs 500 ms of main-looper time, so work posted after the drop is done before callers
        // inspect the panel.
        idle(500);
    }

    static void drag(View window, int action, float x, float y, View piece) {
        window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                .setLocalState(piece).setResult(true).build());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs everything due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static PuzzleView piece(PuzzleActivity activity, int index) {
        PuzzlePanel panel = activity.findViewById(R.id.puzzlePanel);
        // Scans the panel's children with no bound, so the piece must already be on the panel.
        // Past the last child getChildAt returns null and the call on it fails.
        for (int i = 0; ; i++) {
            PuzzleView piece = (PuzzleView) panel.getChildAt(i);
            if (piece.getPuzzleSlice().index == index) {
                return piece;
            }
        }
    }

    static int cellOf(PuzzleView piece) {
        return piece.getPuzzleSlice().line * PuzzleConfig.get().getSlice() + piece.getPuzzleSlice().column;
    }

    @Test
    public void draggingEveryPieceHomeFinishesThePuzzleAndStoresIt() throws Exception {
        // PuzzleConfig is a single process-wide instance, so the size left by an earlier test is
        // reset here.
        PuzzleConfig.get().setPanelSize(0); // as in a new process
        ActivityController<PuzzleActivity> controller = open("1001");
        PuzzleActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        while (list.getAdapter().getItemCount() > 0) {
            int index = (int) list.getAdapter().getItemId(0);
            place(activity, index, index / 3, index % 3);
        }
        TestApp.screenshot(activity, "puzzle-finished");
        idle(2500); // the picture's scale, the finish animation, then the dialog a second later
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PuzzleFinishDialog && dialog.isShowing());
        // Closing the finish dialog finishes the activity. The lifecycle is then run to destroy,
        // and the stored row is polled for.
        dialog.findViewById(R.id.btn_finish_close).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        idleUntil(() -> DbImageModel.findByIdSync("1001") != null);
        // A finished puzzle is stored with progress 1 and all nine slices, and its id joins the
        // city's finished list.
        assertEquals(1f, DbImageModel.findByIdSync("1001").progress, 0);
        assertEquals(9, DbImageModel.findByIdSync("1001").getPuzzleSlices().size());
        assertTrue(ModelManager.getInstance().getCityLevel("北京").finishedImageIds.contains("1001"));
    }

    @Test
    public void aPieceDroppedOffCentreInsideItsCellRestsThere() throws Exception {
        PuzzleActivity activity = open("1002").get();
        // Down .9 and across .85 cells keeps the centre inside cell 0, though far from its middle
        // at .5, .5.
        drop(activity, 0, .9f, .85f);
        assertEquals(0, cellOf(piece(activity, 0)));
    }

    @Test
    public void onlyNeighboursLyingTheSameWayRoundAsInThePictureGoTogether() throws Exception {
        PuzzleActivity activity = open("1001").get();
        place(activity, 0, 0, 0);
        place(activity, 1, 1, 0); // its home lies right of 0, here it lies below
        place(activity, 2, 1, 1);
        // Piece 0 has no neighbour lying as in the picture, so its group is itself alone. Pieces 1
        // and 2 lie side by side as at home (2 right of 1), so each forms a group of two.
        assertEquals(1, PuzzleViewHelper.checkSnap(piece(activity, 0)).size());
        assertEquals(2, PuzzleViewHelper.checkSnap(piece(activity, 1)).size());
    }

    @Test
    public void leavingHalfWayAndReopeningRestoresThePlacedPieces() throws Exception {
        ActivityController<PuzzleActivity> controller = open("1002");
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        // 1002 is 2 by 2, so cells are index / 2 and index % 2. home goes to its own cell; astray
        // goes to the lowest cell that is neither piece's home, for example cell 2 when the ids
        // are 0 and 1.
        int home = (int) list.getAdapter().getItemId(0);
        int astray = (int) list.getAdapter().getItemId(1);
        int cell = 0;
        while (cell == home || cell == astray) {
            cell++;
        }
        place(controller.get(), home, home / 2, home % 2);
        place(controller.get(), astray, cell / 2, cell % 2);
        // astray's pixel x is kept to check that restoring puts it back exactly, not only in the
        // same cell.
        float x = piece(controller.get(), astray).getX();
        TestApp.screenshot(controller.get(), "puzzle-half");
        controller.pause().stop().destroy();
        idleUntil(() -> DbImageModel.findByIdSync("1002") != null);

        PuzzleActivity activity = open("1002").get();
        list = activity.findViewById(R.id.recycler);
        // Two of four pieces were placed, so two remain in the list. Progress 0.25 counts only the
        // piece lying at home.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0.25f, ((PuzzlePanel) activity.findViewById(R.id.puzzlePanel)).getProgress(), 0);
        assertEquals(cell, cellOf(piece(activity, astray)));
        assertEquals(x, piece(activity, astray).getX(), 0.01f);
        assertEquals(home, cellOf(piece(activity, home)));
    }

    @Test
    public void theHintWithNoPropsLeftGivesTwoThroughTheVideoAndShowsThePicture() throws Exception {
        PuzzleActivity activity = open("1001").get();
        View hint = activity.findViewById(R.id.iv_show_src);
        TextView count = activity.findViewById(R.id.tv_count_down);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility()); // no banner ad

        hint.performClick();
        idle(100);
        // With no hint props left, the first click grants two of prop 8 through the video path.
        // The count badge shows the two, and the source picture stays hidden at alpha 0.
        assertEquals(2, GamePropsCountHelper.getInstance().getPropStorage(8));
        assertEquals("2", count.getText().toString());
        assertEquals(0f, activity.findViewById(R.id.src).getAlpha(), 0);

        // The second click spends one prop, shows the picture at alpha 0.4 and starts a countdown,
        // whose 5s text is polled for.
        hint.performClick();
        assertEquals(1, GamePropsCountHelper.getInstance().getPropStorage(8));
        assertEquals(0.4f, activity.findViewById(R.id.src).getAlpha(), 0.001f);
        TextView left = activity.findViewById(R.id.tv_show_src_count_down);
        idleUntil(() -> "5s".equals(left.getText().toString()) && left.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFinishedEdgeIsFixedAlsoAfterAPuzzleOfAnotherSize() throws Exception {
        PuzzleActivity small = open("1002").get();
        place(small, 0, 0, 0);
        place(small, 1, 0, 1);
        assertFalse(touches(piece(small, 1)));
        small.finish();
        PuzzleActivity large = open("1001").get();
        place(large, 0, 0, 0);
        place(large, 1, 0, 1);
        assertTrue(touches(piece(large, 1)));
        place(large, 2, 0, 2);
        assertFalse(touches(piece(large, 1)));
    }

    /**
     * Whether the piece takes a finger put on it, that is, can be dragged.
     */
    static boolean touches(View piece) {
        // Presses at (10, 10) in the piece's own coordinates. The result is true when a view under
        // that point consumes the down.
        long t = SystemClock.uptimeMillis();
        return piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }
}
