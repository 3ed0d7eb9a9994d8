/*
 * Runs the pixel-painting screen. In the background it loads an image's RoundData grid, then
 * builds the canvas and two color palettes, and turns touches into taps, pans, pinch zooms and
 * long-press painting. updateProgress and updateColorStatus scan the grid and post their results
 * to drawHandler, which sets mProgress, shows progress tips and milestones, and moves to the next
 * color. Prop stocks (BOMB, BOMB_5, BOMB_11, SBML_CHANCE) live in the shared GamePropsCountHelper
 * and are refilled by the reward-video callbacks. sbmlTotalHandler runs both the timed-pen
 * countdown and the SBML_CHANCE refill loop. onPause records usage stats and caches the grid, and
 * finish may first show an exit video in the storyline style.
 */
package com.daltedex.module_pixelpaint.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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

public class DrawActivityExp extends BaseAppCompatActivity {
    public static final String TAG = "DrawActivity";
    /**
     * Read from the PAINT_NEW extra in onCreate; here it only changes the back-click stat value
     * from 1 to 2.
     */
    public boolean isPaintNew = false;      // 新人状态
    public static final String PAINT_NEW = "paintnew";    // 新人状态指定变量
    public static final String STYLE = "style";

    public static final String IMAGE_ID = "image_id";
    public static final String EXTRA_NEED_INTERACTION_AD = "need_interaction_ad";

    /**
     * The `what` codes for messages to drawHandler; updateProgress sends UPDATE_PROGRESS and
     * updateColorStatus sends UPDATE_COLOR_STATUS, one message per palette color.
     */
    final int UPDATE_PROGRESS = 0;
    final int UPDATE_COLOR_STATUS = 1;
    /**
     * Passed as the "from" value by initDraw and carried in the message bundle; drawHandler
     * forwards it to ColorItemView.setFinished.
     */
    public static int UPDATE_FROM_INIT = 0;
    /**
     * pinchMode values: ACTION_POINTER_DOWN sets SCALE and ACTION_UP resets it to FREE. The value
     * at lift decides whether the gesture counts as single-finger or double-finger in the stats.
     */
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCALE = 1;

    /**
     * handleTap branches on these: BOOM sprays with the bomb or the active pen, while NORMAL and
     * PAINTBUCKET both paint the single tapped cell. Storyline style starts in PAINTBUCKET.
     */
    public static final int TAP_MODE_NORMAL = 0;
    public static final int TAP_MODE_BOOM = 1;
    public static final int TAP_MODE_PAINTBUCKET = 2;

    /**
     * init stores LONG_PRESS_PEN in drawView.longPressMode.
     */
    public static final int LONG_PRESS_PEN = 0;
    public static final int LONG_PRESS_MAGNIFIER = 1;

    // 统计数据
    public static final String SWITCH_COLOR_COUNT = "switch_color_count";
    public static final String TAP_PAINT_COUNT = "tap_paint_count";
    public static final String LONG_PRESS_PAINT_COUNT = "long_press_paint_count";
    public static final String SWITCH_MODE_COUNT = "switch_mode_count";
    public static final String SINGLE_FINGER_COUNT = "single_finger_count";
    public static final String DOUBLE_FINGER_COUNT = "double_finger_count";
    public static final String ENLARGE_COUNT = "enlarge_count";
    public static final String SHRINK_COUNT = "shrink_count";
    /**
     * finish appends materialId and today's date to this prefix, so the exit video is counted per
     * image per day.
     */
    public static final String KEY_EXIT_DRAW_COUNT_FOR_STORYLINE = "exit_draw_count_for_storyline";
    public static final int OP_SCROLL = 0;
    public static final int OP_TAP = 1;

    View viewToolsMask;
    View guideContainerView;
    LottieAnimationView lottieView;
    TextView txtGuideTitle;
    TextView txtGuideSubTitle;
    RelativeLayout mIconAdContainer;
    InfoFlowAdHelper mIconAdHelper;
    ImageView mIconAdImage;
    private View mBanner;
    /**
     * The bucket helper is only created and destroyed here. The 5 s and 11 s helpers are built by
     * playBombMiao5Ads and playBombMiao11Ads during init, and onClick uses them when that stock is
     * empty.
     */
    private RewardVideoAdHelper mBucketRewardVideoHelper;
    private RewardVideoAdHelper mMiao5RewardVideoAdHelper;
    private RewardVideoAdHelper mMiao11RewardVideoAdHelper;
    private ImageView mProgressGift;
    private LottieAnimationView animProgressGift;
    private TextView mProgressTip;
    private SbmlView sbmlViewOffside;
    private TextView sbmloffsideText;
    /**
     * SBML_CHANCE stock read once in init; sbmlKeepTimeRunnable checks it to decide whether the
     * offside view stays visible after a pen ends, and it is not re-read afterwards.
     */
    private int sbmloffsidenumber;
    ConstraintLayout mNotifyLayout;
    private TextView mNotifyTv;
    private ImageView mNotifyCloseIv;
    private ImageView mAutoDrawGuide;
    private RewardVideoAdHelper mRewardVideoHelper;
    /**
     * Set in each onResume; sendRoundData subtracts it in onPause to get the time of this visible
     * session only.
     */
    private long mStartTime;
    /**
     * Only created when setToolsContainerStyle gets a non-zero style, so finish shows the exit
     * video only in the storyline layout.
     */
    private FullScreenVideoAdHelper exitFullScreenHelper;
    AutoDrawToolView autoDraw;
    ItemToolView bomb;
    ItemToolView bomb5View;
    ItemToolView bomb11View;
    View mSuperPenqiangLayout;
    /**
     * Filled by initPic on a background thread. It stays null when no source could be parsed, and
     * initDraw then finishes the activity. updateProgress, updateColorStatus and the color logic
     * dereference it, so they must run after initDraw.
     */
    RoundData roundData;
    ShakingButtView mButtView;
    DrawView drawView;
    ImageView balloon;
    TextView sbmlbuttonText;//立即装备按钮上的文字
    LinearLayout colorGroup;
    LinearLayout colorGroup2;
    public String materialId;
    RelativeLayout maskGetSBML;
    RelativeLayout maskCountDown;
    private RelativeLayout maskBottom;
    LottieAnimationView sbmlLottie;
    LottieAnimationView sbmlCountDownLottie;
    private RelativeLayout sbmlKeepCountDown;
    private ImageView miao;//倒计时数字图片
    ImageView sbmlTopCount20;
    private HorizontalScrollView nestedScrollView;
    private LinearLayout paintsContainer;
    private FrameLayout style1ToolsContainer;
    private LinearLayout style2ToolsContainer;
    RelativeLayout bannerADContainer;
    private DoubleAwardTreasureView doubleAwardView;//双倍奖励的开宝箱界面
    private TimeLimitAwardView limitAwardView;//限时奖励宝箱界面
    InfoFlowAdHelper bannerAdHelper;
    private CountDownTimer mUnlockTaskTimer;
    public Vibrator vibrator;
    Toast topToast = null;
    Toast bottomToast = null;
    /**
     * Cleared when the share button is tapped and set again in onResume, so the completion bounce
     * does not start while the user is leaving for ShareActivity.
     */
    boolean canJumpShare = true;
    /**
     * Makes the share-button bounce and saveTodayPaint run at most once per activity.
     */
    boolean hasJump = false;
    /**
     * Gates the balloon: a click only starts the SBML video while this is true. It is cleared
     * while a video or pen is active and set again when the video fails, the pen ends or the equip
     * mask is dismissed.
     */
    boolean isSbmlCirculation = true;
    private RewardVideoAdHelper SBMLVideoHelper;

    /**
     * Fraction of non-white cells painted with their right color, from 0 to 1. Only drawHandler
     * writes it, from the bundle built by updateProgress.
     */
    private float mProgress;
    /**
     * When false, a long-press drag stops painting and onTouch returns false for that move.
     */
    public boolean allowOperation = true;
    Gson gson = new Gson();

    private int pinchMode = 0;

    /**
     * Midpoint of pointers 0 and 1 during a pinch; pan deltas are measured between this and
     * lastCenter.
     */
    private Point scaleCenter = new Point(); // Pinch縮放時的兩個觸點中點座標。

    /**
     * Previous reference point for pan and paint deltas. A single finger updates it on every move,
     * and a pinch updates it to the midpoint.
     */
    private Point lastCenter = new Point(); // 上一次作畫操作(touch移動）的座標。

    /**
     * Finger spacing at the last applied scale step. Scaling happens only once the spacing has
     * moved more than 30 px from it.
     */
    private float lastDistance; // 上一次Pinch縮放操作的兩個觸點之間的距離。

    /**
     * Set by the LongPressDetector callback. While set, single-finger moves paint instead of
     * scrolling, and it is reset on ACTION_UP.
     */
    private boolean hasLongPressed = false;

    /**
     * Starts true on each gesture. A second pointer or a single-finger move of more than 5 px from
     * lastCenter clears it; if it is still true at ACTION_UP, the touch goes to handleTap.
     */
    private boolean isTap = true;

    LongPressDetector detector = null;

    int tapMode = 0;

    /**
     * Count of non-white cells, computed once in initDraw. sbmlKeepTimeRunnable multiplies a
     * progress delta by it to report how many cells a pen colored.
     */
    private int photoTotal = 0;
    /**
     * Counts timer ticks scheduled every 1 ms while a finger is down. It is atomic because the
     * Timer thread increments it while the main thread reads and resets it.
     */
    private final AtomicInteger sbmlTouchTime = new AtomicInteger();
    boolean isSuperBomb = false;
    /**
     * Eight digit images. sbmlKeepTimeRunnable indexes this with the remaining seconds only when
     * they are 7 or fewer, so the index stays within 0 to 7.
     */
    private int[] sbmlKeepCountDownPhoto = {R.drawable.shenbimaliang_daojishi_number1, R.drawable.shenbimaliang_daojishi_number2, R.drawable.shenbimaliang_daojishi_number3, R.drawable.shenbimaliang_daojishi_number4, R.drawable.shenbimaliang_daojishi_number5, R.drawable.shenbimaliang_daojishi_number6, R.drawable.shenbimaliang_daojishi_number7, R.drawable.shenbimaliang_daojishi_number8};//倒计时数字图片
    private Timer sbmlTouchTimer;
    private TimerTask sbmlTouchTimerTask;
    int sbmlViewOffsideSign = 0;
    /**
     * mProgress captured when the pen countdown animation ends; the pen stat uses the difference
     * from it.
     */
    private float beginProgress = 0;
    /**
     * Seconds left on the active pen. bombType sets it to 5, 11 or 15, and sbmlKeepTimeRunnable
     * decrements it once per second.
     */
    int sbmlKeepTime = 15;
    int time = 60;
    /**
     * The activity itself, used as the Context for sounds and toasts.
     */
    Context context = this;

    /**
     * Shared singleton holding prop stocks. Every read and use of a stock in this activity goes
     * through it.
     */
    private GamePropsCountHelper mPropsCountHelper = GamePropsCountHelper.getInstance();

    /**
     * Set once showNagaIconAd schedules the icon-ad timer, so onResume only fetches an icon ad
     * after that point.
     */
    private boolean readyToFetchIconAd = false;
    // 用户画面操作数据
    int switchColorCount = 0;
    private int tapPaintCount = 0;
    private int longPressPaintCount = 0;
    private int switchModeCount = 0;
    private int singleFingerCount = 0;
    private int doubleFingerCount = 0;
    private int enlargeCount = 0;
    private int shrinkCount = 0;
    private int iStyle = 0; // 0：正常涂色界面风格 1：剧情进入的插画风格界面
    /**
     * Each entry is [title, subtitle, animation asset path]; guideStep reads indices 0, 1 and 2 of
     * the entry for the current step.
     */
    ArrayList<ArrayList<String>> guideConfigArr = new ArrayList<>();
    /**
     * Current guide step. Steps 0 to 2 index guideConfigArr, and step 3 ends the guide.
     */
    int iGuidStep = 0;
    /**
     * Copied from the last UPDATE_PROGRESS message. onDestroy uses it with paintCount to choose
     * the milestone stat value.
     */
    private int wrongCount;
    private int paintCount;
    /**
     * False until the first UPDATE_PROGRESS is handled. This keeps the completion sound, shrink
     * and toast from firing when an already finished image is opened.
     */
    boolean hasInitProgress = false;
    boolean hasInitColorFinished = false;
    boolean hasPained = false;

