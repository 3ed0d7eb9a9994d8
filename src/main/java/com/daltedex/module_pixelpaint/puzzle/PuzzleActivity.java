/*
 * Screen for one jigsaw game built from the ImageModel passed in its intent. onCreate binds the
 * views and waits for the panel's first layout to size the pieces through PuzzleConfig.
 * restoreIfNeed then loads saved slices on an IO thread, and initRecyclerView fills the tray with
 * the piece indices that are still left. Pieces move from tray to panel through ItemTouchHelper
 * and the root's drag listener, and back through tryConsumeDragView, with mBlockList and the
 * adapter kept in step. Optional ads, a reward video that grants peeks at the source image, and
 * progress saving in onPause run alongside. Rx subscriptions are collected and released in
 * onDestroy.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.PuzzleFinishDialog;
import com.daltedex.module_pixelpaint.framework.SourceWrapper;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.daltedex.module_pixelpaint.puzzle.view.DragContainer;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzlePanel;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleView;
import com.daltedex.module_pixelpaint.puzzle.view.PuzzleViewHelper;
import com.daltedex.module_pixelpaint.util.StringUtils;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PuzzleActivity extends BaseAppCompatActivity {
    public static final String TAG = "PuzzleActivity";
    private static String INTENT_KEY_IMAGE_MODEL = "INTENT_KEY_IMAGE_MODEL";
    private DragContainer mRootView;
    private ImageView mIvBack; //返回图标
    private ImageView mIvShowSrc; // 显示原图
    private TextView mTvTitle; //标题
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView mRecyclerH;  //选块列表
    private DragItemHelperCallback dragHelper;
    /**
     * Piece indices still in the tray, in adapter order. Every insert into it is paired with
     * notifyItemInserted at the same position so the RecyclerView stays consistent with the list.
     */
    private ArrayList<Integer> mBlockList;
    private PuzzleBlockAdapter mBlockAdapter;
    private PuzzlePanel puzzlePanel;
    /**
     * Set on the first win so later drag ends cannot replay the finish animation and dialog.
     */
    private boolean mIsHadWin;

    ImageModel imageModel;

    private ImageView mIvSrc; // 中间区域背景（原图）
    private HanRoundedTextView mTvLeftTime; // 显示原图剩余时间  N秒
    private HanRoundedTextView mTVCountDownTimes; // 限定原图剩余次数
    /**
     * While true, taps on the show-source icon are ignored; the countdown's completion clears it.
     */
    private boolean srcShowing; // 正在显示原图
    private LottieAnimationView mLavFinish;//拼图完成的动画
    private PuzzleFinishDialog mPuzzleFinishDialog;

    /**
     * Holds the ad refresh interval and each peek countdown so onDestroy can stop them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    private RewardVideoAdHelper mRewardVideoHelper;
    /**
     * Package-visible so the PuzzleActivity$6 ad listener classes can fill and wire these views.
     */
    FrameLayout mAdContainer;
    ImageView mIvAd;
    FrameLayout mAdView;
    TextView mTvAdTitle;
    TextView mTvAdDes;

    /**
     * Null when ads are switched off. Every use of it outside renderAd checks for that.
     */
    CommercialAdPresenter mStreamPresenter;

    /**
     * Builds the launch intent with the model as a parcelable extra under INTENT_KEY_IMAGE_MODEL,
     * which onCreate reads back.
     */
    public static void startActivity(Context context, ImageModel imageModel) {
        Intent intent = new Intent(context, PuzzleActivity.class);
        // Contexts that are neither an Activity nor a Service get FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when an activity is started from outside an activity.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY_IMAGE_MODEL, imageModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Without a parcelable model in the extras the screen finishes at once. Otherwise it binds
     * views, sets up the peek button and ads, and defers panel setup to the first layout pass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageView(this, null);
        setContentView(R.layout.activity_puzzle);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            imageModel = intent.getExtras().getParcelable(INTENT_KEY_IMAGE_MODEL);
        }
        if (imageModel == null) {
            finish();
            return;
        }

        mRootView = findViewById(R.id.root);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvShowSrc = findViewById(R.id.iv_show_src);
        mIvSrc = findViewById(R.id.src);
        mTVCountDownTimes = findViewById(R.id.tv_count_down);
        mTvLeftTime = findViewById(R.id.tv_show_src_count_down);
        mTvTitle.setText(imageModel.name);
        mIvBack.setOnClickListener(clickView -> onBackPressed());
        Glide.with(this)
                .load(Uri.parse(SourceWrapper.file(ResManager.getInstance().getPreview(imageModel.imageId)))).into(mIvSrc);
        mTVCountDownTimes.setVisibility(PixelPaintExpEntry.shouldShowAd() ? View.VISIBLE : View.GONE);
        mIvShowSrc.setVisibility(PixelPaintExpEntry.shouldShowAd() ? View.VISIBLE : View.GONE);
        // A peek uses one stored prop. With fewer than one left, the reward video is offered
        // instead, and taps during a running peek do nothing.
        mIvShowSrc.setOnClickListener(clickView -> {
            if (!srcShowing) {
                int count = GamePropsCountHelper.getInstance().getPropStorage(GameProps.PERSPECTIVE_GLASS);
                if (count < 1) {
                    showRewardAd();
                } else {
                    exeShowSrc();
                }
            }
        });


        mAdContainer = findViewById(R.id.ad_view_container);
        mIvAd = findViewById(R.id.ad_image);
        mAdView = findViewById(R.id.ad_view);
        mTvAdTitle = findViewById(R.id.tv_ad_title);
        mTvAdDes = findViewById(R.id.tv_ad_des);
        mRecyclerH = findViewById(R.id.recycler);
        puzzlePanel = findViewById(R.id.puzzlePanel);
        // Panel setup needs the measured width, so it waits for the first layout pass and then
        // removes itself to run only once. Scale maps the image's panel size to screen pixels:
        // a 1080 px wide panel over a panel size of 540 gives 2.
        puzzlePanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                puzzlePanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (imageModel == null) {
                    return;
                }
                float scale = puzzlePanel.getMeasuredWidth() / (float) imageModel.allWidth;
                initPanel(imageModel, scale);
                // restoreIfNeed must follow initPanel: the tray it builds reads the slice count,
                // scale and game id from PuzzleConfig, and initPanel sets them.
                restoreIfNeed();
            }
        });
        mLavFinish = findViewById(R.id.lav_finish);
        initStreamAd();
        initRewardAd();
        // Shows the current prop count on the button before any peek or reward changes it.
        updateShowSrcStatus(GamePropsCountHelper.getInstance().getPropStorage(GameProps.PERSPECTIVE_GLASS));
        // Increments the persisted open counter. A stored 4 becomes 5, and a missing value counts
        // as 0 and becomes 1.
        long count = PrefUtil.getKeyLong(Constants.KEY_OPEN_DRAWACTIVITY_COUNT, 0);
        PrefUtil.setKey(Constants.KEY_OPEN_DRAWACTIVITY_COUNT, ++count);
        StatRecorder.recordEvent("path_homepage", "puzzle_page_show");
    }

    /**
     * Keeps the bottom banner fresh; with ads off it only hides the container.
     */
    private void initStreamAdInterval() {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        // The first tick comes after 15 s, then one every 15 s. Ticks arrive on the main thread,
        // errors are ignored, and the subscription lives until onDestroy.
        Subscription intervalSub = Observable.interval(15, 15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        refreshStreamAd();
                    }
                });
        mCompositeSubscription.add(intervalSub);
    }

    /**
     * Asks the presenter for a 96×54 dp ad if one is needed. This is a no-op when ads are off and
     * the presenter is null.
     */
    private void refreshStreamAd() {
        if (mStreamPresenter != null) {
            mStreamPresenter.fetchIfNeeded(DimentionUtil.dp2px(96), DimentionUtil.dp2px(54));
        }
    }

    private void initRewardAd() {
        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_REWARD_PROPERTY_TU);
        // A full view and a close each add two peeks and refresh the button. A failed video grants
        // nothing.
        mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List list) {
                GamePropsCountHelper.getInstance().addAwardProp(GameProps.PERSPECTIVE_GLASS, 2);
                int count = GamePropsCountHelper.getInstance().getPropStorage(GameProps.PERSPECTIVE_GLASS);
                updateShowSrcStatus(count);
            }

            @Override
            public void onVideoFailed(View view, List list) {

            }

            @Override
            public void onVideoClosed(View view, List list) {
                GamePropsCountHelper.getInstance().addAwardProp(GameProps.PERSPECTIVE_GLASS, 2);
                int count = GamePropsCountHelper.getInstance().getPropStorage(GameProps.PERSPECTIVE_GLASS);
                updateShowSrcStatus(count);
            }
        });
    }

    /**
     * Starts a five-second peek. It shows the source image at 40% opacity over the board, takes
     * one prop from storage and updates the button before the countdown begins.
     */
    private void exeShowSrc() {
        mIvSrc.setVisibility(View.VISIBLE);
        mIvSrc.setAlpha(0.4f);
        mTvLeftTime.setVisibility(View.VISIBLE);
        srcShowing = true;
        // Decrements the stored count by one (e.g. 3 becomes 2), saves it, and shows the new
        // value.
        int count = GamePropsCountHelper.getInstance().getPropStorage(GameProps.PERSPECTIVE_GLASS);
        count--;
        GamePropsCountHelper.getInstance().savePropStorage(GameProps.PERSPECTIVE_GLASS, count);
        updateShowSrcStatus(count);
        // take(6) with 5 minus the tick yields 5, 4, 3, 2, 1, 0, the first at once and then one
        // per second. The label reads 5s down to 0s, and completion follows the last tick.
        Subscription countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(6)
                .map(aLong -> 5 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Only alpha is reset, so the view stays VISIBLE but transparent; the win
                        // sequence later raises alpha back to 1.
                        mIvSrc.setAlpha(0.0f);
                        mTvLeftTime.setVisibility(View.GONE);
                        srcShowing = false;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        mTvLeftTime.setText(String.format("%ds", aLong));
                    }
                });
        mCompositeSubscription.add(countDown);
    }

    /**
     * When count is above zero, shows the remaining count and the normal icon. Otherwise it hides
     * the count and switches to the alternate icon. Nothing changes when ads are off, since
     * onCreate hid both views then.
     */
    private void updateShowSrcStatus(int count) {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return;
        }
        if (count > 0) {
            mTVCountDownTimes.setVisibility(View.VISIBLE);
            mTVCountDownTimes.setText(String.format("%d", count));
            mIvShowSrc.setImageResource(R.drawable.ic_show_src);
        } else {
            mTVCountDownTimes.setVisibility(View.GONE);
            mIvShowSrc.setImageResource(R.drawable.ic_show_src_2);
        }
    }

    /**
     * Requests a reward video tied to the peek prop, anchored on the show-source icon. Granted
     * props arrive through the callback set in initRewardAd, and nothing happens if the helper is
     * null.
     */
    private void showRewardAd() {
        if (mRewardVideoHelper != null) {
            List<Integer> rewardProps = new ArrayList<>();
            rewardProps.add(GameProps.PERSPECTIVE_GLASS);
            mRewardVideoHelper.startRewardAD(findViewById(R.id.iv_show_src), rewardProps);
        }
    }

    /**
     * 显示拼图成功的弹窗
     */
    private void showPuzzleFinishDialog() {
        // Dismisses any dialog already showing so a second call does not stack two.
        if (mPuzzleFinishDialog != null && mPuzzleFinishDialog.isShowing()) {
            mPuzzleFinishDialog.dismiss();
        }
        mPuzzleFinishDialog = new PuzzleFinishDialog(this, imageModel);
        mPuzzleFinishDialog.setAdListener(new PuzzleFinishDialog.CloseAdListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {

            }

            // Closing the finish dialog ends the game screen.
            @Override
            public void onClickCloseBtn() {
                finish();
            }
        });
        // Skips showing when Util.activityIsAlive reports false. This call arrives a second after
        // the Lottie animation starts, so the activity may be gone by then.
        if (Util.activityIsAlive(this)) {
            mPuzzleFinishDialog.show();
        }
    }

    /**
     * Creates the banner presenter with PuzzleActivity$6 as its render target, fetches the first
     * ad at 96×54 dp and starts the 15 s refresh. With ads off the presenter stays null.
     */
    private void initStreamAd() {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }
        mStreamPresenter = new CommercialAdPresenter(this, Constants.AD_PUZZLE_BOTTOM_BANNER_TU,
                new PuzzleActivity$6(this), 1);
        mStreamPresenter.fetchIfNeeded(DimentionUtil.dp2px(96), DimentionUtil.dp2px(54));
        initStreamAdInterval();
    }

    /**
     * Restarts the paint background music and asks for a fresh banner each time the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getSoundManager(this).playLongBgm(SoundManager.PAINT_BGM);
        refreshStreamAd();
    }

    /**
     * Saves progress whenever the screen leaves the foreground. One progress value is read and
     * written to the stored image record with a panel snapshot, to DbHelper and to ModelManager,
     * and then the music stops.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (puzzlePanel == null) {
            return;
        }
        float progress = puzzlePanel.getProgress();
        DbImageModel.updateOrSave(PuzzleConfig.get().getGameId(), progress,
                puzzlePanel.getSnapshot(), null);
        DbHelper.saveOrUpdateImageProgress(PuzzleConfig.get().getGameId(), progress);
        ModelManager.getInstance().updateImageProgress(PuzzleConfig.get().getGameId(), progress);
        SoundManager.getSoundManager(this).stopLongBgm(SoundManager.PAINT_BGM);
    }

    /**
     * Releases the reward and banner helpers and cancels every subscription collected in
     * mCompositeSubscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.onDestroy();
        }
        if (mStreamPresenter != null) {
            mStreamPresenter.onDestroy();
        }
        mCompositeSubscription.unsubscribe();
    }


    /**
     * Loads the saved slices for the current game id off the main thread. It builds the tray from
     * the pieces not already on the panel, and an error, a null record or a record without slices
     * builds a full tray.
     */
    private void restoreIfNeed() {
        if (puzzlePanel == null) {
            initRecyclerView(null);
            return;
        }
        Observable.<ImageModel>create(subscriber -> {
            try {
                ImageModel imageModel = DbImageModel.findByIdSync(PuzzleConfig.get().getGameId());
                subscriber.onNext(imageModel);
                subscriber.onCompleted();
            } catch (Exception e) {
                // A failed lookup emits an empty ImageModel instead of an error, so the
                // main-thread handler below chooses between restore and a fresh tray.
                subscriber.onNext(new ImageModel());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageModel -> {
                            // Places the restored pieces on the panel first, then passes the same
                            // slices so the tray leaves those indices out.
                            if (puzzlePanel != null && imageModel != null && imageModel.getPuzzleSlices() != null &&
                                    !imageModel.getPuzzleSlices().isEmpty()) {
                                puzzlePanel.restore(imageModel.getPuzzleSlices());
                                initRecyclerView(imageModel.getPuzzleSlices());
                            } else {
                                initRecyclerView(null);
                            }
                        },
                        throwable -> initRecyclerView(null));

    }

    /**
     * Writes this model's geometry into the shared PuzzleConfig, which later setup, drag handling
     * and saving read. It then resets PuzzleViewHelper and installs the panel's drag listener.
     */
    private void initPanel(ImageModel model, float scale) {
        if (model == null) {
            return;
        }

        // An empty image id falls back to the bundled asset slices folder; otherwise ResManager
        // supplies the image's folder.
        String assetsFolderPath = StringUtils.isEmptyOrNullStr(model.imageId)
                ? "file:///android_asset/slices/" : ResManager.getInstance().getPath(model.imageId);
        PuzzleConfig.get().setGameId(model.imageId)
                .setAssetsFolderPath(assetsFolderPath)
                .setSlice(model.pieces)
                .setSliceSize(model.singleWidth)
                .setPanelSize(model.allWidth)
                .setOverlap(model.overlap)
                .setScale(scale);
        PuzzleViewHelper.reset();
        puzzlePanel.setOnItemDragListener(new PuzzlePanel.OnItemDragListener() {
            @Override
            public void onItemDragStart(int index, PuzzleView itemView) {

            }

            @Override
            public void onItemDragEnd(int index, PuzzleView puzzleView) {
                // The win is checked on every drag end, but the actions below run only once per
                // screen.
                boolean isWin = puzzlePanel.checkWin();
                TLog.i("Orin Puzzle", "onItemDragEnd index:" + index + " win:" + isWin + " progress:" + puzzlePanel.getProgress());
                // 胜利状态
                if (mIsHadWin) {
                    return;
                }
                if (isWin) {
                    mIsHadWin = true;
                    // Win sequence: the source image is made opaque, raised above the board and
                    // scaled by puzzle_finish_scale. When that animation ends the Lottie animation
                    // plays, and the dialog follows a second later.
                    mIvSrc.setAlpha(1f);
                    mIvSrc.bringToFront();
                    ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(PuzzleActivity.this, R.anim.puzzle_finish_scale);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showFinishLottieAnim();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mIvSrc.startAnimation(scaleAnimation);
                }
            }

            @Override
            public boolean onItemDragConsume(int index, PuzzleView itemView, float x, float y) {
                // Lets the panel hand a dragged piece back to the tray; tryConsumeDragView decides
                // and its result is returned here.
                return tryConsumeDragView(index, itemView, x, y);
            }

            @Override
            public void onItemDragging(int index, PuzzleView itemView, float x, float y) {
                TLog.i("mira", "x:" + x + ";y:" + y);
            }
        });
    }

    /**
     * 拼图完成播放Lottie动画
     */
    private void showFinishLottieAnim() {
        // Raises the animation view above the source image that the win sequence brought forward.
        mLavFinish.bringToFront();
        LottieAnimUtils.startLottieAnim(mLavFinish, "lottie_puzzle_finish");
        // 拼图完成弹窗 延迟1秒后展示
        mLavFinish.postDelayed(this::showPuzzleFinishDialog, 1000);
    }

    /**
     * 初始化备选拼图块的列表
     */
    private void initRecyclerView(List<PuzzleSlice> currentPuzzleSlices) {
        // Rebuilds the tray from every index between 0 and slice² − 1 that is not among the
        // restored slices, shuffled. It backs the tray with a new adapter, ItemTouchHelper and
        // root drag listener.
        int slice = PuzzleConfig.get().getSlice();
        float scale = PuzzleConfig.get().getScale();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerH.setLayoutManager(linearLayoutManager);
        mRecyclerH.setHasFixedSize(true);
        mRecyclerH.setNestedScrollingEnabled(false);
        mBlockList = new ArrayList<>();

        // For slice 3 this checks nine indices; with restored indices 0 and 4 the tray gets the
        // other seven. Each index scans the restored list, so the cost grows with both sizes.
        for (int i = 0; i < Math.pow(slice, 2); i++) {
            boolean fit = false;
            if (currentPuzzleSlices != null && currentPuzzleSlices.size() > 0) {
                for (PuzzleSlice restoredSlice : currentPuzzleSlices) {
                    if (restoredSlice.index == i) {
                        fit = true;
                        break;
                    }
                }
            }
            if (!fit) {
                mBlockList.add(i);
            }
        }
        // After shuffling, tray positions follow mBlockList order, not piece indices.
        Collections.shuffle(mBlockList);
        mBlockAdapter = new PuzzleBlockAdapter(this, mBlockList);
        mBlockAdapter.setItemTouchListener(new PuzzleBlockAdapter.ItemTouchListener() {
            // Raw screen position of the ACTION_DOWN, used as the origin for the move direction.
            float downX;
            float downY;

            // Created on the first touch, cleared on later downs and reused; it measures move
            // speed in pixels per second.
            private VelocityTracker mVelocityTracker = null;

            @Override
            public boolean onTouch(RecyclerView.ViewHolder viewHolder, MotionEvent ev) {
                TLog.i("cloud_test", "action=" + ev.getAction() + "getRawX:" + ev.getRawX() + " getRawY:" + ev.getRawY());

                // Velocity is read for the pointer at the event's action index.
                int index = ev.getActionIndex();
                int action = ev.getActionMasked();
                int pointId = ev.getPointerId(index);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (mVelocityTracker == null) {
                            mVelocityTracker = VelocityTracker.obtain();
                        } else {
                            mVelocityTracker.clear();
                        }
                        mVelocityTracker.addMovement(ev);
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mVelocityTracker.addMovement(ev);
                        // 1000代表滑动的单位，为每秒滑动的像素数
                        mVelocityTracker.computeCurrentVelocity(1000);
                        TLog.i("cloud_test", "X velocity: " + mVelocityTracker.getXVelocity(pointId));
                        TLog.i("cloud_test", "Y velocity: " + mVelocityTracker.getYVelocity(pointId));
                        // A vertical speed above 1200 px/s starts neither a swipe nor a drag and
                        // only consumes the event.
                        if (Math.abs(mVelocityTracker.getYVelocity(pointId)) > 1200) {
                            return true;
                        }
                        float x = ev.getRawX() - downX;
                        float y = ev.getRawY() - downY;
                        // The ratio of vertical to horizontal travel picks the gesture: above 0.25
                        // starts a swipe, 0.05 to 0.25 starts a drag, and below that nothing
                        // starts. For example, x 100 with y 40 gives 0.4, a swipe; y 10 gives 0.1,
                        // a drag; y 3 gives 0.03, nothing. The nonzero checks keep a zero x or y
                        // from choosing a branch.
                        float alpha = Math.abs(y / x);
                        if (Math.abs(x) > 0 && Math.abs(y) > 0 && alpha > 0.25f) {
                            TLog.i("cloud_test", "startSwipe action=" + y + "=x=" + x + "angle=" + alpha);
                            mItemTouchHelper.startSwipe(viewHolder);
                        } else if (Math.abs(x) > 0 && Math.abs(y) > 0 && (alpha <= 0.25f && alpha > 0.05f)) {
                            TLog.i("cloud_test", "startDrag action=" + y + "=x=" + x + "angle=" + alpha);
                            mItemTouchHelper.startDrag(viewHolder);
                        }
                        break;
                }
                // Every touch event is reported as handled.
                return true;
            }
        });
        mRecyclerH.setAdapter(mBlockAdapter);

        // The callback gets the on-screen piece size, slice size times scale; for example 100 × 2
        // = 200 px.
        dragHelper = new DragItemHelperCallback((int) (PuzzleConfig.get().getSliceSize() * scale));
        dragHelper.setBlockAdapter(mBlockAdapter);
        dragHelper.setDragContainer(mRootView);
        mItemTouchHelper = new ItemTouchHelper(dragHelper);
        mItemTouchHelper.attachToRecyclerView(mRecyclerH);
        // Drops outside the tray land on the root DragContainer, and DragHelper places them on the
        // panel.
        mRootView.setOnDragListener(new DragHelper());
    }

    /**
     * 尝试消费拖拽出去的view
     */
    private boolean tryConsumeDragView(final int index, final PuzzleView itemView, float x, float y) {
        // Returns whether a piece dropped at panel coordinates (x, y) goes back into the tray. It
        // is true only when the drop height falls inside the RecyclerView's vertical range.
        TLog.i("mira", "x:" + x + ";y:" + y);
        // Adds the panel's y to move from panel coordinates to parent coordinates, so the value
        // can be compared with the tray's y range.
        float pannelRawY = puzzlePanel.getY() + y;
        float recyclerViewY = mRecyclerH.getY();
        if (pannelRawY > recyclerViewY && pannelRawY < recyclerViewY +
                mRecyclerH.getHeight()) {
            // The child lookup uses y measured from the tray's top.
            View view = mRecyclerH.findChildViewUnder(x, pannelRawY - recyclerViewY);
            int order = mRecyclerH.getChildAdapterPosition(view);
            TLog.w("mira", "insert position:" + order);
            int itemCount = mBlockAdapter.getItemCount();
            // No child under the point gives -1, and that or a position past the end becomes an
            // append; with 5 items, order becomes 5.
            if (order > itemCount - 1 || order == -1) {
                order = itemCount;
                TLog.w("mira", "offset insert position:" + order);
            }
            int finalOrder = order;
            // Removal and insertion are posted to run after the current drag callback returns. The
            // view leaves the panel, and its index enters mBlockList at the same position the
            // adapter is told about.
            puzzlePanel.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        puzzlePanel.removeView(itemView);
                        mBlockList.add(finalOrder, index);
                        mBlockAdapter.notifyItemInserted(finalOrder);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Drag listener on the root view. A drop attaches the dragged PuzzleView to the panel. A drag
     * that ends without a successful drop puts the piece's index back into the tray and shows a
     * toast.
     */
    public class DragHelper implements View.OnDragListener {
        /**
         * Half the on-screen piece size, read from PuzzleConfig when the helper is built, which is
         * after initPanel. For example, slice size 100 at scale 2 gives 100.
         */
        private int dragWidth = (int) (PuzzleConfig.get().getSliceSize() * PuzzleConfig.get().getScale()) / 2;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // The drop point is treated as the piece's centre. Subtracting half the size
                    // gives its top-left corner, and subtracting the panel's position makes it
                    // panel-relative. A drop at (300, 500) with half-size 100 and the panel at (0,
                    // 200) gives (200, 200).
                    float x = event.getX() - dragWidth;
                    float y = event.getY() - dragWidth;
                    TLog.i(TAG, "释放拖拽的view:x =" + x + ",y=" + y);
                    // Assumes the drag's local state is a PuzzleView, which is detached from its
                    // current parent before attachItem adds it to the panel.
                    PuzzleView pView = (PuzzleView) event.getLocalState();
                    x -= puzzlePanel.getX();
                    y -= puzzlePanel.getY();
                    ((ViewGroup) (pView.getParent())).removeView(pView);
                    puzzlePanel.attachItem(pView, x, y);
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    TLog.i(TAG, "结束拖拽的view");
                    // A false result means no listener accepted the drop. The position and value
                    // recorded by DragItemHelperCallback are then reinserted into the tray.
                    if (!event.getResult()) {
                        mBlockList.add(dragHelper.getSwipePosition(), dragHelper.getSwipeValue());
                        mBlockAdapter.notifyItemInserted(dragHelper.getSwipePosition());
                        ToastUtil.showMessage(PuzzleActivity.this, "方块拖出失败.");
                    }
                    return true;
                case DragEvent.ACTION_DRAG_STARTED:
                    TLog.i(TAG, "开始拖拽的view");
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                // Unknown actions return false. Handled ones return true, which keeps this
                // listener receiving the drag's events after ACTION_DRAG_STARTED.
                default:
                    return false;
            }
            return true;
        }
    }


}
