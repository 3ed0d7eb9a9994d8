/*
 * Runs the pixel-painting screen for one image id. init wires the views and loads the image's cell
 * grid through BackgroundExecutor. initDrawHandler then runs initDraw on the main thread, which
 * hands the grid to DrawView and builds two matching palettes. Touch listeners turn gestures into
 * scrolling, pinch zoom, tap painting, long-press strokes and area bombs. updateProgress and
 * updateColorStatus scan the grid and post to drawHandler, which saves progress, marks finished
 * colors, records milestones and unlocks progress gifts. Props come from GamePropsCountHelper and
 * video ads. Lifecycle callbacks report play time, cache the grid on stop and release the ad
 * helpers on destroy.
 */
package com.daltedex.module_pixelpaint.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.DrawActGuideHelperExp;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.util.LotteryCheckInUtil;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.dialog.AutoDrawDialog;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.dialog.MorePropsDialog;
import com.daltedex.module_pixelpaint.dialog.ProgressTipDialog;
import com.daltedex.module_pixelpaint.manager.BitmapManager;
import com.daltedex.module_pixelpaint.manager.ShowBubbleManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.LongPressDetector;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ColorItemView;
import com.daltedex.module_pixelpaint.view.DrawView;
import com.daltedex.module_pixelpaint.view.EraserView;
import com.daltedex.module_pixelpaint.view.ItemToolView;
import com.daltedex.module_pixelpaint.view.SbmlView;
import com.daltedex.module_pixelpaint.view.TimeLimitAwardView;
import com.daltedex.module_pixelpaint.view.ToolView;
import com.daltedex.module_pixelpaint.view.auto_draw.AutoDrawToolView;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardManager;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardTreasureView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DrawActivity extends BaseAppCompatActivity
{
    public static final String TAG = "DrawActivity";
    /**
     * Intent extra keys read in onCreate. startActivity writes STYLE as 1 for a storyline image
     * and 0 otherwise, and that value decides the tool layout and the default tap mode.
     */
    public static final String PAINT_NEW = "paintnew";
    public static final String IMAGE_ID = "image_id";
    public static final String STYLE = "style";

    /**
     * Prefix of a preference key that also holds the image id and today's date. finish uses it to
     * count how many exit ads a storyline image has shown today.
     */
    public static final String KEY_EXIT_DRAW_COUNT_FOR_STORYLINE = "exit_draw_count_for_storyline";
    public static final String EXTRA_NEED_INTERACTION_AD = "need_interaction_ad";

    public static final String SWITCH_COLOR_COUNT = "switch_color_count";
    public static final String TAP_PAINT_COUNT = "tap_paint_count";
    public static final String LONG_PRESS_PAINT_COUNT = "long_press_paint_count";
    public static final String SWITCH_MODE_COUNT = "switch_mode_count";
    public static final String SINGLE_FINGER_COUNT = "single_finger_count";
    public static final String DOUBLE_FINGER_COUNT = "double_finger_count";
    public static final String ENLARGE_COUNT = "enlarge_count";
    public static final String SHRINK_COUNT = "shrink_count";

    public static final int OP_SCROLL = 0;
    public static final int OP_TAP = 1;

    /**
     * Values for DrawView.longPressMode. init selects the pen mode, and the long-press listener
     * then starts stroke painting at the pressed point.
     */
    public static final int LONG_PRESS_PEN = 0;
    public static final int LONG_PRESS_MAGNIFIER = 1;

    /**
     * Values for tapMode. Style 1 starts in paint-bucket mode, where taps paint as in normal mode.
     */
    public static final int TAP_MODE_NORMAL = 0;
    /**
     * In boom mode a tap calls DrawView.boomAt. Unless isSuperBomb is set, it also uses one BOMB
     * from stock. updateToolStatus switches in and out of this mode, and it falls back to the
     * style's default mode when it is switched off.
     */
    public static final int TAP_MODE_BOOM = 1;
    public static final int TAP_MODE_PAINTBUCKET = 2;

    ConstraintLayout mNotifyLayout;
    private ImageView mNotifyCloseIv;
    private TextView mNotifyTv;

    /**
     * Prop buttons: auto draw, the regular bomb, and the 5-second and 11-second super-mode bombs.
     * bombViewAdBtnShow keeps their counts and ad buttons in step with stored stock.
     */
    AutoDrawToolView autoDraw;
    ItemToolView bomb;
    ItemToolView bomb5View;
    ItemToolView bomb11View;
    private ImageView mProgressGift;
    View mSuperPenqiangLayout;
    ShakingButtView mButtView;

    private ImageView mAutoDrawGuide;
    /**
     * Read from the paintnew extra. In the shown code it only tags the back-button statistic, as 2
     * for a new painting and 1 otherwise.
     */
    public boolean isPaintNew = false;
    public Vibrator vibrator;
    ImageView balloon;
    private RelativeLayout sbmlKeepCountDown;
    private ImageView miao;
    ImageView sbmlTopCount20;
    DrawView drawView;
    private SbmlView sbmlViewOffside;
    private TextView sbmloffsideText;
    /**
     * SBML_CHANCE stock, read once in init. A click with zero stock brings the balloon back
     * instead of playing an ad, and zero stock hides the side button when super mode ends.
     */
    private int sbmloffsidenumber;
    private TextView txtCountDownTitle;
    private View mBanner;
    private TimeLimitAwardView limitAwardView;
    private DoubleAwardTreasureView doubleAwardView;
    private Dialog inDrawingAdDialog;

    LottieAnimationView sbmlLottie;
    LottieAnimationView sbmlCountDownLottie;
    /**
     * Message codes for drawHandler. Progress messages carry progress, wrong, from and paintCount.
     * Color-status messages carry id, finished and from, one message per palette color.
     */
    final int UPDATE_PROGRESS = 0;
    final int UPDATE_COLOR_STATUS = 1;
    /**
     * Passed as "from" by initDraw. It is relayed to ColorItemView.setFinished through
     * color-status messages, so the item can tell the initial scan apart from later changes.
     */
    public static int UPDATE_FROM_INIT = 0;
    public static int UPDATE_FROM_PROGRESS_CHANGED = 1;
    public String materialId;
    Dialog showUnlockFinishPaintDialog;
    /**
     * When false, a long-press stroke move in either touch listener returns false before painting,
     * so the drag paints nothing.
     */
    public boolean allowOperation = true;
    LongPressDetector detector = null;
    Gson gson = new Gson();
    Context context = this;
    RoundData roundData;
    LinearLayout colorGroup;
    LinearLayout colorGroup2;
    /**
     * Becomes true after the first progress message is handled. The finish sound, shrink and toast
     * then fire only when later messages reach 1, and not when an already finished image is
     * opened.
     */
    boolean hasInitProgress = false;
    boolean hasInitColorFinished = false;
    /**
     * Set by tap painting, long-press strokes and auto draw. The share-button bounce and
     * saveTodayPaint require it, so merely opening a finished image does not record it as
     * completed today.
     */
    boolean hasPained = false;
    Toast topToast = null;
    Toast bottomToast = null;
    Dialog showFinishPaintDialog;
    /**
     * canJumpShare is cleared when the share button starts ShareActivity and is set again in
     * onResume, so the completion bounce waits until the user is back. hasJump limits that bounce
     * to once per activity.
     */
    boolean canJumpShare = true;
    boolean hasJump = false;
    Dialog showPropDialog;
    Dialog showExistDialog;
    /**
     * True while super mode is idle. It turns false while its ad, equip mask or countdown is
     * active, and it is set back to true on ad failure, back-cancel or the end of the timed mode.
     * The one-second runnable and the shaking-button callbacks check it.
     */
    boolean isSbmlCirculation = true;
    int time = 60;
    /**
     * Becomes PINCH_MODE_SCALE when a second pointer goes down and returns to free on finger up.
     * The up handler uses it to count single-finger and two-finger gestures.
     */
    private int pinchMode = PINCH_MODE_FREE;
    /**
     * scaleCenter is set from two pointers' coordinates. lastCenter holds the previous anchor, and
     * each move scrolls DrawView by the anchor's change.
     */
    private Point scaleCenter = new Point();
    private Point lastCenter = new Point();
    private float lastDistance;
    /**
     * Set by the long-press detector when one finger is held. Until that finger lifts,
     * single-finger moves paint interpolated strokes instead of scrolling.
     */
    private boolean hasLongPressed = false;
    /**
     * Stays true until a single finger moves more than 5 px from the anchor or a second pointer
     * lands. On finger up, a gesture still marked as a tap goes to handleTap.
     */
    private boolean isTap = true;

    // 0 normal, 1 boom, 2 paint bucket
    int tapMode = TAP_MODE_NORMAL;
    /**
     * Number of non-white cells, counted in initDraw. When super mode ends it turns the progress
     * gained into cells, e.g. going from 0.30 to 0.45 on 400 cells records 60.
     */
    private int photoTotal = 0;
    private TextView mFinishCountYouQiTong;
    private TextView mFinishCountPenQiang;
    private TextView mFinishCountWuDiPenQiang;
    View guideContainerView;
    View viewToolsMask;
    LottieAnimationView lottieView;
    TextView txtGuideTitle;
    TextView txtGuideSubTitle;

    /**
     * Incremented by a Timer thread about once per millisecond while a finger is down, and read
     * and reset on the main thread when super mode ends. The atomic type keeps both threads'
     * updates intact.
     */
    private final AtomicInteger sbmlTouchTime = new AtomicInteger();
    private Timer sbmlTouchTimer;
    private TimerTask sbmlTouchTimerTask;

    /**
     * In boom mode, true lets boomAt run without using BOMB stock. The end of the super-mode tick
     * sets it back to false.
     */
    boolean isSuperBomb = false;
    /**
     * wrongCount and paintCount hold the latest progress message's wrong-cell and filled-cell
     * counts. onDestroy reports milestone 0 when nothing was filled, or -1 when wrong cells
     * remain.
     */
    private int wrongCount;
    private int paintCount;
    private GamePropsCountHelper mPropsCountHelper = GamePropsCountHelper.getInstance();
    /**
     * Set by the guide listener when the current guide step's gesture has been done. The next
     * finger up advances the guide and clears it.
     */
    boolean isComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TLog.i("qu_hw", "oncreate:start" + System.currentTimeMillis());
        // Fullscreen is set before setContentView so the first layout pass already fills the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The image id keys every cache file, preference and statistic in this activity. init
        // finishes the activity when it is empty or missing.
        materialId = getIntent().getStringExtra("image_id");
        TLog.i(TAG, "materialId = [%s]", materialId);
        isPaintNew  = getIntent().getBooleanExtra(PAINT_NEW,false);
        iStyle = getIntent().getIntExtra(STYLE,0);
        setContentView(R.layout.activity_draw);
        mAutoDrawGuide = findViewById(R.id.auto_draw_guide);
        bomb = findViewById(R.id.boom);
        autoDraw = findViewById(R.id.auto_draw);
        bomb5View = findViewById(R.id.bomb_5s);
        bomb11View = findViewById(R.id.bomb_11s);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_open_draw_activity", 1);
        PrefUtil.setKey(Constants.FOREGROUND_ACTIVE,  LotteryCheckInUtil.getTodayDateLocal());
        PrefUtil.setKey(String.format(Constants.OPEN_APP, DateUtil.today()), true);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        mPropsCountHelper.resetAwardMulti();
        // init returns false only for a missing image id, after calling finish. In that case the
        // rest of onCreate, including ad setup, is skipped.
        if (!init())
        {
            return;
        }
        // Runs after init because init looks up the four containers. Style 1 also switches taps to
        // paint-bucket mode, fetches a banner and creates the exit ad helper that finish relies
        // on.
        setToolsContainerStyle(iStyle);
        //双倍奖励
        DoubleAwardManager.getInstance().init();

        mIconAdHelper = new InfoFlowAdHelper(this, Constants.AD_DRAW_NAGA_ICON_TU);
        // First-visit path for normal images only. The preference is written at once so the guide
        // appears a single time. initGuide prepares the guide views and returns early if the grid
        // has not loaded yet. guideStep(3) then ends the guide straight away: it restores
        // MOnTouchListener and starts the icon-ad timer, and the helper dialog is shown instead.
        if (iStyle == 0 && PrefUtil.getKeyInt(Constants.GUIDE_DETAILS, 0) == 0)
        {
            PrefUtil.setKey(Constants.GUIDE_DETAILS, 1);
            initGuide();
            guideStep(3);

            new DrawActGuideHelperExp(DrawActivity.this).showDialog(new DrawActGuideHelperExp.OnJumpListener() {
                @Override
                public void onJump() {
                }
            });
        } else {
            showNagaIconAd();
        }
        // The balloon that offers super mode by video is hidden when checkVideoCount reports true
        // or ads are turned off.
        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_REWARD_PROPERTY_TU);
        if (mRewardVideoHelper.checkVideoCount() || !PixelPaintExpEntry.shouldShowAd())
        {
            if (balloon != null)
            {
                balloon.setVisibility(View.GONE);
            }
        }
        mBucketRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_BUCKTET_REWARD_PROPERTY_TU);


        // Both completion callbacks arm the regular 15-second mode: bombType "bomb", the equip
        // mask, the button text, the top image and the looping animation. Tapping the equip button
        // then plays the countdown animation, whose end starts the tick. The ad is cached again
        // for the next use. A failed ad returns to the idle state and shows the balloon.
        SBMLVideoHelper = new RewardVideoAdHelper(this, Constants.AD_SBML);
        SBMLVideoHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List awardItems) {
                bombType = "bomb";
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlbuttonText.setText("立即装备！+" + 15 + "s");
                sbmlKeepTime = 15;
                sbmlTopCount20.setImageResource(R.drawable.sbmltop);
                sbmlLottie.playAnimation();
                SBMLVideoHelper.preCacheAd();
                //插屏广告补量
                InteractionAdHelper.startInteractionAd(DrawActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
            }

            @Override
            public void onVideoFailed(View view, List awardItems) {
                sbmlViewOffside.setClickable(true);
                isSbmlCirculation = true;
                balloon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoClosed(View view, List awardItems) {
                sbmlViewOffside.setClickable(true);
                bombType = "bomb";
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlbuttonText.setText("立即装备！+" + 15 + "s");
                sbmlKeepTime = 15;
                sbmlTopCount20.setImageResource(R.drawable.sbmltop);
                sbmlLottie.playAnimation();
                SBMLVideoHelper.preCacheAd();
            }
        });
        SBMLVideoHelper.preCacheAd();

        // Callers pass this extra through startActivity(context, id, true) to show an interaction
        // ad as the page opens.
        if (getIntent().getBooleanExtra(EXTRA_NEED_INTERACTION_AD, false)) {
            InteractionAdHelper.startInteractionAd(this, Constants.AD_BACKUP_INTERACTION_AD);
        }
        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialog(DrawActivity.this, () -> {});
        }

        // The trigger extra identifies which notification opened the page. Values 12 and 17 get
        // their own statistic; others, and the default of -1, record nothing.
        int trigger = getIntent().getIntExtra("trigger", -1);
        switch (trigger) {
        case 12: {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_12", 1);
            break;
        }
        case 17: {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_17", 1);
            break;
        }

        }

        // With ads off, the tool rows and the banner are hidden and only the palette row stays.
        // This runs after setToolsContainerStyle, so it overrides what either style showed.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            style1ToolsContainer.setVisibility(View.GONE);
            style2ToolsContainer.setVisibility(View.GONE);
            bannerADContainer.setVisibility(View.GONE);
            paintsContainer.setVisibility(View.VISIBLE);
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "paint_open_image_id", materialId);
        TLog.i("qu_hw", "oncreate:end" + System.currentTimeMillis());
        // Lifetime count of opens of this screen, stored as a long preference.
        PrefUtil.setKey(Constants.KEY_OPEN_DRAWACTIVITY_COUNT, PrefUtil.getKeyLong(Constants.KEY_OPEN_DRAWACTIVITY_COUNT, 0) + 1);
    }

    /**
     * Opens the auto-draw dialog at the current speed level. A stopped speed of 0 is shown as
     * level 1. The click listener disables the button, and the dismiss listener enables it again.
     */
    final void autoDrawClick()
    {
        int level = currentSpeed;
        if(currentSpeed == 0){
            level++;
        }
        AutoDrawDialog autoDrawDialog = new AutoDrawDialog(this, level);
        autoDrawDialog.show();
        autoDrawDialog.setAdListener(new AutoDrawDialog.CloseAdListener()
        {
            @Override
            public void onShow(){
                // While the dialog is up, the countdown pauses and drawing stops, so no cells are
                // painted behind the dialog.
                autoDraw.pauseCountDown();
                drawView.stopAutoDraw();
            }

            @Override
            public void onClose() {
                // Speed goes 0 to 2 and then doubles, capped at 8, so successive closes give 2, 4,
                // 8, 8. DrawView gets 200/speed, i.e. 100, 50 and 25. The screen is kept on until
                // the countdown ends.
                if(currentSpeed == 0){
                    currentSpeed+=2;
                }else {
                    currentSpeed *= 2;
                }
                if(currentSpeed >= 8){
                    currentSpeed = 8;
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                autoDraw.startCountDown();
                autoDraw.updateSpeed(currentSpeed);
                hasPained = true;
                drawView.startAutoDraw(200/currentSpeed);
            }

            @Override
            public void onClickCloseBtn() {

            }
        });
        autoDrawDialog.setOnDismissListener(dialog -> autoDraw.setClickable(true));
    }

    /**
     * Called when the auto-draw countdown finishes. It lets the screen sleep again, resets speed
     * so the next dialog starts at level 1, and stops drawing.
     */
    private void autoDrawTimeListener(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        currentSpeed = 0;
        if(drawView != null) {
            drawView.stopAutoDraw();
        }
    }

    /**
     * Refreshes all three bomb counts from stock. The 5 s and 11 s buttons show their ad buttons
     * only at zero stock, and a statistic is recorded each time an ad button is shown.
     */
    private void bombViewAdBtnShow() {
        int bombCount = GamePropsCountHelper.getInstance().getPropStorage(GameProps.BOMB);
        int miao5 = GamePropsCountHelper.getInstance().getPropStorage(GameProps.BOMB_5);
        int miao11 = GamePropsCountHelper.getInstance().getPropStorage(GameProps.BOMB_11);
        bomb.setNum(bombCount);
        bomb5View.setNum(miao5);
        bomb11View.setNum(miao11);
        if (miao5 > 0) {
            bomb5View.showAdBtn(ItemToolView.VIEW_GONE);
        } else {
            bomb5View.showAdBtn(ItemToolView.SHOW_AD_BTN);
            StatRecorder.recordEvent("path_daojumodule", "key_5s_ad_btn_show");
        }
        if (miao11 > 0) {
            bomb11View.showAdBtn(ItemToolView.VIEW_GONE);
        } else {
            bomb11View.showAdBtn(ItemToolView.SHOW_AD_BTN);
            StatRecorder.recordEvent("path_daojumodule", "key_11s_ad_btn_show");
        }
    }

    /**
     * Shows the auto-draw hint 5 s after the call and hides it at 15 s, so it is visible for about
     * 10 s. Each call posts its own pair of runnables, so repeated calls overlap.
     */
    private void showAutoDrawGuide() {
        mAutoDrawGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatRecorder.record(StatConst.MATRIX_PATH, "show_auto_draw_guide", 1);
                mAutoDrawGuide.setVisibility(View.VISIBLE);
            }
        }, 5000);
        mAutoDrawGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAutoDrawGuide.setVisibility(View.GONE);
            }
        }, 15000);
    }

    /**
     * Style 0 shows the first tool row and the palette. Any other style shows the second tool row
     * and the banner ad, sets paint-bucket taps and creates the helper for the exit video. Null
     * checks allow calls before the views are looked up.
     */
    public void setToolsContainerStyle(int style) {
        if (style == 0) {
            if (style1ToolsContainer != null) {
                style1ToolsContainer.setVisibility(View.VISIBLE);
            }
            if (paintsContainer != null) {
                paintsContainer.setVisibility(View.VISIBLE);
            }
            if (style2ToolsContainer != null) {
                style2ToolsContainer.setVisibility(View.GONE);
            }
            if (bannerADContainer != null) {
                bannerADContainer.setVisibility(View.GONE);
            }
        } else {
            if (style1ToolsContainer != null) {
                style1ToolsContainer.setVisibility(View.GONE);
            }
            if (paintsContainer != null) {
                paintsContainer.setVisibility(View.GONE);
            }
            if (style2ToolsContainer != null) {
                style2ToolsContainer.setVisibility(View.VISIBLE);
            }
            if (bannerADContainer != null) {
                bannerADContainer.setVisibility(View.VISIBLE);
            }
            tapMode = TAP_MODE_PAINTBUCKET;
            showBannerAd();

            exitFullScreenHelper = new FullScreenVideoAdHelper(this, Constants.AD_DRAWDETAILS_EXIT_STORYLINE);
        }
    }

    InfoFlowAdHelper bannerAdHelper;
    RelativeLayout bannerADContainer;
    /**
     * Looks up the banner container if needed and wires its close button to hide every ad part. A
     * successful load shows the text, image, label and close button, but keeps the video container
     * hidden.
     */
    private void showBannerAd() {
        if (bannerADContainer == null) {
            bannerADContainer = findViewById(R.id.bottomBannerAd);
        }
        ImageView banner_ad_image = bannerADContainer.findViewById(R.id.ad_image);
        FrameLayout banner_video_container = bannerADContainer.findViewById(R.id.ad_video);
        TextView banner_ad_title = bannerADContainer.findViewById(R.id.ad_title);
        TextView banner_ad_text = bannerADContainer.findViewById(R.id.ad_text);
        TextView banner_ad_label = bannerADContainer.findViewById(R.id.ad_label);
        ImageView banner_ad_close = bannerADContainer.findViewById(R.id.ad_close);

        banner_ad_close.setOnClickListener(v -> {
            bannerADContainer.setVisibility(View.GONE);
            banner_ad_image.setVisibility(View.GONE);
            banner_video_container.setVisibility(View.GONE);
            banner_ad_title.setVisibility(View.GONE);
            banner_ad_text.setVisibility(View.GONE);
            banner_ad_close.setVisibility(View.GONE);
            banner_ad_label.setVisibility(View.GONE);
        });

        bannerAdHelper = new InfoFlowAdHelper(this, Constants.AD_DRAW_BOTTOM_BANNER_NATIVE_TU);
        bannerAdHelper.setCallback(new InfoFlowAdHelper.AdCallback() {
            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
                bannerADContainer.setVisibility(View.VISIBLE);
                banner_ad_label.setVisibility(View.VISIBLE);
                banner_video_container.setVisibility(View.GONE);
                banner_ad_title.setVisibility(View.VISIBLE);
                banner_ad_text.setVisibility(View.VISIBLE);
                banner_ad_close.setVisibility(View.VISIBLE);
                banner_ad_image.setVisibility(View.VISIBLE);
            }
        });
        bannerAdHelper.fetchAd();
    }

    /**
     * For each palette color, skipping entries whose first value is white, the grid is scanned
     * until a cell of that color is either unselected or painted another color. The labelled break
     * leaves both loops at the first such cell. One message per color goes to drawHandler, e.g.
     * color 2 is finished only when every cell with id 2 is selected with curId 2.
     */
    public void updateColorStatus( int from )
    {
        for (int i = 0; i < roundData.colors.size(); i++)
        {
            if (roundData.colors.get(i)[0].equals("#ffffff"))
            {
                continue;
            }
            boolean colorFinished = true;
            out:
            for (int j = 0; j < roundData.row; j++)
            {
                for (int k = 0; k < roundData.col; k++)
                {
                    Pixel pixel = roundData.map.get(j).get(k);
                    if (pixel.id == i && (pixel.curId != pixel.id || !pixel.selected))
                    {
                        colorFinished = false;
                        break out;
                    }
                }
            }

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            bundle.putInt("from", from);
            if (colorFinished)
            {
                bundle.putBoolean("finished", true);
            }
            else
            {
                bundle.putBoolean("finished", false);
            }
            message.setData(bundle);
            message.what = UPDATE_COLOR_STATUS;
            drawHandler.sendMessage(message);
        }
    }

    /**
     * Moves the guide from step 1 to step 2. The step check makes calls during other steps do
     * nothing.
     */
    public void paintCorrectRect()
    {
        if (iGuidStep == 1)
        {
            iGuidStep++;
            guideStep(iGuidStep);
        }
    }
    /**
     * Counts over the whole grid, where a cell is empty when its color's second value is white.
     * Total counts non-empty cells. Right counts selected cells with the right color. Fill counts
     * all selected non-empty cells. Wrong counts painted empty cells plus selected cells with the
     * wrong color. E.g. 100 non-empty cells, 40 right, 5 miscolored and 2 painted empty cells give
     * progress 0.4, wrong 7, paintCount 45.
     */
    public void updateProgress(int from)
    {
        TLog.i(TAG, "updateProgress from  = [%s]", from);
        int paintedRight = 0;
        int paintedTotal = 0;
        int paintedWrong = 0;
        int paintedFill = 0;
        for (int j = 0; j < roundData.row; j++)
        {
            for (int k = 0; k < roundData.col; k++)
            {
                Pixel pixel = roundData.map.get(j).get(k);

                boolean isEmptyPixel = roundData.colors.get(pixel.id)[1].equals("#ffffff");

                if (!isEmptyPixel)
                    paintedTotal++;

                // 正色填充块
                if (!isEmptyPixel && pixel.id == pixel.curId && pixel.selected)
                    paintedRight++;

                // 已填色块
                if (!isEmptyPixel && pixel.selected) {
                    paintedFill++;
                }

                // 空白块填色
                if (isEmptyPixel && pixel.selected)
                    paintedWrong++;
                // 正色色块颜色不对
                else if (!isEmptyPixel && pixel.selected && (pixel.id != pixel.curId))
                    paintedWrong++;
            }
        }



        Message message = new Message();
        Bundle bundle = new Bundle();
        // The float cast avoids integer division, which would give 0 until completion. With no
        // non-empty cells the result is 0f/0, which is NaN, and every comparison with it in the
        // handler is false.
        bundle.putFloat("progress", (float) paintedRight / paintedTotal);
        bundle.putInt("wrong", paintedWrong);
        bundle.putInt("from",from);
        bundle.putInt("paintCount",paintedFill);
        message.setData(bundle);
        message.what = UPDATE_PROGRESS;
        drawHandler.sendMessage(message);
    }
    /**
     * Rebuilds one palette. It adds one ColorItemView per non-white color, with the color index as
     * view id, so findViewById(colorId) later finds the item. The label comes from colorMap, a
     * third value of "y" marks the item protected, and the initial color starts active. All items
     * share the template's layout params.
     */
    private void addColorToGroup(RoundData roundData, int initColorId, View templateColorView, LinearLayout colorGroup)
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) templateColorView.getLayoutParams();
        colorGroup.removeAllViews();

        // Shared click handler for all items, which reads the color from the view id. A click
        // during guide step 2 advances to step 3, which ends the guide.
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundManager.getSoundManager(context).playShort(9);
                setActiveColor(view.getId());
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_choose_color", 1);
                switchColorCount++;
                if (iGuidStep == 2)
                {
                    iGuidStep++;
                    guideStep(iGuidStep);
                }
            }
        };
        for (int i = 0; i < roundData.colors.size(); i++)
        {
            if (roundData.colors.get(i)[0].equals("#ffffff"))
            {
                continue;
            }
            ColorItemView colorItem = new ColorItemView(this);
            colorItem.setId(i);

            colorItem.setText(roundData.colorMap.get(i) + "");
            colorItem.setColor(roundData.colors.get(i)[0]);
            colorItem.setOnClickListener(listener);
            colorItem.setLayoutParams(lp);


            if (roundData.colors.get(i)[2].equals("y"))
            {
                colorItem.setProtected(true);
            }

            if (i == initColorId)
            {
                colorItem.toggleActive();
            }

            colorGroup.addView(colorItem);
        }
    }

    /**
     * DrawView receives the color first, even when the item is already active, then the method
     * returns early for an active item. Otherwise it turns the eraser off, deactivates the first
     * active item it finds, and activates the new one. getLocalVisibleRect is false when the item
     * is fully clipped, and then the row scrolls so the item lands 20 dp from the left.
     */
    public void setActiveColor(int colorId)
    {
        drawView.setUserPaintColorId(colorId);

        ColorItemView curColorItem = colorGroup.findViewById(colorId);
        if (curColorItem.getActive())
        {
            return;
        }

        EraserView normalErase = findViewById(R.id.normal_eraser);
        if (normalErase.getActive())
        {
            drawView.isEraser = false;
            normalErase.toggleActive();

            normalErase.invalidate();
        }

        for (int i = 0; i < colorGroup.getChildCount(); i++)
        {
            ColorItemView item = (ColorItemView) colorGroup.getChildAt(i);
            if (item.getActive())
            {
                item.toggleActive();
                item.invalidate();
                break;
            }
        }
        curColorItem.toggleActive();


        curColorItem.invalidate();


        boolean isVisible = curColorItem.getLocalVisibleRect(new android.graphics.Rect());

        if (!isVisible) {
            int[] location = new int[2];
            curColorItem.getLocationOnScreen(location);

            scrollByDistance(location[0] - DensityUtil.dp2px(20));
        }
    }

    /**
     * Same selection logic as setActiveColor, applied to the second palette's items.
     */
    public void setActiveColor2(int colorId)
    {
        drawView.setUserPaintColorId(colorId);

        ColorItemView curColorItem = (ColorItemView) colorGroup2.findViewById(colorId);
        if (curColorItem.getActive())
        {
            return;
        }

        EraserView normalErase = findViewById(R.id.normal_eraser);
        if (normalErase.getActive())
        {
            drawView.isEraser = false;
            normalErase.toggleActive();

            normalErase.invalidate();
        }

        for (int i = 0; i < colorGroup2.getChildCount(); i++)
        {
            ColorItemView item = (ColorItemView) colorGroup2.getChildAt(i);
            if (item.getActive())
            {
                item.toggleActive();
                item.invalidate();
                break;
            }
        }
        curColorItem.toggleActive();


        curColorItem.invalidate();


        boolean isVisible = curColorItem.getLocalVisibleRect(new android.graphics.Rect());

        if (!isVisible) {
            int[] location = new int[2];
            curColorItem.getLocationOnScreen(location);

            scrollByDistance(location[0] - DensityUtil.dp2px(20));
        }
    }

    /**
     * The scroll view's screen x is measured on first use and cached; a value of 0 reads as not
     * measured yet. The item's target x minus that edge becomes dx, e.g. a target of 440 px with
     * the edge at 0 scrolls 440 px.
     */
    public void scrollByDistance(int distance)
    {
        if (nestedScrollViewTop == 0)
        {
            int[] location = new int[2];
            nestedScrollView.getLocationOnScreen(location);
            nestedScrollViewTop = location[0];
        }
        int dx = distance - nestedScrollViewTop;
        nestedScrollView.fling(dx);
        nestedScrollView.smoothScrollBy(dx, 0);
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper. Grid scans post here, and all view updates happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler drawHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UPDATE_PROGRESS:
                    // Progress is saved to the database on every message. The magic-eraser and
                    // bomb bubbles are triggered only for normal images.
                    mProgress = msg.getData().getFloat("progress");
                    wrongCount = msg.getData().getInt("wrong");
                    paintCount = msg.getData().getInt("paintCount");
                    int from = msg.getData().getInt("from");
                    TLog.i(TAG, "UPDATE_PROGRESS mProgress:%s", mProgress);
                    if(iStyle == 0){
                        ShowBubbleManager.getShowBubbleManager().triggerMagicEraser(wrongCount, mProgress);
                    }
                    DbHelper.saveOrUpdateImageProgress(materialId, mProgress);
                    // Finish effects need hasInitProgress, so they play only when progress reaches
                    // 1 after the first load.
                    if (mProgress >= 1 && hasInitProgress)
                    {
                        SoundManager.getSoundManager(context).playShort(SoundManager.THROUGH);
                        drawView.shrink(true);
                        toast(getResources().getString(R.string.toast_finished_work), true);
                    }
                    if (iStyle == 0) {
                        ShowBubbleManager.getShowBubbleManager().triggerBomb(paintCount);
                    }
                    progressTip();
                    ImageView shareButton = findViewById(R.id.btn_share);
                    // The share button shows a check mark at completion and the save icon
                    // otherwise.
                    if (mProgress >= 1)
                    {
                        Drawable d = getResources().getDrawable(R.drawable.correct_green);
                        shareButton.setImageDrawable(d);
                    }
                    else
                    {
                        Drawable d = getResources().getDrawable(R.drawable.pixel_painting_save);
                        shareButton.setImageDrawable(d);
                    }
                    ModelManager.getInstance().updateImageProgress(materialId, mProgress);
                    hasInitProgress = true;
                    Map data = new HashMap();
                    data.put("id", materialId);
                    // Milestone statistics fire when progress falls inside a narrow window around
                    // 20%, 50% or 75%, plus once at completion. Each flag makes a milestone report
                    // at most once per activity.
                    if (mProgress > 0.19f && mProgress < 0.21f && !paintComplete20)
                    {
                        paintComplete20 = true;
                        data.put("progress", 0.2);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", data);
                    }
                    if (mProgress > 0.49f && mProgress < 0.51f && !paintComplete50)
                    {
                        paintComplete50 = true;
                        data.put("progress", 0.5);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", data);
                    }
                    if (mProgress > 0.74f && mProgress < 0.76f && !paintComplete75)
                    {
                        paintComplete75 = true;
                        data.put("progress", 0.75);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", data);
                    }
                    if (mProgress >= 1 && !paintComplete100)
                    {
                        paintComplete100 = true;
                        data.put("progress", 1);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_complete_painting", data);
                    }
                    // The bounce runs once, needs user painting and a visible page, and also adds
                    // the image to today's completed list.
                    if(hasPained && mProgress >= 1 && canJumpShare && !hasJump){
                        hasJump = true;
                        YoYo.with(Techniques.Bounce).duration(600).repeat(5).playOn(shareButton);
                        saveTodayPaint(materialId);
                    }
                    break;
                case UPDATE_COLOR_STATUS:
                    int colorId = msg.getData().getInt("id");
                    boolean finished = msg.getData().getBoolean("finished");
                    int from1 = msg.getData().getInt("from");
                    // Both palettes get the finished state for the same color id.
                    ColorItemView item = colorGroup.findViewById(colorId);
                    ColorItemView item2 = (ColorItemView) colorGroup2.findViewById(colorId);
                    item.setFinished(finished, from1);
                    item2.setFinished(finished, from1);
                    hasInitColorFinished = true;


                    // When the active color has just finished, the next color is chosen. By
                    // default it is the first unfinished one, but the index right after the
                    // current one wins if it is unfinished. E.g. with color 3 done and 1, 4 and 6
                    // unfinished, 4 is chosen; with only 1 and 6 left, 1 is chosen. A result of -1
                    // means none is found.
                    ColorItemView curItem = findViewById(drawView.getCurId());
                    if (curItem.getFinished() && drawView.getCurId() == colorId)
                    {
                        int toActiveItem = -1;
                        for (int i = 0; i < roundData.colors.size(); i++)
                        {
                            if (roundData.colors.get(i)[0].equals("#ffffff")) continue;
                            ColorItemView temp = findViewById(i);
                            if (!temp.getFinished())
                            {
                                if (toActiveItem == -1)
                                {
                                    toActiveItem = i;
                                }
                                else if (i == drawView.getCurId() + 1)
                                {
                                    toActiveItem = i;
                                }
                            }
                        }
                        if (toActiveItem > 0)
                        {
                            final int finalToActiveItem = toActiveItem;
                            // The switch is delayed 200 ms through a new main-thread Handler, so
                            // the finished-state update is drawn before the selection moves.
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    setActiveColor(finalToActiveItem);
                                }
                            }, 200);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Receives message 0 from the loader in init and runs initDraw on the main thread, where
     * DrawView and the palettes can be touched.
     */
    private Handler initDrawHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0)
            {
                initDraw();
            }
        }
    };

    /**
     * Reset in onResume, so the rates that sendRoundData reports in onPause cover a single visible
     * session.
     */
    private void initDataCount() {
        switchColorCount = 0;
        tapPaintCount = 0;
        longPressPaintCount = 0;
        switchModeCount = 0;
        singleFingerCount = 0;
        doubleFingerCount = 0;
        enlargeCount = 0;
        shrinkCount = 0;
    }

    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCALE = 1;
    /**
     * Seconds left in super mode. The bomb clicks preset it, and the end of the countdown
     * animation sets it from bombType.
     */
    int sbmlKeepTime = 15;
    /**
     * Progress captured when the countdown animation ends. The super-mode statistic measures the
     * gain from this value.
     */
    private float beginProgress = 0;
    /**
     * Super-mode tick, posted every second on sbmlTotalHandler. Starting from 5, the runs show 4,
     * 3, 2, 1, 0, and the sixth run goes below zero and ends the mode about 5 s after it started.
     * Values of 7 or less pick the digit image at that index, e.g. 4 picks the number5 drawable;
     * higher values show the top image instead.
     */
    Runnable sbmlKeepTimeRunnable = new Runnable() {
        @Override
        public void run() {
            sbmlKeepTime--;
            if (sbmlKeepTime < 0) {
                sbmlViewOffside.setVisibility(View.VISIBLE);
                // Regular bombs use no stock here. The 5 s and 11 s bombs take one unit of BOMB_5
                // or BOMB_11 only when their time runs out, so cancelling an equip before the countdown
                // keeps the prop.
                if (TextUtils.equals(bombType, "bomb")) {

                } else if (TextUtils.equals("5s", bombType)) {
                    mPropsCountHelper.useOneProp(GameProps.BOMB_5);
                    bombViewAdBtnShow();
                } else if (TextUtils.equals("11s", bombType)) {
                    mPropsCountHelper.useOneProp(GameProps.BOMB_11);
                    bombViewAdBtnShow();
                }
                // The side button was shown above and is hidden again when no SBML_CHANCE stock
                // remains.
                if (sbmloffsidenumber <= 0) {
                    sbmlViewOffside.setVisibility(View.GONE);
                }
                sbmlKeepCountDown.setVisibility(View.GONE);
                sbmlTopCount20.setVisibility(View.GONE);
                if (TextUtils.equals("5s", bombType)) {
                    bomb5View.stopBackground();
                } else if (TextUtils.equals("11s", bombType)) {
                    bomb11View.stopBackground();
                }
                maskBottom.setVisibility(View.GONE);
                mButtView.setVisibility(View.VISIBLE);
                isSuperBomb = false;
                tapMode = TAP_MODE_NORMAL;

                // Reports roughly the milliseconds a finger was down during the mode, then resets
                // the counter.
                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_touch_time", sbmlTouchTime.getAndSet(0));

                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_color_proportion", (int) ((mProgress - beginProgress) * photoTotal));

                miao.setImageResource(R.drawable.shenbimaliang_daojishi_number8);
                isSbmlCirculation = true;
                balloon.setVisibility(View.VISIBLE);
            } else {
                if (sbmlKeepTime <= 7) {
                    sbmlTopCount20.setVisibility(View.GONE);
                    miao.setVisibility(View.VISIBLE);
                    miao.setImageResource(sbmlKeepCountDownPhoto[sbmlKeepTime]);
                } else {
                    miao.setVisibility(View.GONE);
                    sbmlTopCount20.setVisibility(View.VISIBLE);
                }
                sbmlKeepCountDown.setVisibility(View.VISIBLE);
                sbmlTotalHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * One-shot flags for the one-second runnable. On the first tick while super mode is idle both
     * are cleared and the shaking button gets drawView. The auto-draw hint from the shaking-button
     * dialogs waits until both are cleared.
     */
    private boolean shouldShowAdAt30 = true;
    private boolean shouldShowAdAt60 = true;
    private RewardVideoAdHelper SBMLVideoHelper;
    private FullScreenVideoAdHelper mMiao5RewardVideoAdHelper;
    private RewardVideoAdHelper mMiao11RewardVideoAdHelper;
    /**
     * Main-thread handler shared by the circulation runnable and the super-mode tick.
     */
    Handler sbmlTotalHandler = new Handler();
    /**
     * Reposts itself every second before any check, so it keeps running after both flags are
     * cleared until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            sbmlTotalHandler.postDelayed(this, 1000);
            if (!shouldShowAdAt30 && !shouldShowAdAt60 || !isSbmlCirculation) {
                return;
            }
            if (shouldShowAdAt30) {
                shouldShowAdAt30 = false;
                mButtView.setDrawView(drawView);
            }
            if (shouldShowAdAt60) {
                shouldShowAdAt60 = false;
                mButtView.setDrawView(drawView);
            }
        }
    };
    private FrameLayout style1ToolsContainer;
    private LinearLayout style2ToolsContainer;
    private LinearLayout paintsContainer;
    private RelativeLayout mDailyTaskLayout;
    private CountDownTimer mUnlockTaskTimer;
    private TextView mProgressTip;
    private float mProgress;
    private RewardVideoAdHelper mRewardVideoHelper;
    private RewardVideoAdHelper mBucketRewardVideoHelper;
    private long mStartTime;
    private boolean readyToFetchIconAd = false;
    // 切换颜色次数统计
    int switchColorCount = 0;
    // 点击色块统计
    private int tapPaintCount = 0;
    // 长按涂色统计
    private int longPressPaintCount = 0;
    // 轮盘切换模式统计
    private int switchModeCount = 0;
    // 单指操作统计
    private int singleFingerCount = 0;
    // 双指操作统计
    private int doubleFingerCount = 0;
    // 放大操作统计
    private int enlargeCount = 0;
    // 缩小操作统计
    private int shrinkCount = 0;
    private int iStyle = 0;//0 正常  1 故事性关卡
    /**
     * One entry per guide step, in step order, each holding the title, the subtitle and the Lottie
     * asset path that guideStep reads.
     */
    ArrayList<ArrayList<String>> guideConfigArr = new ArrayList<>();
    /**
     * 引导步骤
     * guidestep=0   放大引导
     * guidestep=1   填色引导
     * guidestep=2   长按填色引导
     */
    int iGuidStep = 0;

    // 作品进度完成的百分比，用于数据分析
    boolean paintComplete20 = false;
    boolean paintComplete50 = false;
    boolean paintComplete75 = false;
    boolean paintComplete100 = false;

    private int currentSpeed = 0;


    private RelativeLayout maskBottom;
    RelativeLayout maskGetSBML;
    RelativeLayout maskCountDown;
    RelativeLayout mIconAdContainer;
    ImageView mIconAdImage;
    private View unlockPaintBannerContainer;
    InfoFlowAdHelper mIconAdHelper;
    private FullScreenVideoAdHelper exitFullScreenHelper;

    String bombType = "bomb";
    TextView sbmlbuttonText;
    private int[] sbmlKeepCountDownPhoto =  {R.drawable.shenbimaliang_daojishi_number1,
            R.drawable.shenbimaliang_daojishi_number2,
            R.drawable.shenbimaliang_daojishi_number3,
            R.drawable.shenbimaliang_daojishi_number4,
            R.drawable.shenbimaliang_daojishi_number5,
            R.drawable.shenbimaliang_daojishi_number6,
            R.drawable.shenbimaliang_daojishi_number7,
            R.drawable.shenbimaliang_daojishi_number8};
    int sbmlViewOffsideSign = 0;
    /**
     * Latest progress gift tier reached. It is stored per image and passed to ProgressTipDialog
     * when the gift icon is clicked.
     */
    int progressGiftType = ProgressTipDialog.TYPE_PROGRESS_0;

    private HorizontalScrollView nestedScrollView;
    /**
     * Holds the scroll view's horizontal screen position, cached by scrollByDistance.
     */
    private int nestedScrollViewTop;
    /**
     * Drives IconAdTask every five minutes once showNagaIconAd schedules it, and is cancelled in
     * onDestroy.
     */
    private Timer adTimer = new Timer();
    private Handler iconHandler = new Handler();
    /**
     * Runs on the Timer's thread. A weak reference lets the activity be collected while the timer
     * is still scheduled. The fetch is posted to the main-thread iconHandler and happens only
     * while the activity is alive and visible.
     */
    private static class IconAdTask extends TimerTask {

        WeakReference<DrawActivity> mDrawActivity;

        public IconAdTask(DrawActivity activity) {
            mDrawActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final DrawActivity activity = mDrawActivity.get();
            if (activity != null) {
                activity.iconHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TLog.i("joewu", "IconAdTask lottery run!!!");
                        if (ContextUtil.activityIsAlive(activity) && activity.isVisible) {
                            activity.mIconAdHelper.fetchAd();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns whether the id is already in the stored comma list, and appends it when absent. E.g.
     * stored "a,b" with id "c" becomes "a,b,c" and returns false; a second call returns true.
     */
    private boolean hadShowedLotteryEnter(String imageId) {
        String shownImageIds = PrefUtil.getKeyString(Constants.KEY_IMAGE_ID_SHOW_LOTTERY_ENTER, "");
        boolean hadShowed = false;
        String[] imageIds;
        if (shownImageIds.length() > 0) {
            imageIds = shownImageIds.split(",");
            for (String shownId : imageIds) {
                if (shownId.equals(imageId)) {
                    hadShowed = true;
                }
            }
            if (!hadShowed) {
                PrefUtil.setKey(Constants.KEY_IMAGE_ID_SHOW_LOTTERY_ENTER, shownImageIds + "," + imageId);
            }
        } else {
            PrefUtil.setKey(Constants.KEY_IMAGE_ID_SHOW_LOTTERY_ENTER, imageId);
        }

        return hadShowed;
    }

    /**
     * A successful icon ad hides its container and shows the balloon. Scheduling with zero delay
     * fetches at once and then every five minutes, and readyToFetchIconAd lets onResume fetch too.
     */
    private void showNagaIconAd() {
        mIconAdHelper.setCallback(new InfoFlowAdHelper.AdCallback() {
            @Override
            public void onLoadSuccess() {
                mIconAdContainer.setVisibility(View.GONE);
                balloon.setVisibility(View.VISIBLE);
            }
        });
        if (adTimer != null) {
            readyToFetchIconAd = true;
            adTimer.schedule(new IconAdTask(this), 0, 5 * 60 * 1000);
        }
    }

    /**
     * Progress tip tiers still available to this activity. progressTip removes the ones already
     * passed or shown.
     */
    private List<String> progressNums = new ArrayList<>(Arrays.asList("25%", "50%", "75%"));
    /**
     * The last tier shown is stored per image. If it is "75%" nothing more can fire. Otherwise the
     * tiers up to and including it are removed, e.g. stored "25%" removes "25%", and the default
     * "0%" removes none.
     */
    private void progressTip() {
        List<String> allPercents = new ArrayList<>(Arrays.asList("25%", "50%", "75%"));
        String progress = PrefUtil.getKeyString("draw_" + materialId, "0%");
        int currentProgress = progressNums.indexOf(progress);
        // 当前进度等于最大值，返回
        if (currentProgress == progressNums.size() - 1) return;

        for (int i = 0; i < currentProgress+1; i++) {
            progressNums.remove(allPercents.get(i));
        }
        TLog.i("quhw", progressNums.toString());

        // Progress is formatted to one decimal, so the 25% tier fires when it reads "0.2", 50% at
        // "0.5", and 75% at "0.7" or "0.8". A firing tier shows the tip, is removed, is stored,
        // and enables the gift.
        DecimalFormat df = new DecimalFormat("0.0");
        String roundedProgress = df.format(mProgress);

        if (TextUtils.equals(roundedProgress, "0.2") && progressNums.contains("25%")) {
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_25");
            String number = "25%";
            showProgressTip(number);
            progressNums.remove(number);
            PrefUtil.setKey("draw_" + materialId, number);
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_25;
        } else if (TextUtils.equals(roundedProgress, "0.5") && progressNums.contains("50%")) {
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_50");
            String number = "50%";
            showProgressTip(number);
            progressNums.remove(number);
            PrefUtil.setKey("draw_" + materialId, number);
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_50;
        } else if (TextUtils.equals(roundedProgress, "0.7") && progressNums.contains("75%")) {
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_75");
            String number = "75%";
            showProgressTip(number);
            progressNums.remove(number);
            PrefUtil.setKey("draw_" + materialId, number);
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_75;
        } else if (TextUtils.equals(roundedProgress, "0.8") && progressNums.contains("75%")) {
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_75");
            String number = "75%";
            showProgressTip(number);
            progressNums.remove(number);
            PrefUtil.setKey("draw_" + materialId, number);
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_75;
        }
        // Written on every progress message, so the stored tier follows progressGiftType even when
        // nothing fired.
        PrefUtil.setKey("progress_percent_" + materialId, progressGiftType);
    }

    /**
     * Writes the shared GET_GIFT flag that progressGift reads on the next open. Disabling it also
     * restores the plain gift image.
     */
    final void progressGiftIcon(boolean enabled) {
        if (enabled) {
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_show");
            PrefUtil.setKey(ProgressTipDialog.GET_GIFT, true);
            mProgressGift.setEnabled(true);
        } else {
            PrefUtil.setKey(ProgressTipDialog.GET_GIFT, false);
            mProgressGift.setEnabled(false);
            mProgressGift.setImageResource(R.drawable.item_tool_gift);
        }
    }

    private void showProgressTip(String percent) {
        mProgressTip.setVisibility(View.VISIBLE);
        mProgressTip.setText("完成" + percent);
        progressTipGoneAnim();
    }

    /**
     * Fades the tip out over 2 s; fillAfter keeps it transparent until the end callback hides it.
     * The gift animation then plays, and its end shows the claimable gift image.
     */
    private void progressTipGoneAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mProgressTip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mProgressTip.startAnimation(alphaAnimation);
        LottieAnimUtils.startLottieAnim(animProgressGift, "progress_gift");
        showProgressGift();
    }

    private LottieAnimationView animProgressGift;
    private void showProgressGift()
    {
        animProgressGift.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mProgressGift.setImageResource(R.drawable.item_tool_get_gift);
                mProgressGift.setEnabled(true);
            }
        });
    }

    /**
     * Adds the image to today's comma list of completed paintings unless it is already there, e.g.
     * "a" plus "b" stores "a,b", and "b" again changes nothing.
     */
    private void saveTodayPaint(String paintId){
       final String key = DateUtil.today() + Constants.KEY_TODAY_COMPLATE_PAINT;
       String savedIds = PrefUtil.getKeyString(key, "");
       if(savedIds.length()>0){
           String[] idArr = savedIds.split(",");
           if (idArr != null){
               boolean exist = false;
               for(int i = 0 ;i<idArr.length;i++){
                   if(idArr[i].equals(paintId)){
                       exist = true;
                   }
               }
               if(!exist){
                   PrefUtil.setKey(key,savedIds + "," +paintId);
               }
           }
       }else{
            PrefUtil.setKey(key,paintId);
       }
    }

    /**
     * Plays the cached super-mode ad. The callback set in onCreate handles the result.
     */
    final void playSBMLAd(View view) {
        if (SBMLVideoHelper != null) {
            SBMLVideoHelper.showCacheAd(view, null);
        }
    }

    /**
     * Convenience launchers that fill in the defaults of the five-argument form: no interaction
     * ad, not new, normal style.
     */
    public static void startActivity(Context context, String imageId)
    {
        startActivity(context, imageId, false);
    }

    public static void startActivity2(Context context, String imageId, boolean paintNew)
    {
        startActivity(context, imageId, false, paintNew,false);
    }

    public static void startActivity(Context context, String imageId, boolean needInteractionAd)
    {
        startActivity(context, imageId, needInteractionAd, false,false);
    }

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK. Android
     * needs this flag to start an activity from a non-activity context.
     */
    public static void startActivity(Context context, String imageId, boolean needInteractionAd, boolean paintnew,boolean isOpenStoryline)
    {
        // A storyline image gets STYLE 1, which onCreate passes to setToolsContainerStyle.
        Intent i = new Intent(context, DrawActivity.class);
        i.putExtra("image_id", imageId);
        i.putExtra(EXTRA_NEED_INTERACTION_AD, needInteractionAd);
        i.putExtra("paintnew",paintnew);
        i.putExtra(STYLE, isOpenStoryline ? 1 : 0);
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TLog.i("qu_hw", "onResume:start" + System.currentTimeMillis());
        // Returning from ShareActivity re-enables the completion bounce.
        canJumpShare = true;
        isVisible = true;
        // The icon ad is fetched only after showNagaIconAd has scheduled the timer.
        if (readyToFetchIconAd && mIconAdHelper != null)
            mIconAdHelper.fetchAd();
        // 绘画页面开启的时间
        mStartTime = System.currentTimeMillis();
        // Session clock and gesture counters restart here; onPause reports them.
        initDataCount();

        if (doubleAwardView != null) {
            doubleAwardView.resumeTimer();
        }
        TLog.i("qu_hw", "onResume:end" + System.currentTimeMillis());
    }

    /**
     * Builds the three step configs as title, subtitle and animation asset. A tap on the tools
     * mask during step 1 brings the guide panel back. The guide's color item copies the first
     * non-white color and stays hidden until step 1. Without a loaded grid it returns before
     * showing step 0.
     */
    protected void initGuide()
    {
        // 放大引导
        ArrayList<String> zoomGuide = new ArrayList<>();
        zoomGuide.add("请跟随手势操作");
        zoomGuide.add("双指放大");
        zoomGuide.add("guideimagev2/fangda.json");
        //颜色引导
        ArrayList<String> colorGuide = new ArrayList<>();
        colorGuide.add("单指点击或滑动屏幕");
        colorGuide.add("请填涂数字1");
        colorGuide.add("guideimagev2/tianse.json");
        //长按填色引导
        ArrayList<String> paint = new ArrayList<>();
        paint.add("请跟随手势操作");
        paint.add("长按移动填色");
        paint.add("guideimagev2/changan.json");

        guideConfigArr.add(zoomGuide);
        guideConfigArr.add(colorGuide);
        guideConfigArr.add(paint);
        viewToolsMask = findViewById(R.id.toolsmask);
        viewToolsMask.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (iGuidStep == 1)
                {
                    guideContainerView.setVisibility(View.VISIBLE);
                    viewToolsMask.setVisibility(View.GONE);
                }
            }
        });
        guideContainerView = findViewById(R.id.guider_container);

        lottieView = findViewById(R.id.guide_animationview);

        txtGuideTitle = findViewById(R.id.guide_title);
        txtGuideSubTitle = findViewById(R.id.guide_subtitle);
        //设置图片资源的存放位置
        lottieView.setImageAssetsFolder("guideimagev2/images");
        if (roundData == null)
        {
            return;
        }
        for (int i = 0; i < roundData.colors.size(); i++)
        {
            // 过滤掉色块为#ffffff的填色块
            if (roundData.colors.get(i)[0].equals("#ffffff"))
            {
                continue;
            }
            ColorItemView itemView = findViewById(R.id.guide_color_item);
            itemView.setText(roundData.colorMap.get(i) + "");
            itemView.setColor(roundData.colors.get(i)[0]);
            itemView.setVisibility(View.INVISIBLE);//隐藏颜色色块
            itemView.toggleActive();
            break;
        }

        iGuidStep = 0;
        guideStep(iGuidStep);


    }


    /**
     * 0 放大引导，1 填色引导，2 长按填色引导，3 结束引导
     *
     * @param step
     */
    protected void guideStep(int step)
    {
        // Step 3 ends the guide. It clears the gesture state, hides the mask and panel, installs
        // the normal touch listener, starts the icon-ad timer and stores the done flag.
        if (step == 3)
        {
            //guide结束
            hasLongPressed = false;
            drawView.isDrawing = false;
            pinchMode = PINCH_MODE_FREE;
            isTap = true;
            viewToolsMask.setVisibility(View.GONE);
            guideContainerView.setVisibility(View.GONE);
            drawView.setOnTouchListener(new MOnTouchListener());
            showNagaIconAd();
            PrefUtil.setKey(Constants.GUIDE_DETAILS, 1);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_guide_3_click", 1);
            return;
        }
        if (step == 1)
        {
            ColorItemView itemView = findViewById(R.id.guide_color_item);
            itemView.setVisibility(View.VISIBLE);
        }
        // Steps 0 to 2 index guideConfigArr, so the guide must be built before this call; the
        // animation loops until the next step.
        lottieView.setAnimation(guideConfigArr.get(step).get(2));
        txtGuideTitle.setText(guideConfigArr.get(step).get(0));
        txtGuideSubTitle.setText(guideConfigArr.get(step).get(1));
        // 播放动画
        lottieView.loop(true);
        lottieView.playAnimation();
        StatRecorder.record(StatConst.MATRIX_PATH, "key_guide_line_arrive", step);

    }

    /**
     * 显示双倍奖励宝箱
     */
    private void startShowDoubleAwardView() {
        if (doubleAwardView != null && PixelPaintExpEntry.shouldShowAd()) {
            doubleAwardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread after loading. A grid that failed to load closes the screen.
     */
    private void initDraw()
    {
        if (roundData == null)
        {
            finish();
            return;
        }

        // Counts cells whose color's second value is not white into photoTotal.
        for(int j = 0; j < roundData.row; j++) {
            for (int k = 0; k < roundData.col; k++) {
                Pixel pixel = roundData.map.get(j).get(k);
                if(!roundData.colors.get(pixel.id)[1].equals("#ffffff")){
                    photoTotal++;
                }
            }
        }

        // The initial color is the first palette entry that is not white, with a default of 1 if
        // every entry is white. A third value of "y" asks DrawView to preset that color.
        int initColorId = 1;
        for (int i = 0; i < roundData.colors.size(); i++)
        {
            if (roundData.colors.get(i)[0].equals("#ffffff"))
            {
                continue;
            }
            initColorId = i;
            break;
        }
        boolean needPresetColor = roundData.colors.get(initColorId)[2].equals("y");
        drawView.init(roundData, initColorId, needPresetColor);
        drawView.render();

        ToolView bomb2 = findViewById(R.id.boom2);
        ToolView prompt = findViewById(R.id.prompt2);

        int boomCount = mPropsCountHelper.getPropStorage(GameProps.BOMB);
        // Second-style tool buttons start with the stored BOMB and PROMPT counts.
        bomb2.init(R.drawable.penqiang_icon, boomCount,false,1);//喷枪
        prompt.init(R.drawable.light,mPropsCountHelper.getPropStorage(GameProps.PROMPT),false,1);

        ColorItemView initColorItemView = findViewById(R.id.color_item);
        ColorItemView initColorItemView2 = findViewById(R.id.color_item2);

        addColorToGroup(roundData, initColorId, initColorItemView, colorGroup);
        addColorToGroup(roundData, initColorId, initColorItemView2, colorGroup2);
        // These initial scans run while hasInitProgress is false, so a finished image does not
        // replay the finish effects.
        updateProgress(UPDATE_FROM_INIT);
        // refresh drawColor
        updateColorStatus(UPDATE_FROM_INIT);

        DbHelper.saveImageWorkInfo(new ImageWorkInfo(materialId, 0, 0, 0));
    }

    /**
     * Loading order: the cached RoundData JSON first, whose parse errors are swallowed so a bad
     * cache falls through; then a user upload when the id contains "up"; then the external image
     * file if nothing has loaded yet.
     */
    protected void initPic()
    {
        if (ImageFileHelper.hasCacheFile(this, materialId))
        {
            String json = ImageFileHelper.getCacheFileJson(this, materialId);
            try {
                roundData = gson.fromJson(json, RoundData.class);
            } catch (Exception ignored) {}
            if (roundData != null)
                roundData.initColors();
        }
        else if (materialId.contains("up"))
        {
            String json = ImageFileHelper.getUserUploadFileJson(this, materialId);
            ImageData imageData = gson.fromJson(json, ImageData.class);
            if (imageData != null)
            {
                roundData = new RoundData(imageData);
            }
        }
        if (roundData == null)
        {
            String json = ImageFileHelper.getExternalFileJson(this, materialId);
            ImageData imageData = gson.fromJson(json, ImageData.class);
            if (imageData != null)
            {
                roundData = new RoundData(imageData);
            }
        }
    }

    protected boolean init()
    {
        // Without an image id nothing can load, so the screen closes and the caller stops setup.
        if(TextUtils.isEmpty(materialId)){
            finish();
            return false;
        }
        mNotifyLayout = findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
        mSuperPenqiangLayout = findViewById(R.id.layout_guide_super_penqiang);
        mSuperPenqiangLayout.setVisibility(View.GONE);
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_hide_notice", 1);
                PrefUtil.setKey(Constants.KEY_SHOW_NOTIFY_CLOSE, false);
                if (mNotifyCloseIv != null) {
                    mNotifyCloseIv.setVisibility(View.INVISIBLE);
                }
                ConstraintLayout layout = mNotifyLayout;
                if (layout != null) {
                    layout.setVisibility(View.INVISIBLE);
                    PrefUtil.setKey(Constants.KEY_SHOW_NOTIFY, false);
                }
            }
        });

        // The one-second circulation runnable starts after 1 s, and only when ads are on.
        if (PixelPaintExpEntry.shouldShowAd()) {
            sbmlTotalHandler.postDelayed(runnable, 1000);
        }

        animProgressGift = findViewById(R.id.item_tool_gift_anim);
        mProgressTip = findViewById(R.id.progress_tip);
        sbmlbuttonText = findViewById(R.id.drawac_getsbmltext);
        sbmlViewOffside = findViewById(R.id.sbmlview);
        sbmloffsideText = findViewById(R.id.sbml_number);
        sbmloffsidenumber = mPropsCountHelper.getPropStorage(GameProps.SBML_CHANCE);
        // The side button appears only with stock. A stock of exactly 1 hides its number text.
        if(sbmloffsidenumber > 0){
            if(sbmloffsidenumber == 1){
                sbmloffsideText.setVisibility(View.GONE);
            }
            sbmlViewOffside.setVisibility(View.VISIBLE);
            sbmlViewOffside.setSbmlNumber(sbmloffsidenumber);
        }
        // With stock, the button is disabled and the ad plays. Without stock, the balloon returns
        // and the side button hides.
        sbmlViewOffside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sbmloffsidenumber > 0){
                    // Disabled while the ad plays, so repeated taps cannot start it again; the
                    // ad's close or failure enables it again.
                    sbmlViewOffside.setClickable(false);
                    playSBMLAd(v);
                }else{
                    balloon.setVisibility(View.VISIBLE);
                    sbmlViewOffside.setVisibility(View.INVISIBLE);
                }
            }
        });

        mBanner = findViewById(R.id.view_banner);
        TLog.i(DrawActivity.class, "PixelPaintExpEntry.canShowLottery() = [%s]",PixelPaintExpEntry.canShowLottery());
        mBanner.setVisibility(PixelPaintExpEntry.canShowLottery() ? View.VISIBLE : View.GONE);
        // Dismissing the lottery banner appends this image id to the stored list of shown ids.
        mBanner.setOnClickListener(v -> {
            PrefUtil.setKey(Constants.KEY_IMAGE_ID_SHOW_LOTTERY_ENTER, PrefUtil.getKeyString(Constants.KEY_IMAGE_ID_SHOW_LOTTERY_ENTER, "") + "," + materialId);
            mBanner.setVisibility(View.GONE);
        });

        unlockPaintBannerContainer = findViewById(R.id.viewbannerconner);
        txtCountDownTitle = findViewById(R.id.countdowntitle);
        //震动
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        drawView = findViewById(R.id.canvas);
        sbmlKeepCountDown = findViewById(R.id.drawac_djs);

        // The listener is set again below. The guide listener is kept only for normal images whose
        // guide has not been finished.
        drawView.setOnTouchListener(new MOnTouchListener());
        drawView.isSBML = false;
        if (iStyle == 0)
        {
            if (PrefUtil.getKeyInt(Constants.GUIDE_DETAILS, 0) == 0)
            {
                drawView.setOnTouchListener(new MGuideOnTouchListener());
            }
            else
            {
                drawView.setOnTouchListener(new MOnTouchListener());
            }
        }
        else
        {
            drawView.setOnTouchListener(new MOnTouchListener());
        }
        // Long presses are ignored while the view is zoomed out below minCellSize, and need
        // exactly one finger. They count the press, switch moves to painting, vibrate 100 ms,
        // place the magnifier, and anchor lastCenter so the first stroke segment starts at the
        // press point.
        detector = new LongPressDetector(this, new LongPressDetector.OnLongPressListener()
        {
            @Override
            public void onLongPress(MotionEvent event)
            {
                if (drawView.getCurSize() < drawView.minCellSize)
                {
                    return;
                }
                if (event.getPointerCount() == 1)
                {
                    longPressPaintCount++;
                    hasLongPressed = true;
                    vibrator.vibrate(100);

                    float x = event.getX();
                    float y = event.getY();

                    drawView.isDrawing = true;
                    drawView.drawOperation = 0;
                    drawView.setMagnifierDirect(x, y);
                    lastCenter.set(x, y);
                    StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_longpress", 1);
                }
            }
        });

        colorGroup = findViewById(R.id.color_list);
        colorGroup2 = findViewById(R.id.color_list2);
        maskGetSBML = findViewById(R.id.drawac_mask_huode);
        maskCountDown = findViewById(R.id.drawac_mask_daojishi);
        maskBottom = findViewById(R.id.drawac_mask_bottom);
        LinearLayout getSBML = findViewById(R.id.drawac_getsbml);
        sbmlLottie = findViewById(R.id.lottie_sbml);
        sbmlLottie.setImageAssetsFolder("sbmlImage/images");
        sbmlLottie.setAnimation("sbmlImage/sbml.json");
        sbmlLottie.loop(true);
        sbmlCountDownLottie = findViewById(R.id.lottie_sbmlcountdown);
        sbmlCountDownLottie.setImageAssetsFolder("sbmlImage2/images");
        sbmlCountDownLottie.setAnimation("sbmlImage2/data.json");
        sbmlCountDownLottie.loop(false);

        // The end of the countdown animation starts super mode. It captures the starting progress,
        // shows the bottom mask, resets the touch timer, removes any pending tick and picks the
        // duration: 5 s for "5s" or "shake", 11 s for "11s", 15 s otherwise. The first tick runs
        // after 1 ms.
        sbmlCountDownLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                maskCountDown.setVisibility(View.GONE);
                beginProgress = mProgress;
                maskBottom.setVisibility(View.VISIBLE);
                sbmlViewOffside.setVisibility(View.GONE);
                sbmlTouchTime.set(0);

                sbmlTotalHandler.removeCallbacks(sbmlKeepTimeRunnable);
                if (TextUtils.equals("5s", bombType)) {
                    sbmlKeepTime = 5;
                } else if (TextUtils.equals("11s", bombType)) {
                    sbmlKeepTime = 11;
                } else if (TextUtils.equals("shake", bombType)) {
                    sbmlKeepTime = 5;
                } else {
                    sbmlKeepTime = 15;
                }

                sbmlTotalHandler.postDelayed(sbmlKeepTimeRunnable, 1);
            }
        });

        // The equip button leaves the idle state and plays the countdown animation.
        getSBML.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balloon.setVisibility(View.GONE);
                isSbmlCirculation = false;
                maskGetSBML.setVisibility(View.GONE);
                maskCountDown.setVisibility(View.VISIBLE);
                sbmlCountDownLottie.playAnimation();
            }
        });
        //气球
        ImageView qiqiuguide = findViewById(R.id.qiqiu_guide);
        balloon = findViewById(R.id.qiqiu);
        balloon.setBackgroundResource(R.drawable.shenbimaliang_fudong_image);
        qiqiuguide.setImageResource(R.drawable.guide_super_penqiang);

        // The balloon leaves the idle state and plays the super-mode ad.
        balloon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSbmlCirculation = false;
                balloon.setVisibility(View.GONE);
                playSBMLAd(v);
            }
        });

        miao = findViewById(R.id.drawac_number);
        sbmlTopCount20 = findViewById(R.id.drawac_sbmltop);
        // initPic parses files off the main thread. The empty message then runs initDraw on the
        // main looper.
        BackgroundExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                initPic();
                initDrawHandler.sendEmptyMessage(0);
            }
        }, BackgroundExecutor.ThreadType.POST_UI);

        ImageView brush = findViewById(R.id.brush);
        brush.setImageDrawable(getResources().getDrawable(R.drawable.brush_active));
        drawView.longPressMode = LONG_PRESS_PEN;

        nestedScrollView = findViewById(R.id.scrollView);

        limitAwardView = findViewById(R.id.limit_reward_view);
        limitAwardView.setVisibility(View.GONE);

        doubleAwardView = findViewById(R.id.double_reward_view);

        style1ToolsContainer = findViewById(R.id.toolsFrameLayout);
        style2ToolsContainer = findViewById(R.id.toolsFrameLayout2);
        paintsContainer = findViewById(R.id.horizontalScrollView);
        bannerADContainer = findViewById(R.id.bottomBannerAd);

        mButtView = findViewById(R.id.butt);
        mButtView.setup(true);
        // The shaking-button dialogs show the auto-draw hint only after the one-second runnable
        // has cleared both flags while super mode is idle.
        mButtView.setOnDialogListener(new ShakingButtView.OnDialogListener()
        {
            @Override
            public void onShakeShow()
            {
                if(!shouldShowAdAt30 && !shouldShowAdAt60 && isSbmlCirculation) {
                    showAutoDrawGuide();
                }
            }

            @Override
            public void onDescShow()
            {
                if(!shouldShowAdAt30 && !shouldShowAdAt60 && isSbmlCirculation) {
                    showAutoDrawGuide();
                }
            }

            @Override
            public void onDescDialogDismiss()
            {
            }

            @Override
            public void onShakeDialogDismiss()
            {
            }
        });
        // 开启神笔
        if(PrefUtil.getKeyBoolean(Constants.FIRST_SHOW_WUDIPENQIANG, false))
            mButtView.startSBMLMode();

        if (PixelPaintExpEntry.shouldShowAd()) {
            showAutoDrawGuide();
            autoDraw.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    autoDrawClick();
                }
            });
            autoDraw.setTimeListener(new AutoDrawToolView.TimeListener() {
                @Override
                public void onFinish() {
                    autoDrawTimeListener();
                }
            });
        } else {
            autoDraw.setVisibility(View.GONE);
        }

        mIconAdContainer = findViewById(R.id.icon_ad_container);
        mIconAdImage = findViewById(R.id.icon_image);
        autoDraw.setVisibility(View.VISIBLE);
        bomb5View.setVisibility(View.VISIBLE);
        bomb11View.setVisibility(View.VISIBLE);
        bomb.setVisibility(View.VISIBLE);
        // Bomb counts are synced first, then the ad helpers used by the 5 s and 11 s buttons are
        // created, and finally the gift icon state is restored.
        bombViewAdBtnShow();
        playBombMiao5Ads("5s");
        playBombMiao11Ads("11s");
        progressGift();

        return true;
    }
    /**
     * The gift icon is enabled when the shared GET_GIFT flag is set, and this image's stored tier
     * is restored. A click opens the tier's dialog and disables the icon again.
     */
    private void progressGift() {
        mProgressGift = findViewById(R.id.progress_gift);
        if (PrefUtil.getKeyBoolean(ProgressTipDialog.GET_GIFT, false)) {
            progressGiftType = PrefUtil.getKeyInt("progress_percent_" + materialId, ProgressTipDialog.TYPE_PROGRESS_0);
            mProgressGift.setImageResource(R.drawable.item_tool_get_gift);
            mProgressGift.setEnabled(true);
        } else {
            mProgressGift.setImageResource(R.drawable.item_tool_gift);
            mProgressGift.setEnabled(false);
        }
        mProgressGift.setOnClickListener(v -> {
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_click");
            ProgressTipDialog dialog = ProgressTipDialog.newInstance(progressGiftType);
            dialog.show(getSupportFragmentManager(), "progressTipDialog");
            dialog.setAddCountListener(new DrawActivity$23$1(new DrawActivity$23(DrawActivity.this)));
            progressGiftIcon(false);
        });
    }

    /**
     * Full-screen video for the 5 s bomb. Closing it grants one BOMB_5 and refreshes the buttons;
     * a failed or full video grants nothing.
     */
    private void playBombMiao5Ads(String type) {
        mMiao5RewardVideoAdHelper = new FullScreenVideoAdHelper(this, Constants.AD_TEST2_5_BOMB_FULL_TU);
        mMiao5RewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List awardItems) {
                if (TextUtils.equals("5s", type)) {
                    GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB_5, 1);
                    sendGameProps(bomb5View, GameProps.BOMB_5, 1);
                    bombViewAdBtnShow();
                }
            }

            @Override
            public void onVideoFailed(View view, List awardItems) {

            }

            @Override
            public void onVideoFull(View view, List awardItems) {
            }
        });
    }

    /**
     * Reward video for the 11 s bomb. Closing it, or a full video, grants one BOMB_11 and hides
     * the ad button; a full video also starts a backup interaction ad.
     */
    private void playBombMiao11Ads(String type) {
        mMiao11RewardVideoAdHelper = new RewardVideoAdHelper(this, Constants.AD_TEST_11_BOMB_TU);
        mMiao11RewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List awardItems) {
                GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB_11, 1);
                sendGameProps(bomb11View, GameProps.BOMB_11, 1);
                bomb11View.showAdBtn(ItemToolView.VIEW_GONE);
            }

            @Override
            public void onVideoFailed(View view, List awardItems) {

            }

            @Override
            public void onVideoFull(View view, List awardItems) {
                GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB_11, 1);
                sendGameProps(bomb11View, GameProps.BOMB_11, 1);
                bomb11View.showAdBtn(ItemToolView.VIEW_GONE);

                //插屏广告补量
                InteractionAdHelper.startInteractionAd(DrawActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
            }
        });
    }

    public void onClick(View v)
    {
        // Tool clicks are ignored while a long-press stroke is painting.
        if (drawView.isDrawing)
        {
            return;
        }
        int id = v.getId();
        if (id == R.id.boom || id == R.id.boom2)
        {
            bombType = "bomb";
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            // With stock, a click toggles boom mode, and entering it shows a hint toast. Without
            // stock, a reward video is offered instead.
            if (mPropsCountHelper.getPropStorage(GameProps.BOMB) > 0) {
                bomb.useBackground();
                if (tapMode == TAP_MODE_BOOM)
                {
                    updateToolStatus(false);
                }
                else
                {
                    toast("点击大块区域进行涂色", false);
                    updateToolStatus(true);
                }
            } else {
                StatRecorder.recordEvent("path_daojumodule2", "key_bomb_ad_btn_click");
                playRewardPropertyAds(v, GameProps.BOMB);// 喷枪给视频
            }
        } else if (id == R.id.bomb_5s) {
            bomb.stopBackground();
            bombType = "5s";
            sbmlKeepTime = 5;
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            // With stock, the equip mask appears. The unit is used only when the tick ends, so
            // cancelling with back keeps it. Without stock, the full-screen video is played.
            if (mPropsCountHelper.getPropStorage(GameProps.BOMB_5) > 0) {
                StatRecorder.recordEvent("path_travelpaint", "travel_progress_bomb_5_use");
                StatRecorder.recordEvent("path_daojumodule", "key_5s_bomb_use");
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlbuttonText.setText("立即装备！+" + 5 + "s");
                sbmlKeepTime = 5;
                sbmlLottie.playAnimation();
                bomb5View.useBackground();
            } else {
                StatRecorder.recordEvent("path_travelpaint", "travel_progress_bomb_5_get");
                List awardTypes = new ArrayList();
                awardTypes.add(GameProps.BOMB_5);
                mMiao5RewardVideoAdHelper.startShowAD(bomb5View, awardTypes);
                StatRecorder.recordEvent("path_daojumodule", "key_5s_ad_btn_click");
            }
        } else if (id == R.id.bomb_11s) {
            bomb.stopBackground();
            bombType = "11s";
            sbmlKeepTime = 11;
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            if (mPropsCountHelper.getPropStorage(GameProps.BOMB_11) > 0) {
                StatRecorder.recordEvent("path_travelpaint", "travel_progress_bomb_11_use");
                StatRecorder.recordEvent("path_daojumodule", "key_11s_bomb_use");
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlbuttonText.setText("立即装备！+" + 11 + "s");
                sbmlKeepTime = 11;
                sbmlTopCount20.setImageResource(R.drawable.sbmltop_11);
                sbmlLottie.playAnimation();
                bomb11View.useBackground();
            } else {
                StatRecorder.recordEvent("path_travelpaint", "travel_progress_bomb_11_get");
                List awardTypes = new ArrayList();
                awardTypes.add(GameProps.BOMB_11);
                mMiao11RewardVideoAdHelper.startRewardAD(bomb11View, awardTypes);
                StatRecorder.recordEvent("path_daojumodule", "key_11s_ad_btn_click");
            }
        }
        else if (id == R.id.normal_eraser)
        {
            SoundManager.getSoundManager(context).playShort(SoundManager.PAINT_CHOOSE_ERASER);
            EraserView normalErase = (EraserView) v;
            if (normalErase.getActive())
            {
                return;
            }

            // Activating the eraser deactivates the first active palette item, so at most one of
            // eraser and color is active.
            for (int i = 0; i < colorGroup.getChildCount(); i++)
            {
                ColorItemView curItem = (ColorItemView) colorGroup.getChildAt(i);
                if (curItem.getActive())
                {
                    curItem.toggleActive();
                    curItem.invalidate();
                    break;
                }
            }

            drawView.isEraser = true;
            normalErase.toggleActive();
            normalErase.invalidate();

            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_activate_eraser", 1);
        }
        else if (id == R.id.btn_share)
        {
            SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
            // Blocks the completion bounce while ShareActivity is in front; onResume allows it
            // again.
            canJumpShare = false;
            Intent it = new Intent();
            it.setClass(this, ShareActivity.class);

            it.putExtra("materialId", materialId);
            it.putExtra("iscomplete",mProgress >= 1);
            it.putExtra("storyline",iStyle == 1 ? true :false);
            startActivity(it);
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_save_painting", 1);
        }
        else if (id == R.id.btn_back)
        {
            SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_back_click", isPaintNew ? 2 : 1);
            finish();
        }
    }

    // 喷枪数量为0时看视频获得喷枪
    private void playRewardPropertyAds(final View v, final int propType) {
        TLog.i(TAG, "playRewardPropertyAds");
        if (Settings.isUnlimitedProps()) {
            mPropsCountHelper.savePropStorage(propType, 10);
            return;
        }

        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View view, List awardItems) {
                    bombAdClose(awardItems);
                }

                @Override
                public void onVideoFailed(View view, List awardItems) {
                    TLog.w(TAG, "onVideoFailed view = [%s]", view);
                }

                @Override
                public void onVideoFull(View view, List awardItems) {
                    bombAdClose(awardItems);
                    //插屏广告补量
                    InteractionAdHelper.startInteractionAd(DrawActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
                }
            });
            List<Integer> awardTypes = new ArrayList<>();
            awardTypes.add(propType);
            mRewardVideoHelper.startRewardAD(v, awardTypes);
        }
    }

    private void bombAdClose(List awardItems) {
        // The first award item is read only for logging. The count added to the bombs comes from
        // getAwardCount(GamePropsCountHelper.AWARD_REWARD_VIDEO).
        int awardType = 0;
        if (awardItems != null && awardItems.size() > 0 && awardItems.get(0) instanceof Integer)
            awardType = (int) awardItems.get(0);
        TLog.i(TAG, "onVideoClosed awardType = [%d]", awardType);
        int count = GamePropsCountHelper.getInstance().getAwardCount(GamePropsCountHelper.AWARD_REWARD_VIDEO);

        // 给喷枪加上看视频得到的个数
        GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB, count);

        // The bomb button shows the new stock and receives the amount added.
        sendGameProps(bomb, GameProps.BOMB, count);
    }

    /**
     * The top toast is created once and reused with new text, while the bottom toast is created
     * anew on each call. Showing one cancels the other, and they sit 100 dp from the top and 140
     * dp from the bottom.
     */
    public void toast(String msg, boolean isTop)
    {
        Toast toast;
        if (isTop)
        {
            if (bottomToast != null)
            {
                bottomToast.cancel();
            }
            if (topToast == null)
            {
                topToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            topToast.setGravity(Gravity.TOP, 0, Util.dip2px(context, 100));
            toast = topToast;
        }
        else
        {
            if (topToast != null)
            {
                topToast.cancel();
            }
            bottomToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            bottomToast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(context, 140));
            toast = bottomToast;
        }
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Active turns boom mode on. Inactive clears the bomb highlight and restores style 0's normal
     * mode or style 1's paint-bucket mode. The second-style bomb button mirrors the state.
     */
    public void updateToolStatus(boolean active)
    {
        ToolView bomb2 = findViewById(R.id.boom2);

        if (active)
        {
            bomb2.setActive(true);
            tapMode = TAP_MODE_BOOM;
        }
        else
        {
            this.bomb.stopBackground();
            if (iStyle == 0)
                tapMode = TAP_MODE_NORMAL;
            else
                tapMode = TAP_MODE_PAINTBUCKET;
            bomb2.setActive(false);
        }
        bomb2.render();
    }


    /**
     * 重要数据功能统计上报
     */
    private void sendRoundData() {
        // FIRST_OPEN_STATUS equal to 0 marks a first open; a missing key reads as -1, which is
        // false.
        boolean isFirstOpen = PrefUtil.getKeyInt("FIRST_OPEN_STATUS", -1) == 0 ? true : false;
        long exitTime = System.currentTimeMillis();
        long playingTime = exitTime - mStartTime;
        // Counts become rates per half minute, with a minimum of one unit. E.g. 90 s gives 3
        // units, so 12 taps report 4.0, while 20 s is clamped to 1.
        float halfMinutes = playingTime / 30000F; // 半分钟为单位
        if (halfMinutes < 1) {
            halfMinutes = 1;
        }

        DbHelper.saveOrUpdateImagePlayTime(materialId, playingTime);

        Map map = new HashMap();
        map.put("image_id", materialId);
        map.put("playing_time", playingTime);
        map.put("progress", mProgress);
        map.put("switch_color_count", switchColorCount / halfMinutes);
        map.put("tap_paint_count", tapPaintCount / halfMinutes);
        map.put("long_press_paint_count", longPressPaintCount / halfMinutes);
        map.put("switch_mode_count", switchModeCount / halfMinutes);
        map.put("single_finger_count", singleFingerCount / halfMinutes);
        map.put("double_finger_count", doubleFingerCount / halfMinutes);
        map.put("enlarge_count", enlargeCount / halfMinutes);
        map.put("shrink_count", shrinkCount / halfMinutes);
        map.put("is_first_open", isFirstOpen);
        StatRecorder.record(StatConst.MATRIX_PATH, map);
        StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_play_time", playingTime);
        try {
            DecimalFormat df = new DecimalFormat("0.0000");
            String p1 = df.format(mProgress);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_exit_progress", p1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared in onPause and set in onResume; IconAdTask fetches only while it is true.
     */
    private boolean isVisible;

    @Override
    protected void onPause()
    {
        super.onPause();
        isVisible = false;
        // Reports the session that onResume opened, so each visible period is reported once.
        sendRoundData();
        SoundManager.getSoundManager(this).stopLongBgm(SoundManager.PAINT_BGM);
        if (doubleAwardView != null) {
            doubleAwardView.pauseTimer();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        SoundManager.getSoundManager(this).stopLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
        // Caches the grid on stop so the home list can refresh from it.
        cacheRoundData();
    }

    @Override
    public void finish()
    {
        // Storyline images show an exit video at most twice per image per day, e.g. counts 0 and 1
        // show it and 2 does not. Each ad callback raises the count, destroys and clears the
        // helper, and calls finish again. With the helper gone, that second call takes the normal
        // branch.
        String exitCountkey = KEY_EXIT_DRAW_COUNT_FOR_STORYLINE + materialId + DateUtil.today();
        int count = PrefUtil.getKeyInt(exitCountkey, 0);
        if (iStyle == 1 && count < 2 && PixelPaintExpEntry.shouldShowAd() && exitFullScreenHelper != null) {
            exitFullScreenHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View view, List awardItems) {
                    PrefUtil.setKey(exitCountkey, count + 1);
                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }
                    finish();
                }

                @Override
                public void onVideoFailed(View view, List awardItems) {
                    PrefUtil.setKey(exitCountkey, count + 1);
                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }
                    finish();
                }

                @Override
                public void onVideoFull(View view, List awardItems) {
                    PrefUtil.setKey(exitCountkey, count + 1);
                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }
                    finish();
                }
            });
            exitFullScreenHelper.startShowAD(findViewById(R.id.btn_back), null);
        } else {
            super.finish();
            if (doubleAwardView != null) {
                doubleAwardView.clearTimer();
            }
            DoubleAwardManager.getInstance().clear();
        }
        // Runs on both passes of finish and stops any unlock task timer, resetting the current
        // lottery task.
        if (mUnlockTaskTimer != null) {
            mUnlockTaskTimer.cancel();
            mUnlockTaskTimer = null;
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.i("LibraryCategoryFragment", "onMessageEvent: " + messageEvent.event);
        // Clearing the helper makes finish skip the exit video.
        if (MessageEvent.CLOSE_DRAWACTIVITY.equals(messageEvent.event)) {
            exitFullScreenHelper = null;
            finish();
        }
        if (MessageEvent.SHOW_NOTIFY_CLOSE.equals(messageEvent.event)){
            if (mNotifyCloseIv != null) {
                mNotifyCloseIv.setVisibility(View.VISIBLE);
            }
        }
        if(MessageEvent.AUTO_CLOSE_NOTIFY.equals(messageEvent.event)){
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the equip mask is up cancels the equip: the highlight stops and super mode
        // returns to idle. Stock is untouched because it is used only when the tick ends.
        if (maskGetSBML != null && maskGetSBML.getVisibility() == View.VISIBLE) {
            if (TextUtils.equals("5s", bombType)) {
                bomb5View.stopBackground();
            } else if (TextUtils.equals("11s", bombType)) {
                bomb11View.stopBackground();
            }
            maskGetSBML.setVisibility(View.GONE);
            isSbmlCirculation = true;
            balloon.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        if (sbmlTotalHandler != null) {
            sbmlTotalHandler.removeCallbacks(runnable);
        }
        ShowBubbleManager.destroy();
        // A session with no filled cells reports milestone 0; one that ended with wrong cells
        // reports -1.
        if (paintCount==0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", 0);
        } else if(wrongCount>0){
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", -1);
        }
        if (drawView != null) {
            drawView.stopAutoDraw();
        }
        // Stops IconAdTask scheduling before the ad helpers are released.
        adTimer.cancel();
        if (mIconAdHelper != null) {
            mIconAdHelper.onDestroy();
        }
        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.onDestroy();
        }
        if (mBucketRewardVideoHelper != null) {
            mBucketRewardVideoHelper.onDestroy();
        }
        if (SBMLVideoHelper != null) {
            SBMLVideoHelper.onDestroy();
        }
        if (bannerAdHelper != null){
            bannerAdHelper.onDestroy();
        }
        if (mMiao5RewardVideoAdHelper != null) {
            mMiao5RewardVideoAdHelper.onDestroy();
        }
        if (mMiao11RewardVideoAdHelper != null) {
            mMiao11RewardVideoAdHelper.onDestroy();
        }
        if (exitFullScreenHelper != null) {
            exitFullScreenHelper.onDestroy();
        }
    }

    /**
     * The notice text, close icon and visibility come from preferences. An empty notice hides the
     * whole bar regardless of the visibility flag.
     */
    private void updateNotice(){
        String noticeV1 = PrefUtil.getKeyString(Constants.KEY_NOTICE,"");
        mNotifyTv.setText(noticeV1);
        boolean isShowNotifyClose = PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY_CLOSE, false);
        if(isShowNotifyClose){
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }else{
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }
        boolean isShowNotify = PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY,true);
        if(isShowNotify){
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        }else{
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }

        if(noticeV1.equals("")){
            mNotifyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The view shows the current stored count and receives the amount just added.
     */
    final void sendGameProps(ItemToolView itemToolView, final int gameType, int num) {
        int count = mPropsCountHelper.getPropStorage(gameType);
        itemToolView.setNum(count);
        itemToolView.updateStorage(num);
    }

    // 在后台线程缓存绘画数据，完成后通知首页刷新
    private void cacheRoundData() {
        // Writes the cache and drops the cached bitmap for this image. On completion it announces
        // "home_item_change" with the image id. Errors are logged, and in that case no event is
        // sent.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Util.cacheRoundData(DrawActivity.this, roundData, materialId);
                BitmapManager.removeBitmap(materialId);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onComplete() {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.HOME_ITEM_CHANGE, materialId));
            }

            @Override
            public void onError(Throwable throwable) {
                TLog.printStackTrace(throwable);
            }

            @Override
            public void onNext(String value) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Main touch handling: one finger scrolls or, after a long press, paints strokes; two fingers
     * zoom and pan; a short touch without movement paints through handleTap.
     */
    class MOnTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, final MotionEvent event)
        {
            int action = event.getAction();
            // Masking removes the pointer index, so pointer down and up events match their base
            // actions.
            action = action & MotionEvent.ACTION_MASK;
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:

                    // Each gesture anchors at the first finger. A 1 ms timer counts touch time
                    // while no timer is running.
                    lastCenter.set(event.getX(), event.getY());
                    if (sbmlTouchTimer == null && sbmlTouchTimerTask == null ){
                        sbmlTouchTimer = new Timer();
                        sbmlTouchTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                sbmlTouchTime.incrementAndGet();
                            }
                        };
                        sbmlTouchTimer.schedule(sbmlTouchTimerTask,0,1);
                    }
                    break;
                // A second finger makes the gesture a pinch and not a tap, and records the
                // starting distance for scale ratios.
                case MotionEvent.ACTION_POINTER_DOWN:
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastCenter.set(scaleCenter);
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                // 有触点抬起，但仍有其他触点
                case MotionEvent.ACTION_POINTER_UP:
                    // Shifting the action by 8 gives the index of the lifting pointer. With three
                    // or more fingers the center is rebuilt from the two remaining among the first
                    // three. With two, the anchor moves to the remaining finger so scrolling
                    // continues without a jump.
                    if (pinchMode == PINCH_MODE_SCALE)
                    {
                        if (event.getPointerCount() > 2)
                        {


                            if (event.getAction() >> 8 == 0)
                            {
                                scaleCenter.set(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            }
                            else if (event.getAction() >> 8 == 1)
                            {
                                scaleCenter.set(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            }
                        }
                        else
                        {
                            if (event.getAction() >> 8 == 0)
                            {
                                lastCenter.set(event.getX(1), event.getY(1));
                            }
                            else if (event.getAction() >> 8 == 1)
                            {
                                lastCenter.set(event.getX(0), event.getY(0));
                            }
                        }
                    }


                    break;
                case MotionEvent.ACTION_MOVE:
                    // Scaling waits for the finger distance to change by more than 30 px, e.g.
                    // from 200 to 240 calls doScale(1.2) and stores 240, while 220 does nothing.
                    // Panning follows the center's movement on every move.
                    if (event.getPointerCount() > 1)
                    {
                        float distance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

                        scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        if (Math.abs(distance - lastDistance) > 30)
                        {
                            drawView.doScale(distance / lastDistance, scaleCenter.x, scaleCenter.y);
                            lastDistance = distance;
                        }

                        float dx = scaleCenter.x - lastCenter.x;
                        float dy = scaleCenter.y - lastCenter.y;

                        drawView.doScroll(-dx, -dy);

                        lastCenter.set(scaleCenter);
                    }
                    // A move over 5 px ends the tap. Without a long press the view scrolls by the
                    // finger's movement; after one, the move paints.
                    if(event.getPointerCount() == 1){
                        if (isTap)
                        {
                            float moveX = event.getX();
                            float moveY = event.getY();
                            if (Util.getDistance(lastCenter.x, lastCenter.y, moveX, moveY) > 5)
                            {
                                isTap = false;
                            }
                        }
                        if (!hasLongPressed)
                        {
                            drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                            lastCenter.set(event.getX(), event.getY());
                        }
                        else
                        {
                            if (!allowOperation)
                            {
                                return false;
                            }
                            hasPained = true;
                            float x = event.getX();
                            float y = event.getY();
                            drawView.isDrawing = true;
                            ArrayList<Point> points = new ArrayList<>();
                            float len = Util.getDistance(lastCenter.x, lastCenter.y, x, y);
                            //只有间距超过15个像素才自动补齐
                            if (len > 15)
                            {
                                // Points are placed every 10 px toward the finger, plus the end
                                // point, e.g. a 37 px move paints at 10, 20 and 30 px and at 37.
                                // Moves of 15 px or less paint nothing, but the anchor still
                                // advances.
                                int n = (int) (len / 10);
                                for (int i = 0; i < n; i++)
                                {
                                    Point point = new Point();
                                    point.x = lastCenter.x + ((x - lastCenter.x) * (i + 1) * (10 / len));
                                    point.y = lastCenter.y + ((y - lastCenter.y) * (i + 1) * (10 / len));
                                    points.add(point);
                                }
                                points.add(new Point(x, y));//将终点画上

                                drawView.doUserPaint(points, 0);
                            }
                            lastCenter.set(event.getX(), event.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The touch-time timer stops at finger up, so super mode counts only time with
                    // a finger down.
                    if(sbmlTouchTimerTask != null && sbmlTouchTimer != null ){
                        sbmlTouchTimer.cancel();
                        sbmlTouchTimer = null;
                        sbmlTouchTimerTask.cancel();
                        sbmlTouchTimerTask = null;
                    }

                    // Gestures that were not long presses are counted as single-finger or
                    // two-finger; then the gesture state resets for the next touch.
                    if (!hasLongPressed && pinchMode == PINCH_MODE_FREE )
                    {
                        singleFingerCount++;
                    } else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE ){
                        doubleFingerCount++;
                    }

                    hasLongPressed = false;
                    pinchMode = PINCH_MODE_FREE;
                    drawView.isDrawing = false;
                    drawView.setMagnifierDirect(event.getX(), event.getY());
                    if (isTap)
                    {
                        handleTap(event);
                    }
                    isTap = true;
                    break;
            }
            // The detector sees every event after the switch, so it can time a long press from
            // down to up.
            detector.onTouchEvent(event);
            return true;
        }
    }

    /**
     * While zoomed out below minCellSize, a tap zooms toward middleCellSize around the tap over
     * 300 ms, e.g. cells of 10 and a middle size of 40 scale by 4.
     */
    private void handleTap(MotionEvent event)
    {

        if (drawView == null) return;


        float x = event.getX();
        float y = event.getY();

        if (drawView.getCurSize() < drawView.minCellSize)
        {
            enlargeCount++;
            drawView.doAnimate(drawView.middleCellSize / drawView.getCurSize(), x, y, 300);
        }
        else
        {
            if (tapMode == TAP_MODE_BOOM)
            {
                if(isSuperBomb){
                    SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                    drawView.boomAt(x, y);
                }else {
                    // With no bomb stock the tap leaves boom mode and opens the prop dialog
                    // instead of painting. With stock, boom mode stays active after use and both
                    // bomb views show the lowered count.
                    if (mPropsCountHelper.getPropStorage(GameProps.BOMB) <= 0) {
                        updateToolStatus(false);
                        MorePropsDialog morePropsDialog = new MorePropsDialog(this, GameProps.BOMB);
                        morePropsDialog.setAddGameProps(new MorePropsDialog.AddGameProps() {
                            @Override
                            public void addGameProps(int count) {
                                sendGameProps(bomb, GameProps.BOMB, count);
                            }
                        });
                        morePropsDialog.show();
                    } else {
                        SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                        drawView.boomAt(x, y);
                        updateToolStatus(true);
                        mPropsCountHelper.useOneProp(GameProps.BOMB);
                        StatRecorder.recordEvent("path_daojumodule2", "key_bomb_use");
                        int count = mPropsCountHelper.getPropStorage(GameProps.BOMB);
                        bomb.setNum(count);
                        ((ToolView) findViewById(R.id.boom2)).updateStorage(count);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "喷枪");
                    }
                }
            }
            else if (tapMode == TAP_MODE_NORMAL || tapMode == TAP_MODE_PAINTBUCKET) {
                // Normal and paint-bucket taps paint a single cell.
                tapPaintCount++;
                drawView.doUserPaint(x, y, 1);
                hasPained = true;
                return;

            }
        }

    }

    /**
     * Guide touch handling. Step 0 allows only pinch zoom; from step 1 on it behaves like the main
     * listener. Taps are handled only in step 1, and long presses are detected only in step 2.
     */
    class MGuideOnTouchListener implements View.OnTouchListener
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            int action = event.getAction();
            action = action & MotionEvent.ACTION_MASK;
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    lastCenter.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Tap painting during the guide happens only in step 1, where it can complete
                    // the painting step.
                    if (iGuidStep == 1)
                    {
                        if (!hasLongPressed && pinchMode == PINCH_MODE_FREE)
                        {
                            singleFingerCount++;
                        }
                        else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE)
                        {
                            doubleFingerCount++;
                        }

                        hasLongPressed = false;
                        pinchMode = PINCH_MODE_FREE;
                        drawView.isDrawing = false;
                        drawView.setMagnifierDirect(event.getX(), event.getY());
                        if (isTap)
                        {
                            handleTap(event);
                        }
                        isTap = true;
                    }
                    // A step whose gesture is done advances on finger up; finishing step 2 calls
                    // guideStep(3), which ends the guide.
                    if (isComplete && iGuidStep <= 2)
                    {
                        iGuidStep++;
                        guideStep(iGuidStep);
                        isComplete = false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastCenter.set(scaleCenter);
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Step 0 completes after a single scale change of more than 30 px.
                    if (iGuidStep == 0)
                    {
                        if (event.getPointerCount() > 1)
                        {
                            scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            float distance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            if (Math.abs(distance - lastDistance) > 30)
                            {
                                drawView.doScale(distance / lastDistance, scaleCenter.x, scaleCenter.y);
                                lastDistance = distance;
                                isComplete = true;
                            }
                            float dx = scaleCenter.x - lastCenter.x;
                            float dy = scaleCenter.y - lastCenter.y;
                            drawView.doScroll(-dx, -dy);
                            lastCenter.set(scaleCenter);
                        }
                    }
                    if (iGuidStep >= 1)
                    {
                        if (event.getPointerCount() > 1)
                        {
                            scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            float distance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            if (Math.abs(distance - lastDistance) > 30)
                            {
                                drawView.doScale(distance / lastDistance, scaleCenter.x, scaleCenter.y);
                                lastDistance = distance;
                            }

                            float dx = scaleCenter.x - lastCenter.x;
                            float dy = scaleCenter.y - lastCenter.y;

                            drawView.doScroll(-dx, -dy);

                            lastCenter.set(scaleCenter);
                        }

                        if (event.getPointerCount() == 1)
                        {
                            if (isTap)
                            {
                                float moveX = event.getX();
                                float moveY = event.getY();
                                if (Util.getDistance(lastCenter.x, lastCenter.y, moveX, moveY) > 5)
                                {
                                    isTap = false;
                                }
                            }
                            if (!hasLongPressed)
                            {
                                drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                                lastCenter.set(event.getX(), event.getY());
                            }
                            else
                            {
                                if (!allowOperation)
                                {
                                    return false;
                                }
                                hasPained = true;
                                float x = event.getX();
                                float y = event.getY();
                                drawView.isDrawing = true;
                                ArrayList<Point> points = new ArrayList<>();
                                float len = Util.getDistance(lastCenter.x, lastCenter.y, x, y);
                                //只有间距超过15个像素才自动补齐
                                if (len > 15)
                                {
                                    int n = (int) (len / 10);
                                    for (int i = 0; i < n; i++)
                                    {
                                        Point point = new Point();
                                        point.x = lastCenter.x + ((x - lastCenter.x) * (i + 1) * (10 / len));
                                        point.y = lastCenter.y + ((y - lastCenter.y) * (i + 1) * (10 / len));
                                        points.add(point);
                                    }
                                    points.add(new Point(x, y));
                                    drawView.doUserPaint(points, 0);
                                    // A drawn stroke completes the long-press step, and the next
                                    // finger up advances the guide.
                                    isComplete = true;
                                }
                                lastCenter.set(event.getX(), event.getY());
                            }
                        }
                    }
                    break;

            }
            // Only step 2 needs long presses, so taps and pinches in earlier steps cannot start
            // stroke painting.
            if (iGuidStep == 2)
            {
                detector.onTouchEvent(event);
            }
            return true;
        }
    }
}