    /**
     * One flag per milestone, so each milestone stat is recorded at most once per activity.
     */
    boolean paintComplete20 = false;
    boolean paintComplete50 = false;
    boolean paintComplete75 = false;
    boolean paintComplete100 = false;

    // 自动涂色的速度
    private int currentSpeed = 0;
    /**
     * One of "bomb", "5s", "11s" or "shake". It decides the pen duration when the countdown
     * animation ends and which prop is consumed when the pen expires.
     */
    String bombType = "bomb";
    /**
     * Last progress threshold reached. progressTip saves it under "progress_percent_" plus the
     * image id, and the gift click reads it back.
     */
    int progressGiftType = ProgressTipDialog.TYPE_PROGRESS_0;

    /**
     * Created on the main thread with the activity, so IconAdTask can post to it from the Timer
     * thread.
     */
    private Handler iconHandler = new Handler();
    private Timer adTimer = new Timer();

    /**
     * Progress tips still to show in this session; progressTip removes entries as they are shown
     * or found in prefs.
     */
    private List<String> progressNums = new ArrayList<>(Arrays.asList("25%", "50%", "75%"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.i("dev_log", "oncreate:start" + System.currentTimeMillis());

        // Fullscreen must be requested before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // init finishes the activity at once when this extra is missing or empty.
        materialId = this.getIntent().getStringExtra(IMAGE_ID);
        TLog.i(TAG, "materialId = [%s]", materialId);
        // 新人判定
        isPaintNew = this.getIntent().getBooleanExtra(PAINT_NEW, false);
        iStyle = this.getIntent().getIntExtra(STYLE, 0);
        setContentView(R.layout.activity_draw);
        mAutoDrawGuide = findViewById(R.id.auto_draw_guide);
        bomb = findViewById(R.id.boom);
        autoDraw = findViewById(R.id.auto_draw);
        bomb5View = findViewById(R.id.bomb_5s);
        bomb11View = findViewById(R.id.bomb_11s);

        StatRecorder.record(StatConst.MATRIX_PATH, "key_open_draw_activity", 1);
        PrefUtil.setKey(Constants.FOREGROUND_ACTIVE, LotteryCheckInUtil.getTodayDateLocal());
        PrefUtil.setKey(String.format(Constants.OPEN_APP, DateUtil.today()), true);

        // onDestroy unregisters, and the check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPropsCountHelper.resetAwardMulti();
        // init returns false only for an empty materialId, after it has already called finish, so
        // the rest of setup is skipped.
        if (!init()) {
            return;
        }
        // Runs after init because init binds the tool and banner containers this method toggles.
        setToolsContainerStyle(iStyle);
        //双倍奖励的开宝箱界面初始化
        DoubleAwardManager.getInstance().init();
        mIconAdHelper = new InfoFlowAdHelper(this, Constants.AD_DRAW_NAGA_ICON_TU);
        // A GUIDE_DETAILS of 0 means the guide has not run, and the flag is stored at once.
        // initGuide builds the steps, guideStep(3) immediately closes the overlay, installs
        // MOnTouchListener and starts the icon ad, and the helper dialog is then shown.
        if (iStyle == 0 && PrefUtil.getKeyInt(Constants.GUIDE_DETAILS, 0) == 0) {
            PrefUtil.setKey(Constants.GUIDE_DETAILS, 1);
            initGuide();
            guideStep(3);
            new DrawActGuideHelperExp(this).showDialog(new DrawActGuideHelperExp.OnJumpListener() {
                @Override
                public void onJump() {
                }
            });
        } else {
            showNagaIconAd();
        }

        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_REWARD_PROPERTY_TU);
        // The balloon that offers the SBML video is hidden when checkVideoCount is true or ads are
        // off.
        if (mRewardVideoHelper.checkVideoCount() || !PixelPaintExpEntry.shouldShowAd()) {
            if (balloon != null) {
                balloon.setVisibility(View.GONE);
            }
        }

        mBucketRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_BUCKTET_REWARD_PROPERTY_TU);
        SBMLVideoHelper = new RewardVideoAdHelper(this, Constants.AD_SBML);
        // On failure the balloon comes back for another try. On close the equip mask opens with a
        // 15 s pen, bombType is reset to "bomb" and the next video is pre-cached.
        SBMLVideoHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List rewards) {
            }

            @Override
            public void onVideoFailed(View view, List rewards) {
                isSbmlCirculation = true;
                balloon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoClosed(View view, List rewards) {
                bombType = "bomb";
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlbuttonText.setText("立即装备！+15s");
                sbmlKeepTime = 15;
                sbmlTopCount20.setImageResource(R.drawable.sbmltop);
                sbmlLottie.playAnimation();
                SBMLVideoHelper.preCacheAd();
            }
        });
        SBMLVideoHelper.preCacheAd();

        if (getIntent().getBooleanExtra(EXTRA_NEED_INTERACTION_AD, false)) {
            InteractionAdHelper.startInteractionAd(DrawActivityExp.this, Constants.AD_BACKUP_INTERACTION_AD);
        }
        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialog(DrawActivityExp.this, new DialogManager.LotteryCallBack() {
                @Override
                public void success(int type, String title, String value) {
                    LotteryHelper.get().awardProp(type);
                    DialogManager.showLotteryResultDialog(DrawActivityExp.this, type, value, null);
                }

                @Override
                public void fail() {
                    DialogManager.showLotteryResultDialog(DrawActivityExp.this, 0, "", null);
                }
            });
        }

        // Defaults to -1 when no trigger extra is present. Values 12 and 17 each record their own
        // notification-click stat.
        int trigger = getIntent().getIntExtra("trigger", -1);

        if (trigger == 12) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_12", 1);
        } else if (trigger == 17) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_17", 1);
        }
        // Runs after setToolsContainerStyle, so with ads off it overrides that layout: both tool
        // containers and the banner hidden, palette shown.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            style1ToolsContainer.setVisibility(View.GONE);
            style2ToolsContainer.setVisibility(View.GONE);
            bannerADContainer.setVisibility(View.GONE);
            paintsContainer.setVisibility(View.VISIBLE);
        }

        StatRecorder.record(StatConst.MATRIX_PATH, "paint_open_image_id", materialId);

        TLog.i("dev_log", "oncreate:end" + System.currentTimeMillis());
    }

    private void showNagaIconAd() {
        // The ad view replaces any earlier one in the container, and its close button hides the
        // container without destroying the helper.
        mIconAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List rewards) {
                View closeView = view.findViewById(R.id.ad_close);
                closeView.setVisibility(View.VISIBLE);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIconAdContainer.setVisibility(View.GONE);
                    }
                });
                mIconAdContainer.removeAllViews();
                mIconAdContainer.addView(view, view.getLayoutParams());
                mIconAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoFailed(View view, List rewards) {
                mIconAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onVideoClosed(View view, List rewards) {
            }
        });
        // Schedules IconAdTask right away and then every 300000 ms (5 minutes). Each call adds
        // another repeating task to the same Timer.
        if (adTimer != null) {
            readyToFetchIconAd = true;
            adTimer.schedule(new IconAdTask(this), 0L, 300000L);
        }
    }

    /**
     * <p>
     * 达到25%、50%、75%时显示完成提示
     * </p>
     */
    private void progressTip() {
        // The last tip shown for this image is stored under "draw_" plus its id. Matched against
        // the remaining list, entries already shown are pruned. If it is the last remaining entry
        // the method returns. Example: saved "50%" with a full list gives index 1, so "25%" and
        // "50%" are removed, leaving ["75%"].
        List<String> allPercents = new ArrayList<>(Arrays.asList("25%", "50%", "75%"));
        String shownPercent = PrefUtil.getKeyString("draw_" + materialId, "0%");
        int index = progressNums.indexOf(shownPercent);

        // After "75%" is shown and removed, the list is empty, indexOf returns -1 and size()-1 is
        // also -1, so every later call returns here.
        if (index == (progressNums.size() - 1)) {
            return;
        }

        // Removes the thresholds up to and including the saved one. When the saved value is "0%"
        // or no longer in the list, the index is -1 and nothing is removed.
        for (int i = 0; i < index + 1; i++) {
            progressNums.remove(allPercents.get(i));
        }

        TLog.i("devlog", progressNums.toString());

        // One decimal place with DecimalFormat's default half-even rounding. For example, 0.24
        // becomes "0.2" and 0.46 becomes "0.5". So the 25% tip fires around 0.15 to 0.25, the 50%
        // tip around 0.45 to 0.55, and the 75% tip for "0.7" or "0.8".
        String roundedProgress = new DecimalFormat("0.0").format(mProgress);

        if (TextUtils.equals(roundedProgress, "0.2") && progressNums.contains("25%")) {
            showProgressTip("25%");
            progressNums.remove("25%");
            PrefUtil.setKey("draw_" + materialId, "25%");
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_25;
        } else if (TextUtils.equals(roundedProgress, "0.5") && progressNums.contains("50%")) {
            showProgressTip("50%");
            progressNums.remove("50%");
            PrefUtil.setKey("draw_" + materialId, "50%");
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_50;
        } else if (TextUtils.equals(roundedProgress, "0.7")  && progressNums.contains("75%")) {
            showProgressTip("75%");
            progressNums.remove("75%");
            PrefUtil.setKey("draw_" + materialId, "75%");
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_75;
        } else if (TextUtils.equals(roundedProgress, "0.8")  && progressNums.contains("75%")) {
            showProgressTip("75%");
            progressNums.remove("75%");
            PrefUtil.setKey("draw_" + materialId, "75%");
            progressGiftIcon(true);
            progressGiftType = ProgressTipDialog.TYPE_PROGRESS_75;
        }

        // Written on every call, even when no threshold was hit. The gift button click reads this
        // key to pick the dialog type.
        PrefUtil.setKey("progress_percent_" + materialId, progressGiftType);
    }

    final void progressGiftIcon(boolean enabled) {
        // true persists GET_GIFT so progressGift restores a claimable icon on the next launch.
        // false clears it and puts back the plain gift icon.
        if (enabled) {
            PrefUtil.setKey(ProgressTipDialog.GET_GIFT, true);
            mProgressGift.setEnabled(true);
        } else {
            PrefUtil.setKey(ProgressTipDialog.GET_GIFT, false);
            mProgressGift.setEnabled(false);
            mProgressGift.setImageResource(R.drawable.item_tool_gift);
        }
    }

    /**
     * 显示进度完成提示
     */
    private void showProgressTip(String percent) {
        // Shows text such as "完成25%", then fades it out and plays the gift animation.
        mProgressTip.setVisibility(View.VISIBLE);
        mProgressTip.setText("完成" + percent);
        progressTipGoneAnim();
    }

    private void progressTipGoneAnim() {
        // A 2000 ms fade from opaque to clear. setFillAfter keeps it invisible until the end
        // callback sets GONE.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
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

    private void showProgressGift() {
        // Each call adds one more listener to the same animation view. When the gift animation
        // ends, the icon switches to the claimable image and is enabled.
        animProgressGift.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mProgressGift.setImageResource(R.drawable.item_tool_get_gift);
                mProgressGift.setEnabled(true);
            }
        });
    }

    private void saveTodayPaint(String id) {
        // Today's finished image ids are kept as one comma-separated string under a date-prefixed
        // key. Example: "12,34" plus id "56" becomes "12,34,56"; id "34" leaves it unchanged; an
        // empty value stores just the id.
        String savedIds = PrefUtil.getKeyString(DateUtil.today() + Constants.KEY_TODAY_COMPLATE_PAINT, "");

        if (savedIds.length() > 0) {
            String[] idArr = savedIds.split(",");
            if (idArr != null) {
                boolean exist = false;
                for (int i = 0; i < idArr.length; i++) {
                    if (idArr[i].equals(id)) {
                        exist = true;
                    }
                }

                if (!exist) {
                    PrefUtil.setKey(DateUtil.today() + Constants.KEY_TODAY_COMPLATE_PAINT, savedIds + "," + id);
                }

            }
        } else {
            PrefUtil.setKey(DateUtil.today() + Constants.KEY_TODAY_COMPLATE_PAINT, id);
        }
    }

    final void playSBMLAd(final View view) {
        // Shows the pre-cached SBML video. The callbacks set in onCreate handle the result.
        if (SBMLVideoHelper != null) {
            SBMLVideoHelper.showCacheAd(view, null);
        }
    }

    public static void startActivity(Context context, String materialId) {
        // Convenience overloads all delegate to the five-argument version, with defaults of no
        // interaction ad, not a new user, and normal style.
        startActivity(context, materialId, false/*needInteractionAd*/, false, false);
    }

    // 新人开启界面
    public static void startActivity2(Context context, String materialId, boolean isPaintNew) {
        startActivity(context, materialId, false/*needInteractionAd*/, isPaintNew, false);
    }

    public static void startActivity(Context context, String materialId, boolean needInteractionAd) {
        startActivity(context, materialId, needInteractionAd, false, false);
    }

    public static void startActivity(Context context, String materialId, boolean needInteractionAd, boolean isPaintNew, boolean storyline) {
        Intent intent = new Intent(context, DrawActivityExp.class);
        intent.putExtra(IMAGE_ID, materialId);
        intent.putExtra(EXTRA_NEED_INTERACTION_AD, needInteractionAd);

        intent.putExtra(PAINT_NEW, isPaintNew);

        // storyline maps to STYLE 1, which onCreate reads into iStyle to pick the storyline tool
        // layout.
        intent.putExtra(STYLE, storyline ? 1 : 0);

        // An Activity context starts it as is; any other context, such as a service or the
        // application, gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a
        // non-activity context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.i("dev_log", "onResume:start" + System.currentTimeMillis());

        // Resets the share guard so the completion bounce can trigger again after returning from
        // ShareActivity.
        canJumpShare = true;
        isVisible = true;

        if (readyToFetchIconAd && mIconAdHelper != null) {
            mIconAdHelper.fetchAd();
        }

        mStartTime = System.currentTimeMillis();
        // Zeroes the gesture counters, so the rates sendRoundData reports in onPause cover only
        // this visible session.
        initDataCount();
        // Resumes the treasure-box timer that onPause stopped.
        if (doubleAwardView != null) {
            doubleAwardView.resumeTimer();
        }

    }

    /**
     * 初始化数据集合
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

    protected void initGuide() {
        // Guide step 0 is two-finger zoom, step 1 is tapping number 1, step 2 is
        // long-press-and-move painting. Each list holds title, subtitle and animation path.
        ArrayList<String> arguide1 = new ArrayList<>();
        arguide1.add("请跟随手势操作");
        arguide1.add("双指放大");
        arguide1.add("guideimagev2/fangda.json");

        ArrayList<String> arguide2 = new ArrayList<>();
        arguide2.add("单指点击或滑动屏幕");
        arguide2.add("请填涂数字1");
        arguide2.add("guideimagev2/tianse.json");

        ArrayList<String> arguide3 = new ArrayList<>();
        arguide3.add("请跟随手势操作");
        arguide3.add("长按移动填色");
        arguide3.add("guideimagev2/changan.json");

        guideConfigArr.add(arguide1);
        guideConfigArr.add(arguide2);
        guideConfigArr.add(arguide3);

        viewToolsMask = this.findViewById(R.id.toolsmask);
        // Tapping the mask replays the current step's animation and text without advancing.
        viewToolsMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideStep(iGuidStep);
            }
        });

        guideContainerView = this.findViewById(R.id.guider_container);

        lottieView = this.findViewById(R.id.guide_animationview);
        txtGuideTitle = this.findViewById(R.id.guide_title);
        txtGuideSubTitle = this.findViewById(R.id.guide_subtitle);

        lottieView.setImageAssetsFolder("guideimagev2/images");

        // If the grid is not loaded yet, the guide color chip is not filled in and the step is not
        // reset here.
        if(roundData == null) return;

        // Uses the first color whose first entry is not white as the guide chip. It stays
        // invisible until guideStep(1) reveals it.
        for (int i = 0; i < roundData.colors.size(); i += 1) {
            if (!roundData.colors.get(i)[0].equals("#ffffff")) {
                ColorItemView guide_color_item = this.findViewById(R.id.guide_color_item);
                guide_color_item.setText("" + roundData.colorMap.get(i));

                guide_color_item.setColor(roundData.colors.get(i)[0]);

                guide_color_item.setVisibility(View.INVISIBLE);
                guide_color_item.toggleActive();
                break;
            }
        }
        iGuidStep = 0;
        guideStep(iGuidStep);
    }

    protected void guideStep(int step) {
        // Step 3 ends the guide: touch state is reset, the overlay is hidden, the normal touch
        // listener replaces the guide one, and the icon ad timer starts.
        if(step == 3) {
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
            return ;
        }
        if(step == 1) {
            ColorItemView guide_color_item = this.findViewById(R.id.guide_color_item);
            guide_color_item.setVisibility(View.VISIBLE);
        }
        // Other steps index guideConfigArr, so only steps 0 to 2 are valid past this point.
        lottieView.setAnimation(guideConfigArr.get(step).get(2));
        txtGuideTitle.setText(guideConfigArr.get(step).get(0));
        txtGuideSubTitle.setText(guideConfigArr.get(step).get(1));
        lottieView.loop(true);
        lottieView.playAnimation();

        StatRecorder.record(StatConst.MATRIX_PATH, "key_guide_line_arrive", step);
    }

    private void startShowDoubleAwardView() {
        if (doubleAwardView != null && PixelPaintExpEntry.shouldShowAd()) {
            doubleAwardView.setVisibility(View.VISIBLE);
        }
    }

    private void initDraw() {
        // initPic leaves roundData null when no source parsed, so the screen closes.
        if(roundData == null) {
            finish();
            return;
        }
        int initColorId = 1;
        // 计算photoTotal
        for (int y = 0; y < roundData.row; y += 1) {
            for (int x = 0; x < roundData.col; x += 1) {
                Pixel pixel = roundData.map.get(y).get(x);
                // 跳过白色区域
                if (roundData.colors.get(pixel.id)[1].equals("#ffffff")) {
                    continue;
                }

                photoTotal++;
            }
        }


        // Picks the first color whose first entry is not white. Example: [white, red, blue] gives
        // 1. If every color is white, the default 1 stays.
        for (int i = 0; i < roundData.colors.size(); i += 1) {
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            }

            initColorId = i;
            break;
        }
        boolean needPresetColor = false;
        // A third entry of "y" marks a preset color; drawView.init receives this as
        // needPresetColor.
        if (roundData.colors.get(initColorId)[2].equals("y")) {
            needPresetColor = true;
        }
        drawView.init(roundData, initColorId, needPresetColor);
        drawView.render();

        ToolView bomb2 = findViewById(R.id.boom2);
        ToolView prompt2 = findViewById(R.id.prompt2);

        bomb2.init(R.drawable.penqiang_icon, mPropsCountHelper.getPropStorage(GameProps.BOMB), false, 1);
        prompt2.init(R.drawable.light, mPropsCountHelper.getPropStorage(GameProps.PROMPT), false, 1);
        ColorItemView initColorItemView = this.findViewById(R.id.color_item);
        ColorItemView initColorItemView2 = this.findViewById(R.id.color_item2);

        // Both palettes are filled from the same data and the item ids equal the color index, so
        // drawHandler can look up one color in either palette.
        addColorToGroup(roundData, initColorId, initColorItemView, colorGroup);
        addColorToGroup(roundData, initColorId, initColorItemView2, colorGroup2);
        // Posts the initial progress and per-color finished state. The first progress message is
        // the one hasInitProgress lets through without the completion effects.
        updateProgress(UPDATE_FROM_INIT);
        updateColorStatus(UPDATE_FROM_INIT);
        DbHelper.saveImageWorkInfo(new ImageWorkInfo(materialId, 0, 0L, 0));
    }

    protected void initPic() {
        // Load order: a cached in-progress grid, then a user upload when the id contains "up",
        // then the external file if roundData is still null. A parse error in the cache is
        // swallowed, so loading falls through to the external file. This runs on a background
        // thread.
        if (ImageFileHelper.hasCacheFile(this, materialId)) {
            // 缓存的，上次未画完的进度
            String cachedRoundDataString = ImageFileHelper.getCacheFileJson(this, materialId);
            try {
                roundData = gson.fromJson(cachedRoundDataString, RoundData.class);
            }catch (Exception e){
            }
            if (roundData != null) {
                // A grid restored from cache needs initColors before use; grids built from
                // ImageData are not given this call here.
                roundData.initColors();
            }
        } else {
            // 用户上传的图片
            if(materialId.contains("up")) {
                String userUploadJsonString = ImageFileHelper.getUserUploadFileJson(this, materialId);
                ImageData imageData = gson.fromJson(userUploadJsonString, ImageData.class);
                if (imageData != null) {
                    roundData = new RoundData(imageData);
                }
            }
        }

        if (roundData == null) {
            String externalJsonString = ImageFileHelper.getExternalFileJson(this, materialId);
            ImageData imageData = gson.fromJson(externalJsonString, ImageData.class);
            if (imageData != null) {
                roundData = new RoundData(imageData);
            }
        }
    }

    protected boolean init() {
        // Returns false only here, after finish, and onCreate stops setup when it sees false.
        if (TextUtils.isEmpty(materialId)) {
            finish();
            return false;
        }

        mNotifyLayout = findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
        mSuperPenqiangLayout = findViewById(R.id.layout_guide_super_penqiang);
        mSuperPenqiangLayout.setVisibility(View.GONE);

        // Applies the saved notice text and visibility. The close button persists KEY_SHOW_NOTIFY
        // as false and re-applies it, which hides the layout.
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setKey(Constants.KEY_SHOW_NOTIFY, false);
                StatRecorder.record(StatConst.MATRIX_PATH, StatConst.KEY_SHOW_NOTIFY_CHICK, 1);
                updateNotice();
            }
        });

        // The SBML_CHANCE refill loop starts only when ads are shown.
        if (PixelPaintExpEntry.shouldShowAd()) {
            sbmlTotalHandler.postDelayed(runnable, 1000);
        }

        animProgressGift = findViewById(R.id.item_tool_gift_anim);
        mProgressTip = findViewById(R.id.progress_tip);
        sbmlbuttonText = findViewById(R.id.drawac_getsbmltext);
        sbmlViewOffside = findViewById(R.id.sbmlview);
        sbmloffsideText = findViewById(R.id.sbml_number);
        sbmloffsidenumber = mPropsCountHelper.getPropStorage(GameProps.SBML_CHANCE);
        // The offside pen view appears with one or more chances; the count label is hidden when
        // exactly one remains.
        if (sbmloffsidenumber > 0) {
            if (sbmloffsidenumber == 1) {
                sbmloffsideText.setVisibility(View.GONE);
            }
            sbmlViewOffside.setVisibility(View.VISIBLE);
            sbmlViewOffside.setSbmlNumber(sbmloffsidenumber);
        }
        // Tapping the offside view persists KEY_ISOFFSIDE_PEN and leaves eraser mode.
        sbmlViewOffside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setKey(Constants.KEY_ISOFFSIDE_PEN, true);
                sbmlViewOffside.setNormalMode();
                drawView.isEraser = false;
            }
        });
        mBanner = findViewById(R.id.view_banner);
        TLog.i(DrawActivityExp.class, "PixelPaintExpEntry.canShowLottery() = [%s]", PixelPaintExpEntry.canShowLottery());
        mBanner.setVisibility(PixelPaintExpEntry.canShowLottery() ? View.VISIBLE : View.GONE);

        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showLotteryPropsDialog(DrawActivityExp.this, new DialogManager.LotteryCallBack() {
                    @Override
                    public void success(int type, String title, String value) {
                        LotteryHelper.get().awardProp(type);
                        DialogManager.showLotteryResultDialog(DrawActivityExp.this, type, value, null);
                    }

                    @Override
                    public void fail() {
                        DialogManager.showLotteryResultDialog(DrawActivityExp.this, 0, "", null);
                    }
                }, null);
            }
        });

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        drawView = this.findViewById(R.id.canvas);//最外层的画布
        sbmlKeepCountDown = this.findViewById(R.id.drawac_djs);
        drawView.setOnTouchListener(new MOnTouchListener());
        drawView.isSBML = false;

        // Replaces the listener set just above: a first-time user in the normal style gets the
        // guide listener until guideStep(3) swaps it back.
        if (iStyle == 0 && PrefUtil.getKeyInt(Constants.GUIDE_DETAILS, 0) == 0) {
            drawView.setOnTouchListener(new MGuideOnTouchListener());
        } else {
            drawView.setOnTouchListener(new MOnTouchListener());
        }

        // The long press is ignored while the canvas is zoomed below minCellSize, where a tap
        // zooms instead, and with more than one finger. Otherwise it vibrates for 100 ms, enters
        // drawing mode at the press point and seeds lastCenter so the following moves paint from
        // there.
        detector = new LongPressDetector(this, new LongPressDetector.OnLongPressListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (drawView.getCurSize() < drawView.minCellSize) {
                    return;
                }

                if (e.getPointerCount() == 1) {
                    longPressPaintCount++;
                    hasLongPressed = true;

                    vibrator.vibrate(100);

                    float x = e.getX();
                    float y = e.getY();
                    drawView.isDrawing = true;

                    drawView.drawOperation = 0;
                    drawView.setMagnifierDirect(x, y);

                    lastCenter.set(x, y);
                    StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_longpress", Integer.valueOf(1));
                }

            }
        });
        colorGroup = findViewById(R.id.color_list);
        colorGroup2 = findViewById(R.id.color_list2);
        maskGetSBML = findViewById(R.id.drawac_mask_huode);
        maskCountDown = findViewById(R.id.drawac_mask_daojishi);
        maskBottom = findViewById(R.id.drawac_mask_bottom);
        LinearLayout buttonSBML = findViewById(R.id.drawac_getsbml);//立即装备按钮
        sbmlLottie = this.findViewById(R.id.lottie_sbml);
        sbmlLottie.setImageAssetsFolder("sbmlImage/images");
        sbmlLottie.setAnimation("sbmlImage/sbml.json");
        sbmlLottie.loop(true);//设置循环执行
        sbmlCountDownLottie = this.findViewById(R.id.lottie_sbmlcountdown);//倒计时动画初始化
        sbmlCountDownLottie.setImageAssetsFolder("sbmlImage2/images");
        sbmlCountDownLottie.setAnimation("sbmlImage2/data.json");
        sbmlCountDownLottie.loop(false);//只播放一次
        // Runs when the equip countdown animation finishes. It snapshots progress and resets the
        // touch counter for the stats, removes any pending tick so two countdowns never overlap,
        // and sets the pen length from bombType: 5s gives 5, 11s gives 11, shake gives 5, anything
        // else gives 15. The first tick follows 1 ms later.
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

        // Equipping sets isSuperBomb and BOOM tap mode, so handleTap sprays without consuming BOMB
        // stock. It also hides the balloon and starts the countdown animation whose end starts the
        // timer.
        buttonSBML.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //点击立即装备按钮
                mButtView.setVisibility(View.GONE);
                maskGetSBML.setVisibility(View.GONE);
                maskCountDown.setVisibility(View.VISIBLE);
                isSuperBomb = true;
                tapMode = TAP_MODE_BOOM;
                isSbmlCirculation = false;
                balloon.setVisibility(View.GONE);
                sbmlCountDownLottie.playAnimation();
                sbmlViewOffside.setNormalMode();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_buy_finish", "ml");
                StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "声波出现");
                StatRecorder.recordEvent("path_lottery", "key_getml");
            }
        });

        ImageView balloon_guide = this.findViewById(R.id.qiqiu_guide);
        balloon = this.findViewById(R.id.qiqiu);
        balloon.setBackgroundResource(R.drawable.shenbimaliang_fudong_image);
        balloon_guide.setImageResource(R.drawable.guide_super_penqiang);
        balloon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setKey(Constants.POP_GUIDE_SUPER_PENQIAN, true);
                mSuperPenqiangLayout.setVisibility(View.GONE);
                StatRecorder.record(StatConst.MATRIX_PATH, StatConst.KEY_CLICK_BALLOON, 1);
                // Only the first click per cycle starts the video; the flag is cleared until the
                // video fails or the pen cycle ends.
                if (isSbmlCirculation) {
                    isSbmlCirculation = false;
                    balloon.setVisibility(View.GONE);
                    playSBMLAd(v);
                }
            }
        });
        miao = this.findViewById(R.id.drawac_number);
        sbmlTopCount20 = this.findViewById(R.id.drawac_sbmltop);
        // initPic runs on a background thread; the empty message makes initDrawHandler run
        // initDraw on the main thread after the data is in place.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initPic();
                initDrawHandler.sendEmptyMessage(0);
            }
        }, BackgroundExecutor.ThreadType.POST_UI);

        ImageView brush = this.findViewById(R.id.brush);
        brush.setImageDrawable(getResources().getDrawable(R.drawable.brush_active));
        drawView.longPressMode = LONG_PRESS_PEN;
        nestedScrollView = findViewById(R.id.scrollView);

        limitAwardView = findViewById(R.id.limit_reward_view);
        limitAwardView.setVisibility(View.GONE);
        // 双倍奖励的view
        doubleAwardView = findViewById(R.id.double_reward_view);

        style1ToolsContainer = findViewById(R.id.toolsFrameLayout);
        style2ToolsContainer = findViewById(R.id.toolsFrameLayout2);
        paintsContainer = findViewById(R.id.horizontalScrollView);
        bannerADContainer = findViewById(R.id.bottomBannerAd);
        mButtView = this.findViewById(R.id.butt);
        mButtView.setup(true);
        // When the shaking view reports counting, a 5 s "shake" pen is offered through the equip
        // mask; otherwise the balloon returns.
        mButtView.setOnDialogListener(new ShakingButtView.OnShakingQiuEndListener() {
            @Override
            public void onDialog(boolean isCounting) {
                if (isCounting) {
                    balloon.setVisibility(View.GONE);
                    bombType = "shake";
                    maskGetSBML.setVisibility(View.VISIBLE);
                    sbmlbuttonText.setText("立即装备！+5s");
                    sbmlLottie.playAnimation();
                } else {
                    balloon.setVisibility(View.VISIBLE);
                    StatRecorder.record(StatConst.MATRIX_PATH, StatConst.KEY_CLICK_BUTT, 1);
                }
            }
        });

        if (PrefUtil.getKeyBoolean(Constants.FIRST_SHOW_WUDIPENQIANG, false)) {
            mButtView.startSBMLMode();
        }

        // With ads on, the auto-draw guide and the auto-draw click and timer listeners are set up;
        // with ads off, the button is hidden here.
        if (PixelPaintExpEntry.shouldShowAd()) {
            showAutoDrawGuide();
            autoDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        this.mIconAdContainer = findViewById(R.id.icon_ad_container);
        this.mIconAdImage = findViewById(R.id.icon_image);
        autoDraw.setVisibility(View.VISIBLE);
        bomb5View.setVisibility(View.VISIBLE);
        bomb11View.setVisibility(View.VISIBLE);
        bomb.setVisibility(View.VISIBLE);
        // Sets the three prop counters from storage and shows the watch-ad button on the 5 s or 11
        // s tool when its stock is 0.
        bombViewAdBtnShow();

        // Both helpers must exist before onClick can start their reward video.
        playBombMiao5Ads("5s");
        playBombMiao11Ads("11s");

        progressGift();

        return true;
    }

    private void progressGift() {
        mProgressGift = findViewById(R.id.progress_gift);

        // GET_GIFT restores a claimable gift from an earlier session, together with the threshold
        // type saved for this image.
        if (PrefUtil.getKeyBoolean(ProgressTipDialog.GET_GIFT, false)) {
            progressGiftType = PrefUtil.getKeyInt("progress_percent_" + materialId, ProgressTipDialog.TYPE_PROGRESS_0);
            mProgressGift.setImageResource(R.drawable.item_tool_get_gift);
            mProgressGift.setEnabled(true);
        } else {
            mProgressGift.setImageResource(R.drawable.item_tool_gift);
            mProgressGift.setEnabled(false);
        }

        mProgressGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Claiming clears GET_GIFT and disables the icon before acting on the type. A
                // saved type of TYPE_PROGRESS_0 therefore just disables the button.
                PrefUtil.setKey(ProgressTipDialog.GET_GIFT, false);
                int type = PrefUtil.getKeyInt("progress_percent_" + materialId, ProgressTipDialog.TYPE_PROGRESS_0);// 展示的弹窗类型

                mProgressGift.setImageResource(R.drawable.item_tool_gift);
                mProgressGift.setEnabled(false);

                if (type == ProgressTipDialog.TYPE_PROGRESS_25) {
                    SoundManager.getSoundManager(DrawActivityExp.this).playShort(SoundManager.NORMAL_CLICK);
                    if (PixelPaintExpEntry.shouldShowAd()) {
                        // With ads on, the click is handed to a new DrawActivityExp$23 bound to
                        // this activity.
                        new DrawActivityExp$23(DrawActivityExp.this).onClick(view);
                    }
                } else if (type == ProgressTipDialog.TYPE_PROGRESS_50) {
                    SoundManager.getSoundManager(DrawActivityExp.this).playShort(SoundManager.NORMAL_CLICK);
                    if (PixelPaintExpEntry.shouldShowAd()) {
                        new DrawActivityExp$23(DrawActivityExp.this).onClick(view);
                    }
                } else if (type == ProgressTipDialog.TYPE_PROGRESS_75) {
                    SoundManager.getSoundManager(DrawActivityExp.this).playShort(SoundManager.NORMAL_CLICK);
                    if (PixelPaintExpEntry.shouldShowAd()) {
                        new DrawActivityExp$23(DrawActivityExp.this).onClick(view);
                    }
                }

            }
        });
    }

    // auto draw
    final void autoDrawClick() {
        // The dialog shows speed 1 when auto-draw is off. Each completed onClose steps the speed 0
        // to 2, then doubles it with a cap of 8: 2, 4, 8, 8. The draw interval is 200 / speed ms,
        // so 100, 50 and 25 ms.
        int speed = currentSpeed;
        if (currentSpeed == 0) {
            speed = 1;
        }

        AutoDrawDialog autoDrawDialog = new AutoDrawDialog(this, speed);
        autoDrawDialog.show();
        autoDrawDialog.setAdListener(new AutoDrawDialog.CloseAdListener() {
            @Override
            public void onShow() {
                // Opening the dialog pauses the running countdown and stops drawing until the user
                // watches or closes.
                autoDraw.pauseCountDown();
                drawView.stopAutoDraw();
            }

            @Override
            public void onClose() {
                if (currentSpeed == 0) {
                    currentSpeed = currentSpeed + 2;
                } else {
                    currentSpeed = currentSpeed * 2;
                }

                if (currentSpeed >= 8) {
                    currentSpeed = 8;
                }

                // The screen is kept on while auto-draw runs; autoDrawTimeListener clears the flag
                // when the countdown ends.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                autoDraw.startCountDown();

                autoDraw.updateSpeed(currentSpeed);
                hasPained = true;
                drawView.startAutoDraw(200 / currentSpeed);
            }

            @Override
            public void onClickCloseBtn() {
                autoDraw.reset();
            }
        });
    }

    private void autoDrawTimeListener() {
        // Called when the auto-draw countdown finishes. It releases the screen-on flag and resets
        // the speed so the next watch starts again at 2.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        currentSpeed = 0;
        if (drawView != null) {
            drawView.stopAutoDraw();
        }
    }

    private void bombViewAdBtnShow() {
        int bombCount = GamePropsCountHelper.getInstance().getPropStorage(GameProps.BOMB);
        int miao5 = GamePropsCountHelper.getInstance().getPropStorage(GameProps.BOMB_5);
        int miao11 = GamePropsCountHelper.getInstance().getPropStorage(GameProps.BOMB_11);

        // The counters show raw storage. A tool with zero stock instead offers its watch-ad button
        // and records that it was shown.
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

    private void showAutoDrawGuide() {
        // The guide appears after 5 s and is hidden at 15 s, so it stays up for 10 s.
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
     * 根据风格展示不同样式布局和调整布局显示
     */
    public void setToolsContainerStyle(int iStyle) {
        // Style 0 shows the normal tools and palette and hides the storyline tools and banner. Any
        // other style does the reverse, switches to paint-bucket taps, fetches the bottom banner
        // and creates the exit-video helper. The null checks allow a call before the containers
        // are bound.
        if (iStyle == 0) {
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

    /**
     * 显示底部的native广告
     */
    private void showBannerAd() {
        // Binds the container again if it was not bound yet, since the child views below are
        // looked up inside it.
        if (bannerADContainer == null) {
            bannerADContainer = findViewById(R.id.bottomBannerAd);
        }

        ImageView ad_image = bannerADContainer.findViewById(R.id.ad_image);
        FrameLayout ad_video = bannerADContainer.findViewById(R.id.ad_video);
        TextView ad_title = bannerADContainer.findViewById(R.id.ad_title);
        TextView ad_text = bannerADContainer.findViewById(R.id.ad_text);
        TextView ad_label = bannerADContainer.findViewById(R.id.ad_label);
        ImageView ad_close = bannerADContainer.findViewById(R.id.ad_close);
        // Closing hides every ad part inside the banner, including the close button itself.
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_image.setVisibility(View.GONE);
                ad_video.setVisibility(View.GONE);
                ad_title.setVisibility(View.GONE);
                ad_text.setVisibility(View.GONE);
                ad_label.setVisibility(View.GONE);

                ad_close.setVisibility(View.GONE);
            }
        });

        bannerAdHelper = new InfoFlowAdHelper(this, Constants.AD_DRAW_BOTTOM_BANNER_NATIVE_TU);

        // When an ad arrives, the label, video, title, text and close button are shown. On failure
        // they are hidden and only the image is shown.
        bannerAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List rewards) {
                ad_label.setVisibility(View.VISIBLE);
                ad_video.setVisibility(View.VISIBLE);
                ad_title.setVisibility(View.VISIBLE);
                ad_text.setVisibility(View.VISIBLE);

                ad_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoFailed(View view, List rewards) {
                ad_label.setVisibility(View.GONE);
                ad_video.setVisibility(View.GONE);
                ad_title.setVisibility(View.GONE);
                ad_text.setVisibility(View.GONE);
                ad_close.setVisibility(View.GONE);
                ad_image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoClosed(View view, List rewards) {

            }
        });

        bannerAdHelper.fetchAd();
    }

    /**
     * 每个画布中的颜色格中的正确率状态刷新
     */
    public void updateColorStatus(int from) {
        // For each non-white palette color t, the grid is scanned until a cell of color t is found
        // unselected or painted with another color. A color with no cells in the grid counts as
        // finished. One message per color is posted to drawHandler.
        boolean isfinish;
        for (int t = 0; t < roundData.colors.size(); t += 1) {
            if (roundData.colors.get(t)[0].equals("#ffffff")) {
                continue;
            }
            isfinish = true;
            for (int y = 0; y < roundData.row; y += 1) {
                boolean breakMe = false;
                for (int x = 0; x < roundData.col; x += 1) {
                    Pixel pixel = roundData.map.get(y).get(x);
                    if (pixel.id != t) {
                        continue;
                    }
                    if (pixel.curId != pixel.id || pixel.selected != true) {
                        isfinish = false;
                        breakMe = true;
                        break;
                    }
                }
                if (breakMe) {
                    break;
                }
            }
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putInt("id", t);
            b.putInt("from", from);
            if (isfinish) {
                b.putBoolean("finished", true);
            } else {
                b.putBoolean("finished", false);
            }
            msg.setData(b);
            msg.what = UPDATE_COLOR_STATUS;
            drawHandler.sendMessage(msg);
        }
    }

    public void paintCorrectRect() {
        // Advances the guide from step 1 to step 2; on any other step it does nothing.
        if (iGuidStep == 1) {
            iGuidStep++;
            guideStep(iGuidStep);
        }
    }

    /**
     * True between onResume and onPause; IconAdTask only fetches while it is true.
     */
    private boolean isVisible;

    /**
     * 统计当前画布的正确数、错误数和已涂色数，并发送进度更新消息
     */
    public void updateProgress(int from) {
        // Counts over the grid: tempTotal is non-white cells; correct is those selected with curId
        // equal to id; painted is selected non-white cells; wrong is selected white cells plus
        // selected non-white cells with another curId. Example: 10 non-white cells, 6 right, 1
        // wrong, 1 white selected gives progress 0.6, wrong 2, paintCount 7.
        TLog.i(TAG, "updateProgress from  = [%s]", from);

        int correct = 0;
        int tempTotal = 0;
        int temppainted = 0;
        int wrong = 0;

        for (int y = 0; y < roundData.row; y += 1) {
            for (int x = 0; x < roundData.col; x += 1) {
                Pixel pixel = roundData.map.get(y).get(x);
                boolean isRightRect = true;
                boolean isPainted = false;

                // 0. 跳过空白数字区
                if (roundData.colors.get(pixel.id)[1].equals("#ffffff")) {
                    isRightRect = false;
                }else{
                    tempTotal++;
                }

                // 1. 判断是否正确
                if (isRightRect && pixel.id != pixel.curId) {
                    isRightRect = false;
                }

                if (isRightRect && pixel.selected != true) {
                    isRightRect = false;
                }

                // 2. 是否填色
                if (pixel.selected == true && !roundData.colors.get(pixel.id)[1].equals("#ffffff")) {
                    isPainted = true;
                }

                // 3. 判断是否错误
                if (roundData.colors.get(pixel.id)[1].equals("#ffffff") && pixel.selected == true) {
                    wrong++;
                } else if (pixel.selected == true && (pixel.id != pixel.curId) && !roundData.colors.get(pixel.id)[1].equals("#ffffff")) {
                    wrong++;
                }


                if (isRightRect) {
                    correct++;
                }


                if (isPainted) {
                    temppainted += 1;
                }
            }
        }
        Message msg = new Message();
        Bundle b = new Bundle();
        // A float division, so a grid with no non-white cells gives 0/0, which is NaN, rather than
        // an exception.
        b.putFloat("progress", (float) correct / tempTotal);
        b.putInt("wrong", wrong);
        b.putInt("from", from);
        b.putInt("paintCount", temppainted);

        msg.setData(b);
        msg.what = UPDATE_PROGRESS;
        // Handled on the main thread, where mProgress and the other counters are stored and the UI
        // reacts.
        drawHandler.sendMessage(msg);

    }

    // ---------------------
    // 底部工具区以下代码负责对底部工具区的操作
    // ---------------------

    private void addColorToGroup(RoundData colorData, int initColorId, View templateColorView, LinearLayout colorGroup) {
        // Every item reuses the template's layout params, and the group is cleared first. Each
        // item's view id is its color index, which is how setActiveColor and drawHandler find
        // items later.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) templateColorView.getLayoutParams();
        colorGroup.removeAllViews();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager(context).playShort(1);
                StatRecorder.recordEvent("path_paint_tool", "key_paint_tool_color");
                // Color changes are ignored while a long-press drag is painting.
                if (drawView.isDrawing) {
                    return;
                }
                // The parent decides which palette's active state to update, so the two palettes
                // keep separate highlights.
                if (view.getParent() == colorGroup2) {
                    setActiveColor2(view.getId());
                } else {
                    setActiveColor(view.getId());
                }
                drawView.colorId = -1;
                switchColorCount++;
            }
        };
        for (int i = 0; i < colorData.colors.size(); i += 1) {
            if (!colorData.colors.get(i)[0].equals("#ffffff")) {
                ColorItemView item = new ColorItemView(DrawActivityExp.this);
                item.setId(i);
                item.setText("" + colorData.colorMap.get(i));
                item.setColor(colorData.colors.get(i)[0]);
                item.setOnClickListener(listener);
                item.setLayoutParams(params);
                // A third entry of "y" marks the item as protected, the same flag initDraw passes
                // to drawView as a preset color.
                if (colorData.colors.get(i)[2].equals("y")) {
                    item.setProtected(true);
                }
                if (i == initColorId) {
                    item.toggleActive();
                }
                colorGroup.addView(item);
            }
        }
    }

    public void setActiveColor(int id) {
        // The paint color is set before the early return, so tapping the already active color
        // still reapplies it.
        drawView.setUserPaintColorId(id);
        ColorItemView inactiveItem;
        ColorItemView activeItem = colorGroup.findViewById(id);
        
        if (activeItem.getActive()) {
            return;
        }
        // Choosing a color leaves eraser mode, so the eraser is deactivated here.
        EraserView eraser = findViewById(R.id.normal_eraser);
        if (eraser.getActive()) {
            drawView.isEraser = false;
            eraser.toggleActive();
            eraser.invalidate();
        }
        // Only the first active item found is turned off, since at most one item is active at a
        // time.
        for (int i = 0; i < colorGroup.getChildCount(); i += 1) {
            inactiveItem = (ColorItemView) colorGroup.getChildAt(i);
            if (inactiveItem.getActive()) {
                inactiveItem.toggleActive();
                inactiveItem.invalidate();
                break;
            }
        }
        activeItem.toggleActive();
        activeItem.invalidate();

        Rect localRect = new Rect();
        // If the new item is not on screen, the strip scrolls so it sits 20 dp from the left edge.
        boolean isVisible = activeItem.getLocalVisibleRect(localRect); //判断选中颜色是否可见
        if (!isVisible) {
            int[] location = new int[2];
            activeItem.getLocationOnScreen(location);
            scrollByDistance(location[0] - DensityUtil.dp2px(20.0f));
        }
    }

    public void setActiveColor2(int id) {
        drawView.setUserPaintColorId(id);
        ColorItemView activeItem = (ColorItemView) colorGroup2.findViewById(id);
        if (activeItem.getActive()) {
            return;
        }
        EraserView eraser = findViewById(R.id.normal_eraser);
        if (eraser.getActive()) {
            drawView.isEraser = false;
            eraser.toggleActive();
            eraser.invalidate();
        }
        for (int i = 0; i < colorGroup2.getChildCount(); i += 1) {
            ColorItemView inactiveItem = (ColorItemView) colorGroup2.getChildAt(i);
            if (inactiveItem.getActive()) {
                inactiveItem.toggleActive();
                inactiveItem.invalidate();
                break;
            }
        }
        activeItem.toggleActive();
        activeItem.invalidate();

        Rect localRect = new Rect();
        boolean isVisible = activeItem.getLocalVisibleRect(localRect); //判断选中颜色是否可见
        if (!isVisible) {
            int[] location = new int[2];
            activeItem.getLocationOnScreen(location);
            scrollByDistance(location[0] - DensityUtil.dp2px(20.0f));
        }
    }

    private int nestedScrollViewTop;

    public void scrollByDistance(int location) {
        // The scroll view's on-screen x is cached on the first call and reused while it is
        // non-zero.
        if (nestedScrollViewTop == 0) {
            int[] location0 = new int[2];
            nestedScrollView.getLocationOnScreen(location0);
            nestedScrollViewTop = location0[0];
        }
        // Example: item at screen x 900, 20 dp equal to 60 px, strip at x 0 gives 840 px. fling
        // and smoothScrollBy both use this distance.
        int scrollDistance = location - nestedScrollViewTop;
        nestedScrollView.fling(scrollDistance);
        nestedScrollView.smoothScrollBy(scrollDistance, 0);
    }

    // ---------------------
    // 以上代码负责对底部工具区的操作
    // ---------------------

    private void handleTap(MotionEvent evt) {
        // Taps arriving before drawView is bound are ignored.
        if (drawView == null) {
            return;
        }
        float x = evt.getX();
        float y = evt.getY();

        // When cells are too small to hit, a tap zooms instead of painting. Example: current size
        // 10, middleCellSize 40 gives a 4x zoom around the tap over 300 ms.
        if (drawView.getCurSize() < drawView.minCellSize) {
            enlargeCount++;
            drawView.doAnimate(drawView.middleCellSize / drawView.getCurSize(), x, y, 300);
        } else if (tapMode == TAP_MODE_BOOM) {
            // The active pen sprays without touching BOMB stock; the stock is only checked and
            // consumed for the plain bomb.
            if (isSuperBomb) {
                SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                drawView.boomAt(x, y);
            } else {
                // With no bombs left, bomb mode is turned off and the buy dialog opens; its
                // callback refreshes the bomb tool counter.
                if (!(mPropsCountHelper.getPropStorage(GameProps.BOMB) > 0)) {
                    updateToolStatus(false);

                    MorePropsDialog morePropsDialog = new MorePropsDialog(DrawActivityExp.this, GameProps.BOMB);
                    morePropsDialog.setAddGameProps(new MorePropsDialog.AddGameProps() {
                        @Override
                        public void addGameProps(int count) {
                            sendGameProps(bomb, GameProps.BOMB, count);
                        }
                    });
                    morePropsDialog.show();


                    return;
                }

                SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                drawView.boomAt(x, y);

                // Bomb mode stays on after a spray, so taps keep spraying until the stock runs out
                // or the user toggles it.
                updateToolStatus(true);

                mPropsCountHelper.useOneProp(GameProps.BOMB);
                StatRecorder.recordEvent("path_daojumodule2", "key_bomb_use");
                bomb.setNum(mPropsCountHelper.getPropStorage(GameProps.BOMB));
                ((ToolView) findViewById(R.id.boom2)).updateStorage(mPropsCountHelper.getPropStorage(GameProps.BOMB));
                StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "喷枪");
            }
        } else if (tapMode == TAP_MODE_NORMAL || tapMode == TAP_MODE_PAINTBUCKET) {
            // NORMAL and PAINTBUCKET both paint only the tapped cell here; the last argument is 1,
            // while drag painting passes 0.
            tapPaintCount++;
            drawView.doUserPaint(x, y, 1);
            hasPained = true;
        }
    }

    /**
     * 主要的点击相应方法
     */
    public void onClick(View view) {
        // All tool clicks are ignored while a long-press drag is painting.
        if (drawView.isDrawing) {
            return;
        }
        // With stock, tapping the bomb toggles bomb mode and shows a hint when it is turned on.
        // Without stock, a reward video for BOMB starts.
        if ((view.getId() == R.id.boom) || (view.getId() == R.id.boom2)) {
            bombType = "bomb";
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            if (mPropsCountHelper.getPropStorage(GameProps.BOMB) > 0) {
                bomb.useBackground();
                if (tapMode == TAP_MODE_BOOM) {
                    updateToolStatus(false);
                } else {
                    toast("点击大块区域进行涂色", false);
                    updateToolStatus(true);
                }
            } else {
                StatRecorder.recordEvent("path_daojumodule2", "key_bomb_ad_btn_click");
                playRewardPropertyAds(view, GameProps.BOMB);
            }
        } else if (view.getId() == R.id.bomb_5s) {
            bomb.stopBackground();
            bombType = "5s";
            sbmlKeepTime = 5;
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            // With a 5 s pen in stock this only shows the equip mask, and the prop is consumed
            // when the pen countdown ends. Without one, a reward video is started for BOMB_5.
            if (mPropsCountHelper.getPropStorage(GameProps.BOMB_5) > 0) {
                StatRecorder.recordEvent("path_daojumodule", "key_5s_bomb_use");
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlbuttonText.setText("立即装备！+5s");
                sbmlKeepTime = 5;
                sbmlLottie.playAnimation();
                bomb5View.useBackground();
            } else {
                List list = new ArrayList<>();
                list.add(GameProps.BOMB_5);
                mMiao5RewardVideoAdHelper.startRewardAD(bomb5View, list);
                StatRecorder.recordEvent("path_daojumodule", "key_5s_ad_btn_click");
            }
        } else if (view.getId() == R.id.bomb_11s) {
            bomb.stopBackground();
            bombType = "11s";
            sbmlKeepTime = 11;
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            // Same flow as the 5 s pen, but it also switches the top banner image to the 11 s
            // variant; the consumed prop is BOMB_11.
            if (mPropsCountHelper.getPropStorage(GameProps.BOMB_11) > 0) {
                StatRecorder.recordEvent("path_daojumodule", "key_11s_bomb_use");
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlbuttonText.setText("立即装备！+11s");
                sbmlKeepTime = 11;
                sbmlTopCount20.setImageResource(R.drawable.sbmltop_11);
                sbmlLottie.playAnimation();
                bomb11View.useBackground();
            } else {
                List list = new ArrayList<>();
                list.add(GameProps.BOMB_11);
                mMiao11RewardVideoAdHelper.startRewardAD(bomb11View, list);
                StatRecorder.recordEvent("path_daojumodule", "key_11s_ad_btn_click");
            }
        } else if (view.getId() == R.id.normal_eraser) {
            SoundManager.getSoundManager(context).playShort(SoundManager.PAINT_CHOOSE_ERASER);//点击消除播放声音
            // Turns off the active item in the first palette only and enables eraser mode; tapping
            // an active eraser does nothing.
            EraserView eraser = (EraserView) view;
            if (eraser.getActive()) {
                return;
            }
            for (int i = 0; i < colorGroup.getChildCount(); i += 1) {
                ColorItemView inactiveItem = (ColorItemView) colorGroup.getChildAt(i);
                if (inactiveItem.getActive()) {
                    inactiveItem.toggleActive();
                    inactiveItem.invalidate();
                    break;
                }
            }
            drawView.isEraser = true;
            eraser.toggleActive();//激活橡皮擦
            eraser.invalidate();
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_activate_eraser", 1);
        } else if (view.getId() == R.id.btn_share) {
            SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
            // Blocks the completion bounce while leaving; onResume allows it again. The share
            // screen gets whether progress has reached 1 and whether the storyline style is on.
            canJumpShare = false;
            Intent intent = new Intent();
            intent.setClass(this, ShareActivity.class);
            intent.putExtra("materialId", materialId);
            intent.putExtra("iscomplete", mProgress >= 1);
            intent.putExtra("storyline", (iStyle == 1));

            startActivity(intent);
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_save_painting", 1);
        }  else if (view.getId() == R.id.btn_back) {
            SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
            // Records 2 for a new user and 1 otherwise. finish may first show the storyline exit
            // video.
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_back_click", Integer.valueOf(isPaintNew ? 2 : 1));
            finish();
        }
    }

    /**
     * 点击5s按钮观看视频成功回调
     *
     * @param type
     */
    private void playBombMiao5Ads(final String type) {
        // Only a closed video grants stock; full or failed playback grants nothing.
        mMiao5RewardVideoAdHelper = new RewardVideoAdHelper(this, Constants.AD_TEST2_5_BOMB_FULL_TU);
        mMiao5RewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List rewards) {
            }

            @Override
            public void onVideoFailed(View view, List rewards) {
            }

            @Override
            public void onVideoClosed(View view, List rewards) {
                // init() passes only "5s", so closing the video adds one BOMB_5.
                if (TextUtils.equals("5s", type)) {
                    GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB_5, 1);
                    sendGameProps(bomb5View, GameProps.BOMB_5, 1);
                    // Refreshes all counters and ad buttons, so the 5 s tool hides its ad button
                    // now that its stock is above 0.
                    bombViewAdBtnShow();
                }
            }
        });
    }


    private void playBombMiao11Ads(final String type) {
        // A closed video grants one BOMB_11 and hides that tool's ad button directly, without
        // re-reading the other stocks.
        mMiao11RewardVideoAdHelper = new RewardVideoAdHelper(this, Constants.AD_TEST_11_BOMB_TU);
        mMiao11RewardVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List rewards) {
            }

            @Override
            public void onVideoFailed(View view, List rewards) {
            }

            @Override
            public void onVideoClosed(View view, List rewards) {
                GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB_11, 1);
                sendGameProps(bomb11View, GameProps.BOMB_11, 1);
                bomb11View.showAdBtn(ItemToolView.VIEW_GONE);
            }
        });
    }

    private void playRewardPropertyAds(View v, int propType) {
        TLog.i(TAG, "playRewardPropertyAds");
        // With the unlimited setting on, the stock is set to 10 and no video plays; it is a set,
        // not an add.
        if (Settings.isUnlimitedProps()) {
            mPropsCountHelper.savePropStorage(propType, 10);
            return;
        }

        if (mRewardVideoHelper != null) {
            // Each call replaces the shared helper's callback. A closed video adds one BOMB
            // whatever propType was. A full video refreshes the bomb counter without adding stock
            // and starts an interaction ad.
            mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFull(View view, List rewards) {
                    TLog.i(TAG, "onVideoClosed awardType = [%d]", (rewards!= null && rewards.size() > 0 && rewards.get(0) instanceof Integer)? (Integer)rewards.get(0) :0);
                    sendGameProps(bomb, GameProps.BOMB, 1);
                    InteractionAdHelper.startInteractionAd(DrawActivityExp.this, Constants.AD_BACKUP_INTERACTION_AD);
                }

                @Override
                public void onVideoFailed(View view, List rewards) {
                    TLog.w(TAG, "onVideoFailed view = [%s]", view);

                }

                @Override
                public void onVideoClosed(View view, List rewards) {
                    TLog.i(TAG, "onVideoClosed awardType = [%d]", (rewards!= null && rewards.size() > 0 && rewards.get(0) instanceof Integer)? (Integer)rewards.get(0) :0);
                    GamePropsCountHelper.getInstance().addAwardProp(GameProps.BOMB, 1);
                    sendGameProps(bomb, GameProps.BOMB, 1);
                }
            });
            List list = new ArrayList<>();
            list.add(propType);
            mRewardVideoHelper.startRewardAD(v, list);
        }
    }

    // 显示Toast，true为上面的，false为底部的
    public void toast(String text, boolean top) {
        // At most one toast is visible: showing one cancels the other. The top toast is created
        // once and reused with new text; the bottom one is recreated each call.
        Toast toast;
        if (top) {
            if (bottomToast != null) {
                bottomToast.cancel();
            }

            if (topToast == null) {
                topToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }
            // Top toasts sit 100 dp below the top edge, bottom ones 140 dp above the bottom.
            topToast.setGravity(Gravity.TOP, 0, Util.dip2px(context, 100));
            toast = topToast;
        } else {
            if (topToast != null) {
                topToast.cancel();
            }
            bottomToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            bottomToast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(context, 140));
            toast = bottomToast;
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void updateToolStatus(boolean active) {

        ToolView bomb2 = findViewById(R.id.boom2);

        // Active means bomb mode. Inactive returns to the style's default: normal taps for style 0
        // and paint-bucket taps otherwise.
        if (active) {
            bomb2.setActive(true);
            tapMode = TAP_MODE_BOOM;
        } else {
            if(iStyle == 0) {
                tapMode = TAP_MODE_NORMAL;
            } else {
                tapMode = TAP_MODE_PAINTBUCKET;
            }
            bomb2.setActive(false);
        }
        bomb2.render();
    }

    private void sendRoundData() {
        // 判断是否是第一次进入
        int openStatus = PrefUtil.getKeyInt("FIRST_OPEN_STATUS", -1);
        // A FIRST_OPEN_STATUS of 0 marks the first visit; a missing key (-1) or any other value
        // does not.
        boolean isFirstEnter = openStatus == 0 ? true : false;

        long playingTime = System.currentTimeMillis() - mStartTime;
        // Counts are reported per 30 s with a minimum divisor of 1. Example: 90 s with 12 taps
        // gives 3 half-minutes and 4.0; a 20 s session reports the raw count.
        float halfMinutes = playingTime / 30000f;
        if (halfMinutes < 1) {
            halfMinutes = 1;
        }
        DbHelper.saveOrUpdateImagePlayTime(materialId, playingTime);
        Map<String, Object> map  = new HashMap<>();
        map.put("image_id", materialId);
        map.put("playing_time", playingTime);// 单位毫秒
        map.put("progress", mProgress);
        map.put("switch_color_count", switchColorCount / halfMinutes);
        map.put("tap_paint_count", tapPaintCount / halfMinutes);
        map.put("long_press_paint_count", longPressPaintCount / halfMinutes);
        map.put("switch_mode_count", switchModeCount / halfMinutes);
        map.put("single_finger_count", singleFingerCount / halfMinutes);
        map.put("double_finger_count", doubleFingerCount / halfMinutes);
        map.put("enlarge_count", enlargeCount / halfMinutes);
        map.put("shrink_count", shrinkCount / halfMinutes);
        map.put("is_first_open", isFirstEnter);
        StatRecorder.record(StatConst.MATRIX_PATH, map);

        StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_play_time", playingTime);

        try {
            // Progress with four decimal places, for example 0.6250.
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_exit_progress",  new DecimalFormat("0.0000").format(mProgress));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // Stats and the grid cache run on every pause, not only on exit, so returning from share
        // or an ad also saves progress.
        sendRoundData();

        SoundManager.getSoundManager(DrawActivityExp.this).stopLongBgm(SoundManager.PAINT_BGM);

        if (doubleAwardView != null) {
            doubleAwardView.pauseTimer();
        }

        // Asynchronous: the cache write runs on an io thread and the result is posted through
        // EventBus.
        cacheRoundData();

    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundManager.getSoundManager(DrawActivityExp.this).stopLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
    }

    @Override
    public void finish() {
        // The key is unique per image and per day, so the exit video shows at most twice per image
        // per day.
        final String exitCountkey = KEY_EXIT_DRAW_COUNT_FOR_STORYLINE + materialId + DateUtil.today();
        final int exitCount = PrefUtil.getKeyInt(exitCountkey, 0);

        // The exit video is shown only for the storyline style, with fewer than 2 exits today, ads
        // on and a live helper. Each callback counts the exit, destroys and nulls the helper, then
        // calls finish again, which now takes the plain branch. Example: the third exit of the day
        // finishes at once.
        if (iStyle == 1 && exitCount < 2 && PixelPaintExpEntry.shouldShowAd() && exitFullScreenHelper != null) {
            exitFullScreenHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFull(View view, List rewards) {
                    PrefUtil.setKey(exitCountkey, exitCount + 1);

                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }
                    finish();
                }

                @Override
                public void onVideoFailed(View view, List rewards) {
                    PrefUtil.setKey(exitCountkey, exitCount + 1);

                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }

                    finish();
                }

                @Override
                public void onVideoClosed(View view, List rewards) {
                    PrefUtil.setKey(exitCountkey, exitCount + 1);

                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }

                    finish();
                }
            });
            // 显示全屏视频播放
            exitFullScreenHelper.startShowAD(findViewById(R.id.btn_back), null);
        } else {
            // Runs on the second pass or when no video applies, then clears the double-award timer
            // and the manager state.
            super.finish();

            if (doubleAwardView != null) {
                doubleAwardView.clearTimer();
            }
            DoubleAwardManager.getInstance().clear();
        }

        // Runs on both passes of finish and also when the video path was taken.
        if (mUnlockTaskTimer != null) {
            mUnlockTaskTimer.cancel();
            mUnlockTaskTimer = null;
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("LibraryCategoryFragment", "onMessageEvent: " + event.event);
        if (MessageEvent.CLOSE_DRAWACTIVITY.equals(event.event)) {
            // Nulling the helper skips the exit video, so the external close request finishes at
            // once.
            exitFullScreenHelper = null;
            finish();
        }
        if (MessageEvent.SHOW_NOTIFY_CLOSE.equals(event.event) && mNotifyCloseIv != null) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }
        if (MessageEvent.AUTO_CLOSE_NOTIFY.equals(event.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        // While the equip mask is open, back cancels the offer instead of leaving. The chosen
        // tool's highlight stops, the balloon returns, and no prop is consumed because consumption
        // happens only when a pen expires.
        if (maskGetSBML != null && maskGetSBML.getVisibility() == View.VISIBLE) {
            if (TextUtils.equals("5s", bombType)) {
                bomb5View.stopBackground();
            } else if (TextUtils.equals("11s", bombType)) {
                bomb11View.stopBackground();
            }
            maskGetSBML.setVisibility(View.GONE);
            isSbmlCirculation = true;
            balloon.setVisibility(View.VISIBLE);
            return;
        }

        super.onBackPressed();

    }

    /**
     * Holds the activity weakly so the Timer thread does not keep a destroyed activity in memory.
     * It hops to the main thread through iconHandler and fetches only when the activity is alive
     * and visible.
     */
    private static class IconAdTask extends TimerTask {

        WeakReference<DrawActivityExp> mDrawActivity;

        public IconAdTask(DrawActivityExp activity) {
            mDrawActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final DrawActivityExp activity = mDrawActivity.get();
            if (activity != null) {
                activity.iconHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TLog.i("icon_log", "IconAdTask lottery run!!!");
                        if (ContextUtil.activityIsAlive(activity) && activity.isVisible) {
                            activity.mIconAdHelper.fetchAd();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // This stops the SBML_CHANCE refill loop.
        if (sbmlTotalHandler != null) {
            // Stops the refill loop; the pen countdown also posts to this handler.
            sbmlTotalHandler.removeCallbacks(runnable);
        }
        ShowBubbleManager.destroy();
        // Records 0 when nothing was painted and -1 when wrong cells remain; otherwise no exit
        // milestone is recorded here.
        if (paintCount == 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", 0);
        } else if (wrongCount > 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", -1);
        }

        if (drawView != null) {
            drawView.stopAutoDraw();
        }
        // Cancels the Timer and every task scheduled by showNagaIconAd.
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

        if (bannerAdHelper != null) {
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

    private void updateNotice() {

        // The notice text comes from prefs. The close button follows KEY_SHOW_NOTIFY_CLOSE, and
        // the layout follows KEY_SHOW_NOTIFY, which defaults to true.
        String content = PrefUtil.getKeyString(Constants.KEY_NOTICE, "");
        mNotifyTv.setText(content);

        if (PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY_CLOSE, false)) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }

        if (PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY, true)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }

        // Empty text hides the layout completely, overriding the visibility chosen above.
        if (content.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }

    }

    final void sendGameProps(ItemToolView itemToolView, int type, int count) {
        // Reads storage when called, so the reward callbacks call this after addAwardProp to show
        // the raised count.
        itemToolView.setNum(mPropsCountHelper.getPropStorage(type));
        itemToolView.updateStorage(count);
    }

    /**
     * This writes the round data to the cache and drops the cached bitmap for this image, then
     * posts IMAGE_CACHE_CHANGED with the image id once done. Errors are logged.
     */
    private void cacheRoundData() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on an io thread. The grid write and bitmap removal happen before
                // onComplete, so listeners to IMAGE_CACHE_CHANGED see the updated cache.
                Util.cacheRoundData(DrawActivityExp.this, roundData, materialId);
                BitmapManager.removeBitmap(materialId);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {
                TLog.printStackTrace(e);
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.IMAGE_CACHE_CHANGED, materialId));
            }
        });

    }


    private void adHelper(){
    }
    // 以下是引导流程需要使用的东西
    class MGuideOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Guide version of the touch handling. Step 0 allows only pinch zoom; step 1 adds
            // panning and taps; step 2 adds long-press painting. The step advances on lift once
            // isComplete is set.
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;
                    scaleCenter.set(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    lastCenter.set(scaleCenter);
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only step 1 handles lifts as taps. In step 1, advancing comes from
                    // paintCorrectRect rather than from isComplete.
                    if (iGuidStep == 1) {
                        if (!hasLongPressed && pinchMode == PINCH_MODE_FREE) {
                            singleFingerCount++;
                        } else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE) {
                            doubleFingerCount++;
                        }

                        hasLongPressed = false;
                        pinchMode = PINCH_MODE_FREE;
                        drawView.isDrawing = false;
                        drawView.setMagnifierDirect(event.getX(), event.getY());

                        if (isTap) {
                            handleTap(event);
                        }

                        isTap = true;
                    }

                    // A pinch in step 0 or a long-press drag in step 2 sets isComplete. On lift
                    // the step advances, and from step 2 that reaches guideStep(3), which ends the
                    // guide.
                    if (isComplete && iGuidStep <= 2) {
                        iGuidStep++;
                        guideStep(iGuidStep);
                        isComplete=false;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastCenter.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        scaleCenter.set(event.getX(0), event.getY(0),
                                event.getX(1), event.getY(1));
                        // 第0步只有双指缩放
                        if(iGuidStep == 0) {
                            float distance = Util.getDistance(event.getX(0), event.getY(0),
                                    event.getX(1), event.getY(1));
                            if (Math.abs(distance - lastDistance) > 30) {
                                drawView.doScale(distance / lastDistance, scaleCenter.x, scaleCenter.y);
                                lastDistance = distance;
                                isComplete = true;
                            }
                        }

                        float transX = scaleCenter.x - lastCenter.x;
                        float transY = scaleCenter.y - lastCenter.y;
                        drawView.doScroll(-transX, -transY);
                        lastCenter.set(scaleCenter);
                    }

                    // In step 0 single-finger moves are swallowed, so the user can only pinch.
                    if(iGuidStep < 1)
                        return true;
                    // Scaling for steps 1 and 2. lastCenter was just set to the midpoint above, so
                    // the pan in this block is zero and the first block's pan is the only one
                    // applied.
                    if (event.getPointerCount() > 1) {
                        scaleCenter.set(event.getX(0), event.getY(0),
                                event.getX(1), event.getY(1));
                        float distance = Util.getDistance(event.getX(0), event.getY(0),
                                event.getX(1), event.getY(1));
                        if (Math.abs(distance - lastDistance) > 30) {
                            drawView.doScale(distance / lastDistance, scaleCenter.x, scaleCenter.y);
                            lastDistance = distance;
                        }

                        float transX = scaleCenter.x - lastCenter.x;
                        float transY = scaleCenter.y - lastCenter.y;
                        drawView.doScroll(-transX, -transY);
                        lastCenter.set(scaleCenter);
                    }

                    if (event.getPointerCount() == 1) {
                        if (isTap) {
                            float x = event.getX();
                            float y = event.getY();
                            float distance = Util.getDistance(lastCenter.x, lastCenter.y, x, y);
                            if (distance > 5) {
                                isTap = false;
                            }
                        }

                        if (!hasLongPressed) {
                            drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                            lastCenter.set(event.getX(), event.getY());
                        } else {
                            if (!allowOperation) {
                                return false;
                            }

                            hasPained = true;

                            float x = event.getX();
                            float y = event.getY();
                            drawView.isDrawing = true;
                            ArrayList<Point> points = new ArrayList<>();
                            float distance = Util.getDistance(lastCenter.x, lastCenter.y, x, y);
                            // 移动距离较大时按10像素间隔插值补点
                            if (distance > 15.0f) {
                                int parts = (int) (distance / 10.0f);
                                for (int i = 0; i < parts; i += 1) {
                                    Point point = new Point();
                                    point.x = lastCenter.x + (x - lastCenter.x) * (i + 1)
                                            * (10.0f / distance);
                                    point.y = lastCenter.y + (y - lastCenter.y) * (i + 1)
                                            * (10.0f / distance);
                                    points.add(point);
                                }
                                points.add(new Point(x, y));
                                drawView.doUserPaint(points, 0);
                                isComplete = true;
                            }

                            lastCenter.set(event.getX(), event.getY());
                        }
                    }
                    break;
            }

            // The long-press detector is only fed in step 2, so long presses cannot start painting
            // in earlier steps.
            if (iGuidStep == 2) {
                detector.onTouchEvent(event);
            }

            return true;
        }
    }
    class MOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Normal touch handling: one finger pans, taps paint or spray, two fingers pinch and
            // pan, and a long press switches single-finger moves to painting. The long-press
            // detector sees every event.
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;//多手指情况下为缩放模式
                    scaleCenter.set(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));//缩放中心为第一个和第二个手指的中心
                    lastCenter.set(scaleCenter);
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Stops the touch-time counter started on ACTION_DOWN, so sbmlTouchTime only
                    // counts time with a finger down.
                    if (sbmlTouchTimerTask != null && sbmlTouchTimer != null) {//抬起的时候取消计时
                        sbmlTouchTimer.cancel();
                        sbmlTouchTimer = null;
                        sbmlTouchTimerTask.cancel();
                        sbmlTouchTimerTask = null;
                    }
                    // Long presses are not counted as either single-finger or double-finger
                    // gestures.
                    if (!hasLongPressed && pinchMode == PINCH_MODE_FREE) {
                        singleFingerCount++;
                    } else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE) {
                        doubleFingerCount++;
                    }

                    hasLongPressed = false;
                    pinchMode = PINCH_MODE_FREE;
                    drawView.isDrawing = false;
                    drawView.setMagnifierDirect(event.getX(), event.getY());

                    if (isTap) {
                        handleTap(event);
                    }

                    isTap = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastCenter.set(event.getX(), event.getY());
                    // Starts one Timer per press; the null check prevents a second timer if
                    // ACTION_DOWN arrives before the first is stopped.
                    if(sbmlTouchTimer == null && sbmlTouchTimerTask == null){
                        // 按下期间累计触摸时长
                        sbmlTouchTimer = new Timer();
                        sbmlTouchTimerTask = new TimerTask(){
                            @Override
                            public void run() {
                                sbmlTouchTime.incrementAndGet();
                            }
                        };
                        sbmlTouchTimer.schedule(sbmlTouchTimerTask, 0, 1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // action >> 8 gives the lifted pointer's index. With three or more fingers,
                    // the pinch center moves to the next two when pointer 0 or 1 lifts. With two
                    // fingers, lastCenter jumps to the remaining finger so the following
                    // single-finger pan does not jump.
                    if (pinchMode == PINCH_MODE_SCALE) {
                        if (event.getPointerCount() > 2) {
                            if (event.getAction() >> 8 == 0) {//抬起的是第一个手指
                                scaleCenter.set(event.getX(1), event.getY(1),
                                        event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            } else if (event.getAction() >> 8 == 1) {//抬起的是第二个
                                scaleCenter.set(event.getX(0), event.getY(0),
                                        event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            }
                        } else {//手指只有2个的时候会进入到这里
                            if (event.getAction() >> 8 == 0) {//抬起的是第一个手指
                                lastCenter.set(event.getX(1), event.getY(1));
                            } else if (event.getAction() >> 8 == 1) {//抬起的是第二个手指
                                lastCenter.set(event.getX(0), event.getY(0));
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        float distance = Util.getDistance(event.getX(0), event.getY(0),
                                event.getX(1), event.getY(1));
                        scaleCenter.set(event.getX(0), event.getY(0),
                                event.getX(1), event.getY(1));
                        // Scales only after a change of more than 30 px. Example: spacing going
                        // from 200 to 240 applies a 1.2x scale and stores 240; smaller changes
                        // build up until the threshold.
                        if (Math.abs(distance - lastDistance) > 30) {
                            drawView.doScale(distance / lastDistance, scaleCenter.x, scaleCenter.y);
                            lastDistance = distance;
                        }

                        float transX = scaleCenter.x - lastCenter.x;
                        float transY = scaleCenter.y - lastCenter.y;
                        drawView.doScroll(-transX, -transY);
                        lastCenter.set(scaleCenter);
                    }

                    if (event.getPointerCount() == 1) {
                        // Compared with lastCenter, which is updated on every move, so the 5 px
                        // tap threshold applies to the distance between successive move events.
                        if (isTap) {
                            float x = event.getX();
                            float y = event.getY();
                            float distance = Util.getDistance(lastCenter.x, lastCenter.y, x, y);
                            if (distance > 5) {
                                isTap = false;
                            }
                        }

                        if (!hasLongPressed) {
                            drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                            lastCenter.set(event.getX(), event.getY());
                        } else {
                            if (!allowOperation) {
                                return false;
                            }

                            hasPained = true;

                            float x = event.getX();
                            float y = event.getY();
                            drawView.isDrawing = true;
                            ArrayList<Point> points = new ArrayList<>();
                            float distance = Util.getDistance(lastCenter.x, lastCenter.y, x, y);
                            // 移动距离较大时按10像素间隔插值补点
                            if (distance > 15.0f) {
                                int parts = (int) (distance / 10.0f);
                                for (int i = 0; i < parts; i += 1) {
                                    Point point = new Point();
                                    point.x = lastCenter.x + (x - lastCenter.x) * (i + 1)
                                            * (10.0f / distance);
                                    point.y = lastCenter.y + (y - lastCenter.y) * (i + 1)
                                            * (10.0f / distance);
                                    points.add(point);
                                }
                                points.add(new Point(x, y));
                                drawView.doUserPaint(points, 0);
                            }

                            lastCenter.set(event.getX(), event.getY());
                        }
                    }
                    break;
            }

            detector.onTouchEvent(event);

            return true;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler drawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int id = 0;
            ColorItemView item;

            switch (msg.what) {
                case UPDATE_PROGRESS:
                    mProgress = msg.getData().getFloat("progress");
                    wrongCount = msg.getData().getInt("wrong");
                    paintCount = msg.getData().getInt("paintCount");
                    int from = msg.getData().getInt("from");

                    TLog.i(TAG, String.format("UPDATE_PROGRESS mProgress:%s", mProgress));
                    if(iStyle == 0) {
                        // Magic-eraser and bomb bubbles are driven only in the normal style.
                        ShowBubbleManager.getShowBubbleManager().triggerMagicEraser(wrongCount, mProgress);
                    }
                    DbHelper.saveOrUpdateImageProgress(materialId, mProgress);

                    // The completion sound, shrink and toast play only for a progress update after
                    // the first one, so opening a finished image stays quiet.
                    if (mProgress >= 1 && hasInitProgress == true) {
                        SoundManager.getSoundManager(context).playShort(SoundManager.THROUGH);
                        drawView.shrink(true);
                        toast(getResources().getString(R.string.toast_finished_work), true);
                    }
                    if(iStyle == 0) {
                        ShowBubbleManager.getShowBubbleManager().triggerBomb(paintCount);
                    }
                    progressTip();

                    ImageView shareButton = findViewById(R.id.btn_share);
                    if(mProgress >= 1) {
                        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.correct_green));
                    } else {
                        shareButton.setImageDrawable(getResources().getDrawable(R.drawable.pixel_painting_save));
                    }
                    ModelManager.getInstance().updateImageProgress(materialId, mProgress);
                    hasInitProgress = true;
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", materialId);
                    // Each milestone fires when progress falls inside a window of plus or minus
                    // 0.01 and has not fired before. Example: going from 0.18 straight to 0.22
                    // skips the 20% record.
                    if (mProgress > 0.19f && mProgress < 0.21f && !paintComplete20) {
                        paintComplete20 = true;
                        params.put("progress", 0.2);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", params);
                    }

                    if (mProgress > 0.49f && mProgress < 0.51f && !paintComplete50) {
                        paintComplete50 = true;
                        params.put("progress", 0.5);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", params);
                    }

                    if (mProgress > 0.74f && mProgress < 0.76f && !paintComplete75) {
                        paintComplete75 = true;
                        params.put("progress", 0.75);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", params);
                    }

                    if (mProgress >= 1.f && !paintComplete100) {
                        paintComplete100 = true;
                        params.put("progress", 1);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_complete_painting", params);
                    }

                    // The share button bounces 5 times for 600 ms each, but only if the user
                    // painted this session, sharing is allowed and it has not bounced yet. The
                    // image id is added to today's finished list at the same time.
                    if(hasPained && mProgress >= 1 && canJumpShare && !hasJump) {
                        hasJump = true;
                        YoYo.AnimationComposer composer = YoYo.with(Techniques.Bounce).duration(600).repeat(5);
                        composer.playOn(shareButton);
                        saveTodayPaint(materialId);
                    }
                    break;
                case UPDATE_COLOR_STATUS:
                    id = msg.getData().getInt("id");
                    boolean finished = msg.getData().getBoolean("finished");
                    int from1 = msg.getData().getInt("from");

                    // Both palettes hold an item with this color's id, so their finished marks
                    // stay in sync.
                    item = colorGroup.findViewById(id);
                    ColorItemView item2 = (ColorItemView) colorGroup2.findViewById(id);
                    item.setFinished(finished, from1);
                    item2.setFinished(finished, from1);
                    hasInitColorFinished = true;
                    item = findViewById(drawView.getCurId());
                    // When the current color becomes finished, the next one is chosen: the first
                    // unfinished non-white color, replaced by curId + 1 if that one is unfinished.
                    // Example: curId 3 with {2, 4, 6} unfinished picks 4; with {2, 6} it picks 2.
                    if (item.getFinished() && drawView.getCurId() == id) {
                        int nextId = -1;
                        for (int i = 0; i < roundData.colors.size(); i += 1) {
                            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                                continue;
                            }

                            item = findViewById(i);
                            if (!item.getFinished()) {
                                if (nextId == -1 || i == drawView.getCurId() + 1) {
                                    nextId = i;
                                }
                            }
                        }


                        // nextId must be above 0, so color index 0 is never chosen automatically.
                        // The switch waits 200 ms.
                        if (nextId > 0) {
                            final int finalNextId = nextId;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setActiveColor(finalNextId);
                                }
                            }, 200);

                        }
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //神笔持续时间的倒计时runnable
    Runnable sbmlKeepTimeRunnable = new Runnable() {

        @Override
        public void run() {
            // One tick per second. For a 15 s pen, the ticks run with 14 down to 0 on screen, and
            // the next tick at -1 ends the pen about 15 s after the first.
            sbmlKeepTime--;
            if (sbmlKeepTime < 0) {
                sbmlViewOffside.setVisibility(View.VISIBLE);
                // Pens from "5s" or "11s" consume their stock only now, at expiry. "bomb" and
                // "shake" pens consume nothing here.
                if (!TextUtils.equals("bomb", bombType)) {
                    if (TextUtils.equals("5s", bombType)) {
                        mPropsCountHelper.useOneProp(GameProps.BOMB_5);
                        bombViewAdBtnShow();
                    } else if (TextUtils.equals("11s", bombType)) {
                        mPropsCountHelper.useOneProp(GameProps.BOMB_11);
                        bombViewAdBtnShow();
                    }
                }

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
                // Cells colored during the pen. Example: progress from 0.25 to 0.30 with
                // photoTotal 400 records 20.
                float progress = (mProgress - beginProgress) * photoTotal;
                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_touch_time", sbmlTouchTime.getAndSet(0));
                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_color_proportion", (int) progress);
                miao.setImageResource(R.drawable.shenbimaliang_daojishi_number8);
                isSbmlCirculation = true;
                balloon.setVisibility(View.VISIBLE);
            } else {
                // In the last 7 seconds the digit image replaces the top banner; the value indexes
                // the eight-image array.
                if (sbmlKeepTime <= 7) {
                    sbmlTopCount20.setVisibility(View.GONE);
                    miao.setVisibility(View.VISIBLE);
                    miao.setImageResource(sbmlKeepCountDownPhoto[sbmlKeepTime]);
                } else {
                    miao.setVisibility(View.GONE);
                    sbmlTopCount20.setVisibility(View.VISIBLE);
                }
                sbmlKeepCountDown.setVisibility(View.VISIBLE);
                sbmlTotalHandler.postDelayed(sbmlKeepTimeRunnable, 1000);
            }
        }
    };

    /**
     * This handler runs both the pen countdown and the SBML_CHANCE refill loop on the thread that
     * created the activity.
     */
    Handler sbmlTotalHandler = new Handler();

    //定时补充神笔越位道具的runnable
    Runnable runnable = new Runnable() {
        // i counts seconds to the next refill check. The first run, 1 s after init, brings it to 0
        // and checks; the next run sets it to 180, so later checks come every 181 s. One unit of
        // SBML_CHANCE is granted only when its storage is exactly 0, and at most three times per
        // activity.
        int i = 1;
        int propLeft = 3;

        @Override
        public void run() {
            i--;
            if (i == 0) {
                if (propLeft > 0 && mPropsCountHelper.getPropStorage(GameProps.SBML_CHANCE) == 0) {
                    mPropsCountHelper.addAwardProp(GameProps.SBML_CHANCE, 1);
                    propLeft = propLeft - 1;
                }
            }
            if (i < 0) {
                i = 180;
            }
            // Reposts itself every second until onDestroy removes it from sbmlTotalHandler.
            sbmlTotalHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Main-thread handler; message 0, sent after initPic, runs initDraw.
     */
    private Handler initDrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initDraw();
            }
        }
    };

    /**
     * Set by a successful pinch in guide step 0 or a long-press drag, and cleared when the guide
     * advances on the next lift.
     */
    boolean isComplete = false;
}
