/*
 * Runs the lottery wheel screen: a spinning prize panel, a fragment counter toward an exchange
 * prize, a watch-video task, four painting tasks, a city task, a notice banner and two ad slots.
 * Draw chances come from LotteryHelper, which also holds task progress and claim state. A spin
 * starts in the panel's start callback, which asks the server for a result through
 * getLotteryProbability, spins, and stops on the slot that prizePositionMap gives for the returned
 * prize code. onPanelStateStop then reads currentPrizeResult and shows the matching dialog.
 * setupData re-derives all button states, so it runs on resume, on new intents, after claims and
 * after a server flag.
 */
package com.daltedex.module_pixelpaint.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.CalendarReminderDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialogExp;
import com.daltedex.module_pixelpaint.dialog.LotteryRuleDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryTipDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryVipDialog;
import com.daltedex.module_pixelpaint.manager.WatchvideoCountDownManager;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.LotteryCheckInUtil;
import com.daltedex.module_pixelpaint.util.LotteryNotifyUtil;
import com.daltedex.module_pixelpaint.view.LotteryScrollView;
import com.daltedex.module_pixelpaint.view.lottery.CheckinView;
import com.daltedex.module_pixelpaint.view.lottery.LotteryPanelStateListener;
import com.daltedex.module_pixelpaint.view.lottery.LuckyMonkeyPanelView;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also handles the add-reminder choice from the calendar reminder dialog by starting the calendar
 * permission flow.
 */
public class LotteryActivity extends BaseAppCompatActivity implements CalendarReminderDialog.OnAddReminder {

    /**
     * Prize wheel view; receives the draw-count label updates, the start and stop of each spin and
     * the target slot.
     */
    private LuckyMonkeyPanelView luckPan;

    /**
     * Fragment total needed before the exchange button is enabled; getLotteryPrize compares
     * currentPrizeCount against it.
     */
    private final int EXCHANGE_PRIZE_SUIPIAN_COUNT = 10; // 兑换奖品需要碎片数量

    Button btnWatchVideoExTicket;
    ConstraintLayout mNotifyLayout;
    ImageView mInfoFlowView;
    ImageView mIconAdImage;
    ConstraintLayout mInfoFlowContainer;
    LinearLayout mMoreLinearLayout;
    private ImageView mLotteryMoreIv;
    private TextView txtExchanged, mNotifyTv;
    private ImageView mNotifyCloseIv;
    LotteryScrollView mScrollView;
    private TextView watchVideoSubtitle;
    private Button btnExchangePhone;
    private ImageView mScrollGuide;
    private TextView txtSuiPian;
    private ProgressBar mPrizeBar;
    private String strToday;
    /**
     * Fragment total for this screen; it is fractional because some prizes add 0.5, 0.2 or 0.1,
     * and it is mirrored into txtSuiPian and mPrizeBar after each change.
     */
    private float currentPrizeCount = 0;
    /**
     * Formats fragment totals with one decimal, so 0.7 shows as "0.7" and 10 as "10.0"; this also
     * hides float drift from repeated 0.1 additions.
     */
    DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Reward video for earning a draw chance through the watch-video task; its close and full
     * callbacks credit the task.
     */
    private RewardVideoAdHelper exchangeAdHelper;
    /**
     * Reward video behind the VIP option of the draw dialog; its close and full callbacks draw
     * with adType 1 instead of 0.
     */
    private RewardVideoAdHelper mVipAdHelper;
    InfoFlowAdHelper mInfoFlowAdHelper;
    InfoFlowAdHelper mIconAdHelper;

    FrameLayout mIconAdContainer;
    FrameLayout mAdView;

    /**
     * Pending draw request; cancelled before each new draw and in onDestroy, so at most one draw
     * response is handled at a time.
     */
    private Disposable mProbabilityDisposable;

    /**
     * Pending fragment-status request; handled the same way as mProbabilityDisposable.
     */
    private Disposable mPrizeDisposable;
    private final String KEY_CHECKIN = "cj_checkin";        // 签到
    private final String KEY_PAINT1 = "cj_paint1";          // 画作1
    private final String KEY_PAINT2 = "cj_paint2";          // 画作2
    private final String KEY_PAINT4 = "cj_paint4";          // 画作4
    private final String KEY_PAINT7 = "cj_paint7";          // 画作7
    private final String KEY_PAINT10 = "cj_paint10";        // 画作10
    private final String KEY_WATCHVIDEO = "cj_watchvideo";  // 看视频
    private final String TITLE_LINGQU = "领取";
    private final String TITLE_HAS_LINGQU = "已领取";

    private final String TITLE_GOTO_COMPLETE = "去完成";

    /**
     * Set once the icon-ad timer is scheduled; onResume fetches an icon ad only after this is
     * true.
     */
    private boolean readyToFetchIconAd = false;

    /**
     * Taken from the last draw's is_sup field and passed to the fragment dialog to allow the
     * double-fragment offer.
     */
    private boolean isDoublePatch = false; //双倍碎片

    private Button btnMission1;
    private Button btnMission2;
    private Button btnMission3;
    private Button btnMission4;
    private Button btnMission5;

    private TextView tvMission1;
    private TextView tvMission2;
    private TextView tvMission3;
    private TextView tvMission4;
    private TextView tvMission5;

    private TextView paintUnlockTitle;

    /**
     * Maps a server prize code to a slot index on the wheel; rebuilt by setupData.
     */
    private HashMap<Integer, Integer> prizePositionMap;

    /**
     * Drives periodic icon-ad refresh; finish() cancels it and sets it to null, which the null
     * checks elsewhere depend on.
     */
    private Timer adTimer = new Timer();
    private IconAdTask adTask = new IconAdTask();
    /**
     * True between onResume and onPause; the timer task fetches icon ads only while it is true.
     */
    private boolean isVisible;
    /**
     * Created on the thread that builds the activity, so posts from the timer thread run there.
     */
    private Handler iconHandler = new Handler();
    /**
     * Result of the latest draw, kept so the stop callback, which fires after the spin, knows
     * which prize to show.
     */
    private PrizeInfo currentPrizeResult;
    /**
     * Loads a native ad into the info-flow container; on success it shows the container, loads the
     * cover image unless the ad type is 1, renders the ad into mAdView and reports exposure once.
     */
    private void showInfoFlowAd(final Activity activity) {
        mInfoFlowAdHelper.setCallback(new InfoFlowAdHelper.ICallback() {
            @Override
            public void onAdSuccess(CommercialAdPresenter presenter, final AD ad) {
                // The ad arrives asynchronously, so a finished activity must not touch its views
                // or start a Glide load.
                if (!ContextUtil.activityIsAlive(activity)) return;
                mInfoFlowContainer.setVisibility(View.VISIBLE);
                //显示封面图片
                if (ad.getType() != 1) {
                    Glide.with(activity).load(ad.getImageUrl()).into(mInfoFlowView);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                presenter.showNativeAd(mAdView, lp, ad, new GdtUnifiedListener() {
                    @Override
                    public void onAdExposed() {

                    }

                    @Override
                    public void onAdClicked() {
                        // Both the SDK click callback and a plain click on mAdView report the
                        // click through the helper.
                        mInfoFlowAdHelper.click(mAdView, ad);
                    }
                });

                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInfoFlowAdHelper.click(mAdView, ad);
                    }
                });

                mInfoFlowAdHelper.expose(mAdView, ad);
            }
        });
        // Request size passed to the ad helper.
        mInfoFlowAdHelper.fetchAd(328, 250);
    }

    //显示icon
    private void showNagaIconAd () {
        mIconAdHelper.setCallback(new InfoFlowAdHelper.ICallback() {
            @Override
            public void onAdSuccess(CommercialAdPresenter presenter, final AD ad) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) return;
                mIconAdContainer.setVisibility(View.VISIBLE);
                //显示图标
                Glide.with(LotteryActivity.this).load(ad.getIconUrl()).into(mIconAdImage);

                mIconAdContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIconAdHelper.click(mIconAdContainer, ad);
                        // Fetching right after the click replaces the tapped icon with a new ad.
                        mIconAdHelper.fetchAd();
                    }
                });
                mIconAdHelper.expose(mIconAdContainer, ad);
            }
        });


        // adTimer is null once finish() has run; a cancelled Timer also cannot take new tasks, so
        // scheduling is skipped then.
        if (adTimer != null) {
            readyToFetchIconAd = true;
            // First run has no delay and repeats every 300000 ms, which is 5 minutes. The first
            // run usually comes before onResume, while isVisible is false, so the first real fetch
            // comes from onResume.
            adTimer.schedule(adTask, 0, 300000);
        }
    }

    /**
     * Timer task that moves each tick onto iconHandler's thread, because TimerTask.run executes on
     * the Timer's background thread.
     */
    private class IconAdTask extends TimerTask {

        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    TLog.i("joewu", "IconAdTask lottery run!!!");
                    // Skips the fetch when the activity is gone or paused, so the 5-minute cycle
                    // costs nothing in the background.
                    if (ContextUtil.activityIsAlive(LotteryActivity.this) && isVisible) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the status bar white; on API 23 and above the light-status-bar flag then makes
        // the bar's icons dark so they stay visible.
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_lottery);
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_show", 1);

        // Counts opens whose trigger_from extra is 1001; the default of -1 means a missing extra
        // is never counted.
        if (getIntent().getIntExtra("trigger_from", -1) == 1001) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click", 1);
        }
        //注册eventbus
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Views must be bound before setupData, which writes to luckPan and the task buttons.
        setupViews();
        setupData();
        exchangeAdHelper = new RewardVideoAdHelper(this, Constants.AD_LOTTERY_EXCHANGE_TU);
        // After a watch-video ad, the screen scrolls to the top so the wheel is in view, the task
        // is credited and the next ad is cached. A full callback also credits the task and adds a
        // backup interstitial.
        exchangeAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View targetView, List data) {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0,0);
                }
                updateAfterVideo(targetView);
                exchangeAdHelper.preCacheAd();
            }

            @Override
            public void onVideoFailed(View targetView, List data) {

            }

            @Override
            public void onVideoFull(View targetView, List data) {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0,0);
                }
                updateAfterVideo(targetView);
                InteractionAdHelper.startInteractionAd(LotteryActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
            }
        });
        // Caches the first video so a tap on the wheel or the task button can play it at once.
        exchangeAdHelper.preCacheAd();

        mVipAdHelper = new RewardVideoAdHelper(this, Constants.AD_LOTTERY_VIP_TU);
        // The VIP ad leads straight to a draw with adType 1 once the video closes or reports full.
        mVipAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View targetView, List data) {
                getLotteryProbability(1);
            }

            @Override
            public void onVideoFailed(View targetView, List data) {
            }

            @Override
            public void onVideoFull(View targetView, List data) {
                getLotteryProbability(1);
                InteractionAdHelper.startInteractionAd(LotteryActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
            }
        });

        mInfoFlowAdHelper = new InfoFlowAdHelper(this, Constants.AD_LOTTERY_PAN_TU);

        mIconAdHelper = new InfoFlowAdHelper(this, Constants.AD_LOTTERY_NAGA_ICON_TU);
        showNagaIconAd();

        // Stores today's local date and a per-day open flag whose key is built from
        // DateUtil.today().
        PrefUtil.setKey(Constants.FOREGROUND_ACTIVE, LotteryCheckInUtil.getTodayDateLocal());
        PrefUtil.setKey(String.format(Constants.OPEN_APP, DateUtil.today()), true);

        // Clears any task type left in the shared helper so this screen starts with no task in
        // progress.
        LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        if (getIntent().getIntExtra("trigger_from", 0) == 1100) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_notification_click", 1);
        }

        // Loads the fragment total and exchange count from the server; REFRESH_LOTTERYPAGE events
        // reload it later.
        getLotteryPrize();
        PrefUtil.setKey(Constants.KEY_HAS_ENTER_LOTTERY, true);

        CheckinView checkinView = findViewById(R.id.checkin_view);
      if (getIntent() != null && "FROM_NOTIFICATION".equals(getIntent().getStringExtra("type_from"))) {
            StatRecorder.recordEvent("path_lottery", StatConst.CHECKIN_KEYS.KEY_NOTIFICATION_CLK);
      }
        // Check-in rewards are added to the draw count and shown on the wheel at once. After a
        // successful check-in, the calendar permission flow starts directly when
        // checkCalendarPermission returns true; otherwise a reminder dialog asks first and calls
        // back onAddReminder.
        checkinView.setIOnCheckInSuccess(new LotteryCheckInUtil.IOnCheckInSuccess() {

            @Override
            public void addReward(int reward) {
                LotteryHelper.get().addExchangeCount(reward);
                int count = LotteryHelper.get().getExchangeCount();
                luckPan.updateActionButton(count);
            }

            @Override
            public void onSuccess() {
                if (LotteryNotifyUtil.checkCalendarPermission(LotteryActivity.this)) {
                    applyPermissionForCalendar();
                } else {
                    CalendarReminderDialog calendarReminderDialog = new CalendarReminderDialog(LotteryActivity.this);
                    calendarReminderDialog.setOnAddReminder(LotteryActivity.this);
                    calendarReminderDialog.show();
                }
            }
        });
    }

    //接受消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (MessageEvent.SHOW_NOTIFY_CLOSE.equals(event.event) && mNotifyCloseIv != null) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }

        if (MessageEvent.AUTO_CLOSE_NOTIFY.equals(event.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.GONE);
        }

        if (MessageEvent.REFRESH_LOTTERYPAGE.equals(event.event)) {
            getLotteryPrize();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads draw and task state, because tasks may have been completed on other screens
        // while this one was paused.
        setupData();
        isVisible = true;
        // The first icon ad is fetched here rather than by the timer's first run, which found
        // isVisible false.
        if (readyToFetchIconAd) {
            if (mIconAdHelper != null) {
                mIconAdHelper.fetchAd();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance is reset like a fresh one: state re-read, task type cleared and the
        // scroll view back at the top.
        setupData();
        LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        if (mScrollView != null) {
            mScrollView.scrollTo(0,0);
        }
        // Counts a show for any positive trigger_from extra; a missing extra reads as 0 and is not
        // counted.
        if (intent.getIntExtra("trigger_from", 0) > 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_notification_show", 1);
        }
    }

    /**
     * Rebuilds everything that depends on LotteryHelper: the wheel label, the prize-to-slot map,
     * the task buttons and the watch-video button. It is safe to call repeatedly and does not hit
     * the network.
     */
    final void setupData() {
        strToday = DateUtil.today();
        int[] watchVideoProgress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        // Passes -1 when the video task is still open and no draws remain, so the wheel can show a
        // watch-video label instead of a count of 0. Example: progress {1,3} with 0 draws gives
        // -1; progress {3,3} with 0 draws gives 0.
        if (watchVideoProgress[0] < watchVideoProgress[1] && LotteryHelper.get().getExchangeCount() == 0) {
            luckPan.updateActionButton(-1, false);
        } else {
            luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
        }

        // 奖品对应的转盘位置
        prizePositionMap = new HashMap<>();
        // Eight prize codes map onto slots 0 to 7, one each; for example prize 40 stops on slot 7
        // and prize 8 on slot 4.
        prizePositionMap.put(10, 0);
        prizePositionMap.put(20, 1);
        prizePositionMap.put(30, 2);
        prizePositionMap.put(40, 7);
        prizePositionMap.put(50, 3);
        prizePositionMap.put(60, 6);
        prizePositionMap.put(70, 5);
        prizePositionMap.put(8, 4);

        // 重置按钮状态及文案
        resetMissionBtnStatus();
        // 刷新看视频任务按钮状态
        resetWatchVideoButtonStatus();
    }

    /**
     * Sets the city task row from the helper's current city task, then the four painting rows.
     * Status 0 means not done, 1 means ready to claim, and any other value means finished and
     * disables the button.
     */
    private void resetMissionBtnStatus() {
        Pair<CityModel, Integer> cityMission = LotteryHelper.get().getCityMissionByPosition();
        CityModel cityModel = cityMission.first;
        if (cityModel != null) {
            int status = cityMission.second;
            // Only the title and button are updated when cityModel is null, so the row keeps its
            // layout text.
            tvMission5.setText("买票抵达" + cityModel.cityName);
            if (status == 0) {
                btnMission5.setText(TITLE_GOTO_COMPLETE);
            } else if (status == 1) {
                btnMission5.setText(TITLE_LINGQU);
            } else {
                btnMission5.setText("已完成");
                btnMission5.setEnabled(false);
                StatRecorder.record("path_lottery", StatConst.createEventMap("lottery_mission_finish", cityModel.cityName));
            }
            // A new listener is bound on each refresh because it captures the status of this
            // moment; a claim calls setupData, which replaces it.
            btnMission5.setOnClickListener(new MissionCityClickListener(cityModel, status));
        }

        Button btnMission = null;
        TextView tvMission = null;
        ImageModel imageModel = null;
        int status = 0;
        // Positions 1 to 4 pick the matching button, title and painting task from the helper; each
        // position then goes through setupImageMission.
        for (int position = 1; position < 5; position++) {
            switch (position) {
                case 1:
                    btnMission = btnMission1;
                    tvMission = tvMission1;
                    Pair<ImageModel, Integer> imageMission1 = LotteryHelper.get().getImageMissionByPosition(position);
                    imageModel = imageMission1.first;
                    status = imageMission1.second;
                    break;
                case 2:
                    btnMission = btnMission2;
                    tvMission = tvMission2;
                    Pair<ImageModel, Integer> imageMission2 = LotteryHelper.get().getImageMissionByPosition(position);
                    imageModel = imageMission2.first;
                    status = imageMission2.second;
                    break;
                case 3:
                    btnMission = btnMission3;
                    tvMission = tvMission3;
                    Pair<ImageModel, Integer> imageMission3 = LotteryHelper.get().getImageMissionByPosition(position);
                    imageModel = imageMission3.first;
                    status = imageMission3.second;
                    break;
                case 4:
                    btnMission = btnMission4;
                    tvMission = tvMission4;
                    Pair<ImageModel, Integer> imageMission4 = LotteryHelper.get().getImageMissionByPosition(position);
                    imageModel = imageMission4.first;
                    status = imageMission4.second;
                    break;
            }
            setupImageMission(btnMission, tvMission, imageModel, status, position);
        }
    }

    /**
     * Same status rules as the city task, for a painting task; a null imageModel leaves the row as
     * it is.
     */
    private void setupImageMission(Button btnMission, TextView tvMission, ImageModel imageModel, int status, int position) {
        if (imageModel == null) {
            return;
        }

        tvMission.setText("成功打卡" + imageModel.imageId);
        if (status == 0) {
            btnMission.setText(TITLE_GOTO_COMPLETE);
        } else if (status == 1) {
            btnMission.setText(TITLE_LINGQU);
        } else {
            btnMission.setText("已完成");
            btnMission.setEnabled(false);
            StatRecorder.record("path_lottery", StatConst.createEventMap("lottery_mission_finish", imageModel.imageId));
        }

        // Binds position as well, so a claim marks the right slot through completeImageMission.
        btnMission.setOnClickListener(new MissionImageClickListener(status, imageModel, position));
    }

    /**
     * The button stays enabled while the first progress value is below the second, or when the
     * first is 0 or less, and shows "去完成". Otherwise it shows "已领取" and is disabled. Example:
     * {2,5} is enabled and {5,5} is disabled.
     */
    private void resetWatchVideoButtonStatus() {
        int[] watchVideoProgress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        if (watchVideoProgress[0] <= 0) {
            btnWatchVideoExTicket.setText(TITLE_GOTO_COMPLETE);
            btnWatchVideoExTicket.setEnabled(true);
        } else if (watchVideoProgress[0] > 0 && watchVideoProgress[0] < watchVideoProgress[1]) {
            btnWatchVideoExTicket.setText(TITLE_GOTO_COMPLETE);
            btnWatchVideoExTicket.setEnabled(true);
        } else {
            btnWatchVideoExTicket.setText(TITLE_HAS_LINGQU);
            btnWatchVideoExTicket.setEnabled(false);
        }
    }

    private void setupViews() {
        //更多奖励
        mLotteryMoreIv = findViewById(R.id.lottery_more);
        mLotteryMoreIv.setOnClickListener(new MoreClickListener());
        //滑动引导
        mScrollGuide = findViewById(R.id.scroll_guide);
        mScrollGuide.setOnClickListener(new ScrollGuideClickListener());
        // 通知栏
        mNotifyLayout = findViewById(R.id.notify_layout);
        // Close icon and text are looked up inside the banner layout, so the banner must be found
        // first.
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv= mNotifyLayout.findViewById(R.id.notify_tv);
        // Must follow the lookups above, since updateNotice writes to both views.
        updateNotice();

        mNotifyCloseIv.setOnClickListener(new NotifyCloseClickListener());

        luckPan = findViewById(R.id.luckpan);
        // The panel calls back on start and on stop. Start chooses among the VIP draw dialog, a
        // video ad, a scroll to the tasks or the out-of-chances dialog. Stop shows the prize won.
        luckPan.setPanelStateListener(new LotteryPanelStateListener() {
            @Override
            public void onPanelStateStart(final View view) {
                // Marks that the wheel was used today, with a key built from today's date.
                PrefUtil.setKey(String.format(Constants.LOTTERY, DateUtil.today()), true);
                int[] watchVideoProgress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
                StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_draw", 1);

                // With draws left, a draw goes through the VIP dialog, which then calls
                // getLotteryProbability with adType 0 or 1.
                if (LotteryHelper.get().getExchangeCount() > 0) {
                    if (ContextUtil.activityIsAlive(LotteryActivity.this)) {
                        // 弹窗引导用户观看激励视频
                        showLotteryVipDialog(view);
                    }
                } else if (watchVideoProgress[0] < watchVideoProgress[1]) {
                    // While the video countdown runs, a new video is not shown; the screen scrolls
                    // to the task list instead.
                    if (WatchvideoCountDownManager.getInstance().isRunning()) {
                        mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                        return;
                    }
                    // 没有抽奖机会时，看视频获取
                    showVideoAd(view);
                    StatRecorder.record(StatConst.MATRIX_PATH, "lottery_luckpan_show_video", 1);
                } else {
                    // 看视频任务已完成：若还有任务未完成，滚动到更多任务；否则弹窗告知用户明日再来
                    if (!LotteryHelper.get().isCompleteAllTask()) {
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                            }
                        });
                    } else {
                        LotteryTipDialog fallMsgDialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了", -2);
                        fallMsgDialog.setCallBack(new LotteryTipDialog.callback() {
                            @Override
                            public void onAction() {
                                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        fallMsgDialog.show();
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
                    }
                }
            }

            @Override
            public void onPanelStateStop() {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                luckPan.changeStartBtnStatus(true);
                if (currentPrizeResult == null) {
                    return;
                }
                final int prize = currentPrizeResult.prize;
                // Read after the draw already used one chance, so it shows what is left for the
                // dialog's follow-up action.
                final int count = getLotteryCount();
                switch (prize) {
                    case 8: // 没有抽中奖品

                        LotteryTipDialog fallMsgDialog = new LotteryTipDialog(LotteryActivity.this, "没有抽到奖品,\n下次中奖概率更高哦~", "我知道了", count);
                        fallMsgDialog.setCallBack(new LotteryTipDialog.callback() {
                            @Override
                            public void onAction() {
                                updateClickPrizeDialog(luckPan, count);
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                        fallMsgDialog.show();
                        break;
                    // Fragment prizes add a fixed amount: 10 adds 1, 20 adds 2, 30 adds 0.5, 40
                    // adds 0.2 and 50 adds 0.1. The counter then updates and doublePatch offers
                    // doubling. Example: 9.5 plus prize 30 shows "(10.0/10)" with the bar at 10.
                    case 10:
                        currentPrizeCount = currentPrizeCount + 1;
                        txtSuiPian.setText("(" + df.format(currentPrizeCount) + "/10)");
                        // The cast drops the fraction, so 0.7 fragments leave the bar at 0 while
                        // the text shows 0.7.
                        mPrizeBar.setProgress((int) currentPrizeCount);
                        doublePatch(1, "10");
                        break;
                    case 20:
                        currentPrizeCount = currentPrizeCount + 2;
                        txtSuiPian.setText("(" + df.format(currentPrizeCount) + "/10)");
                        mPrizeBar.setProgress((int) currentPrizeCount);
                        doublePatch(2, "20");
                        break;
                    case 30:
                        currentPrizeCount = (float) (currentPrizeCount + 0.5);
                        txtSuiPian.setText("(" + df.format(currentPrizeCount) + "/10)");
                        mPrizeBar.setProgress((int) currentPrizeCount);
                        doublePatch(0.5f, "30");
                        break;
                    case 40:
                        currentPrizeCount = (float) (currentPrizeCount + 0.2);
                        txtSuiPian.setText("(" + df.format(currentPrizeCount) + "/10)");
                        mPrizeBar.setProgress((int) currentPrizeCount);
                        doublePatch(0.2f, "40");
                        break;
                    case 50:
                        currentPrizeCount = (float) (currentPrizeCount + 0.1);
                        txtSuiPian.setText("(" + df.format(currentPrizeCount) + "/10)");
                        mPrizeBar.setProgress((int) currentPrizeCount);
                        doublePatch(0.1f, "50");
                        break;

                    case 60:
                        // Prizes 60 and 70 give an extra draw, credited and shown on the wheel
                        // before the dialog opens.
                        LotteryHelper.get().addExchangeCount();
                        luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
                        LotteryPrizeDialog dialogHuaBen = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.lottery_exchange_time, "恭喜获得一次抽奖机会",
                                "已经自动生效，赶快抽奖吧~", 0, count, false);
                        dialogHuaBen.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                int exchangeCount = LotteryHelper.get().getExchangeCount();
                                luckPan.updateActionButton(exchangeCount);
                                updateClickPrizeDialog(luckPan, count);
                            }
                        });
                        dialogHuaBen.show();

                        break;
                    case 70:
                        LotteryHelper.get().addExchangeCount();
                        luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
                        LotteryPrizeDialog dialogQian = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.lottery_exchange_time, "恭喜获得一次抽奖机会",
                                "已经自动生效，赶快抽奖吧~", 0,count, false);
                        dialogQian.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener() {
                            @Override
                            public void onBtnClick() {
                                updateClickPrizeDialog(luckPan, count);
                            }
                        });
                        dialogQian.show();
                        break;
                }
                // Recorded for every prize code that reaches this point, including 8.
                StatRecorder.record(StatConst.MATRIX_PATH, "lottery_get_prize_success", prize);
            }
        });

        // 添加已兑换按钮
        txtExchanged = findViewById(R.id.btnexchanged);
        // Sets the text paint to underline only; setFlags replaces the paint's existing flags.
        txtExchanged.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtExchanged.getPaint().setAntiAlias(true);// 抗锯齿
        txtExchanged.setOnClickListener(new ExchangedClickListener());

        watchVideoSubtitle = findViewById(R.id.hd_renwu_watchvideo_subtitle);
        SpannableString spannableWling = new SpannableString("每看一次抽奖机会+1\n(每天全网随机限量发放，机\n会有限，先到先得)");
        // 部分文字加粗
        spannableWling.setSpan(new StyleSpan(Typeface.BOLD), 18, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableWling.setSpan(new StyleSpan(Typeface.BOLD), 29, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Resets the typeface to normal, because updateUIAfterConResponse may set it to bold with
        // other text.
        watchVideoSubtitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        watchVideoSubtitle.setText(spannableWling);

        // 看视频按钮及兑换按钮
        btnWatchVideoExTicket = findViewById(R.id.btn_watchvideo_exchange);
        btnExchangePhone = findViewById(R.id.btnexchange);
        //碎片
        txtSuiPian = findViewById(R.id.cj_suipian);
        //碎片进度
        mPrizeBar = findViewById(R.id.prize_progress_bar);
        //滚动界面监听
        mScrollView = findViewById(R.id.scroll);
        // The scroll guide shows only at the top, scrollY of 0 or less, and its show event is
        // recorded on every such scroll callback.
        mScrollView.setOnScrollListener(new LotteryScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (mScrollGuide != null) {
                    if (scrollY <= 0) {
                        mScrollGuide.setVisibility(View.VISIBLE);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_show_scroll_guide", 1);
                    } else {
                        mScrollGuide.setVisibility(View.GONE);
                    }
                }
            }
        });

        mMoreLinearLayout = findViewById(R.id.moreexchange);

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener());
        ImageView ruleIv = findViewById(R.id.lottery_guize);
        ruleIv.setOnClickListener(new RuleClickListener());

        btnExchangePhone.setOnClickListener(new ExchangeClickListener());

        btnWatchVideoExTicket.setOnClickListener(new WatchVideoClickListener());

        mInfoFlowView = findViewById(R.id.lottery_ad);
        mInfoFlowContainer = findViewById(R.id.ad_container);
        mAdView = findViewById(R.id.adview);
        // 图标广告
        mIconAdContainer = findViewById(R.id.icon_ad_container);
        mIconAdImage = findViewById(R.id.icon_image);

        // The font is loaded from assets on each creation and applied to the two main action
        // buttons.
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"font/ResourceHanRoundedCN-Bold.ttf");
        btnExchangePhone.setTypeface(typeFace);
        btnWatchVideoExTicket.setTypeface(typeFace);

        // 任务按钮：1-4 为画作任务
        btnMission1 = findViewById(R.id.lottery_renwu_1_action);
        tvMission1 = findViewById(R.id.lottery_renwu_1_title);
        btnMission2 = findViewById(R.id.lottery_renwu_2_action);
        tvMission2 = findViewById(R.id.lottery_renwu_2_title);
        btnMission3 = findViewById(R.id.lottery_renwu_3_action);
        tvMission3 = findViewById(R.id.lottery_renwu_3_title);
        btnMission4 = findViewById(R.id.lottery_renwu_4_action);
        tvMission4 = findViewById(R.id.lottery_renwu_4_title);
        // 5. 城市任务
        btnMission5 = findViewById(R.id.lottery_renwu_5_action);
        tvMission5 = findViewById(R.id.lottery_renwu_5_title);

    }

    private class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_more_click", 1);
            // Scrolls so the task list sits 30 dp below the top of the view. The same offset is
            // used by every scroll to the task list.
            mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
        }
    }

    private class ScrollGuideClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_scroll_guide_click", 1);
            mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
        }
    }

    /**
     * Hides the banner and turns it off for later visits. It counts the closes and stores the time
     * of the second one: the first close leaves the count at 1, the second sets it to 2 and stores
     * the current time, and later closes do not.
     */
    private class NotifyCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.GONE);
                PrefUtil.setKey(Constants.KEY_SHOW_NOTIFY, false);
                int count = PrefUtil.getKeyInt(Constants.KEY_CLICK_NOTICE_CLOSE, 0);
                PrefUtil.setKey(Constants.KEY_CLICK_NOTICE_CLOSE, ++count);
                // Tells other subscribers that the banner was closed by the user.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CLICK_CLOSE_NOTIFY,""));
                if (count == 2) {
                    PrefUtil.setKey(Constants.KEY_CLOSE_START_TIME, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Shows the fragment dialog for a prize already added to currentPrizeCount. Choosing double
     * adds patchNum again and shows a dialog with twice the amount, so prize 10 gives 1 plus 1, 2
     * fragments. Choosing normal shows a dialog for the single amount and changes nothing.
     */
    private void doublePatch(final float patchNum, final String patchNumCode) {
        LotteryPrizeDialogExp msgDialogExp = new LotteryPrizeDialogExp(LotteryActivity.this,
                patchNum, patchNumCode, currentPrizeCount, R.drawable.double_p30_piece, isDoublePatch);
        msgDialogExp.show();
        StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_show");
        msgDialogExp.setmDoublePatchCallback(new LotteryPrizeDialogExp.DoublePatchCallback() {
            @Override
            public void getDoublePatchCallback() {
                currentPrizeCount = currentPrizeCount + patchNum;
                txtSuiPian.setText("(" + df.format(currentPrizeCount) + "/10)");
                mPrizeBar.setProgress((int) currentPrizeCount);

                LotteryPrizeDialogExp dialog_getTwoPiece = new LotteryPrizeDialogExp(LotteryActivity.this,
                        patchNum * 2, patchNumCode, currentPrizeCount, R.drawable.double_p30_piece, false);
                dialog_getTwoPiece.show();
                StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_get_show");
            }

            @Override
            public void normalCallback() {
                LotteryPrizeDialogExp dialog_getOnePiece = new LotteryPrizeDialogExp(LotteryActivity.this,
                        patchNum, patchNumCode, currentPrizeCount, R.drawable.double_p30_piece, false);
                dialog_getOnePiece.show();
            }
        });
    }

    /**
     * Requests a draw result, where adType 1 is used after the VIP video and 0 otherwise. On
     * success it uses one chance, updates the wheel label, stores the result, spins, and stops on
     * the mapped slot 3 seconds later.
     */
    private void getLotteryProbability(int adType) {
        DaltedexHttp.cancelSubscription(mProbabilityDisposable);
        mProbabilityDisposable = ApiSevice.getInstance().getLotteryProbability(adType, new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onError(CooHttpException e) {
                // On error no chance is used and the wheel is not started.
                Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(PrizeInfo prizeInfo) {
                TLog.i(LotteryActivity.class, "getLotteryProbability prizeInfo = [%s]", prizeInfo);

                LotteryHelper.get().useExchangeCount();
                int[] watchVideoProgress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
                if (watchVideoProgress[0] < watchVideoProgress[1] && LotteryHelper.get().getExchangeCount() == 0) {
                    luckPan.updateActionButton(-1);
                } else {
                    luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
                }

                currentPrizeResult = prizeInfo;
                int isSup = prizeInfo.is_sup;
                // is_sup values other than 0 and 1 leave isDoublePatch as it was from the previous
                // draw.
                if (isSup == 0) {
                    //不支持双倍
                    isDoublePatch = false;
                } else if (isSup == 1) {
                    //支持双倍
                    isDoublePatch = true;
                }

                luckPan.startGame();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field, not prizeInfo, so the prize looked up is the stored
                        // latest result. A prize code missing from the map gets no tryToStop call.
                        if (prizePositionMap.containsKey(currentPrizeResult.prize)) {
                            luckPan.tryToStop(prizePositionMap.get(currentPrizeResult.prize));
                        }
                    }
                }, 3 * 1000);
                // Also applies the server's con flag, which can lock the watch-video task for the
                // day.
                updateUIAfterConResponse(prizeInfo);
            }
        });
    }

    /**
     * Fetches the fragment total, exchange count and con flag. An error disables the exchange
     * button; success sets the counter and bar from prize_count.
     */
    private void getLotteryPrize() {
        TLog.i(LotteryActivity.class, "getLotteryPrize");
        DaltedexHttp.cancelSubscription(mPrizeDisposable);
        mPrizeDisposable = ApiSevice.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onError(CooHttpException e) {
                btnExchangePhone.setEnabled(false);
            }

            @Override
            public void onSuccess(PrizeInfo prizeInfo) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }

                if (prizeInfo != null) {
                    currentPrizeCount = prizeInfo.prize_count;
                    txtSuiPian.setText("(" + df.format(prizeInfo.prize_count) + "/10)");
                    mPrizeBar.setProgress((int) currentPrizeCount);

                    // Exchange opens at 10 fragments: 9.9 keeps it disabled and 10.0 enables it.
                    if (currentPrizeCount >= EXCHANGE_PRIZE_SUIPIAN_COUNT) {
                        btnExchangePhone.setEnabled(true);
                    } else {
                        btnExchangePhone.setEnabled(false);
                    }

                    // The "已兑换 N 次" link shows only when at least one exchange happened, and opens
                    // the exchanged list.
                    if (prizeInfo.win_count > 0) {
                        txtExchanged.setVisibility(View.VISIBLE);
                        txtExchanged.setText("已兑换" + prizeInfo.win_count + "次");
                    } else {
                        txtExchanged.setVisibility(View.GONE);
                    }

                    TLog.i("LotteryActivity", "prizeInfo.con = " + prizeInfo.con);
                    updateUIAfterConResponse(prizeInfo);
                }
            }
        });

    }

    /**
     * When con is true, the watch-video task is shown as used up for today. setupData runs first
     * because resetWatchVideoButtonStatus inside it can re-enable the button, which is then
     * disabled after it.
     */
    private void updateUIAfterConResponse(PrizeInfo prizeInfo) {
        TLog.i(LotteryActivity.class, "updateUIAfterConResponse prizeInfo = [%s]", prizeInfo);
        if (prizeInfo == null) return;
        if (prizeInfo.con) {
            // 刷新下用户的情况
            setupData();
            watchVideoSubtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            watchVideoSubtitle.setText("今日机会已用完");
            btnWatchVideoExTicket.setEnabled(false);
        }
    }

    class ExchangedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_hasexchange_click", 1);
            // The "exchanged" extra of 1 sets LotteryExchangeActivity apart from the plain
            // exchange entry, which sends no extra.
            Intent intent = new Intent(LotteryActivity.this, LotteryExchangeActivity.class);
            intent.putExtra("exchanged", 1);
            startActivity(intent);
        }
    }

    /**
     * Releases every ad helper, cancels both pending requests, stops the icon timer if finish()
     * did not, and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exchangeAdHelper != null) {
            exchangeAdHelper.onDestroy();
        }
        DaltedexHttp.cancelSubscription(mPrizeDisposable);
        DaltedexHttp.cancelSubscription(mProbabilityDisposable);

        if (mVipAdHelper != null) {
            mVipAdHelper.onDestroy();
        }

        if (mInfoFlowAdHelper != null) {
            mInfoFlowAdHelper.onDestroy();
        }

        if (mIconAdHelper != null) {
            mIconAdHelper.onDestroy();
        }

        // Needed when the system destroys the activity without finish(), which would leave the
        // timer running.
        if (adTimer != null) {
            adTimer.cancel();
        }

        if(EventBus.getDefault().isRegistered(this)) {
            // 取消eventbus
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The icon-ad timer is stopped here as soon as the activity finishes through finish(), and in
     * onDestroy when the system destroys it without finish().
     */
    @Override
    public void finish() {
        super.finish();
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
    }

    /**
     * Plays the cached exchange video; the watch-video task is credited only through the helper's
     * close or full callback.
     */
    final void showVideoAd(View view) {
        if (exchangeAdHelper != null) {
            exchangeAdHelper.showCacheAd(view, null);
        }
    }

    /**
     * Credits one watch-video step, updates the wheel label and shows a toast. The task button is
     * refreshed 100 ms later, and the VIP draw dialog then offers the new chance right away.
     */
    private void updateAfterVideo(final View view) {

        LotteryHelper.get().addTaskCount(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_video_acquire", 1);
        luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
        Toast.makeText(LotteryActivity.this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetWatchVideoButtonStatus();
            }
        }, 100);
        showLotteryVipDialog(view);
    }

    /**
     * Caches the VIP video before the dialog opens, so the VIP option has an ad to play. The
     * normal option draws with adType 0, and the VIP option plays the video, whose callbacks draw
     * with adType 1.
     */
    private void showLotteryVipDialog(final View view) {
        if (ContextUtil.activityIsAlive(this)) {
            if (mVipAdHelper != null) {
                mVipAdHelper.preCacheAd();
            }
            LotteryVipDialog vipDialog = new LotteryVipDialog(LotteryActivity.this);
            vipDialog.show();
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_show", 1);
            vipDialog.setOnLotteryClickListener(new LotteryVipDialog.OnLotteryClickListener() {
                @Override
                public void onLotteryNormal() {
                    getLotteryProbability(0);
                }

                @Override
                public void onLotteryVip() {
                    mVipAdHelper.showCacheAd(view, null);
                }
            });
        }
    }

    /**
     * The banner text comes from preferences. The close icon is INVISIBLE rather than GONE when
     * off, so the layout keeps its space. The banner is hidden when turned off, or when the stored
     * notice is empty, since that check runs last.
     */
    private void updateNotice() {

        String notice = PrefUtil.getKeyString(Constants.KEY_NOTICE, "");
        mNotifyTv.setText(notice);

        boolean showNotifyClose = PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY_CLOSE, false);
        if (showNotifyClose) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }
        boolean showNotify = PrefUtil.getKeyBoolean(Constants.KEY_SHOW_NOTIFY, true);
        if (showNotify) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.GONE);
        }

        if (notice.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setupData: -1 means the video task is still open with no draws left; otherwise
     * it is the draw count, and 0 means nothing is left.
     */
    private int getLotteryCount() {
        int count;
        int[] watchVideoProgress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        if (watchVideoProgress[0] < watchVideoProgress[1] && LotteryHelper.get().getExchangeCount() == 0) {
            count = -1;
        } else {
            count = LotteryHelper.get().getExchangeCount();
        }
        return count;
    }

    /**
     * Follow-up after a prize dialog, driven by getLotteryCount: -1 plays a video, 0 scrolls to
     * the open tasks or shows the out-of-chances dialog when all tasks are done, and above 0 draws
     * again with adType 0.
     */
    private void updateClickPrizeDialog(View view, int count) {
        if (count == -1) {
            showVideoAd(view);
        } else if (count == 0){
            if (!LotteryHelper.get().isCompleteAllTask()) {
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                    }
                });
            } else {
                LotteryTipDialog fallMsgDialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了", -2);
                fallMsgDialog.setCallBack(new LotteryTipDialog.callback() {
                    @Override
                    public void onAction() {
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);
                    }

                    @Override
                    public void onClose() {

                    }
                });
                fallMsgDialog.show();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
            }
        } else {
            getLotteryProbability(0);
        }
    }

    @Override
    public void onAddReminder() {
        applyPermissionForCalendar();
    }

    private String[] mPermissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    /**
     * From API 23, any missing calendar permission triggers a request for both, with request code
     * 100. With both granted, or below API 23 where install-time grants apply, the event is added
     * at once.
     */
    private void applyPermissionForCalendar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this,
                        mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    list.add(mPermissions[i]);
                }
            }
            int size = list.size();
            if (size > 0) {
                ActivityCompat.requestPermissions(this, mPermissions, 100);
            } else {
                LotteryNotifyUtil.addCalendarEventOrNotify(LotteryActivity.this);
            }
        } else {
            LotteryNotifyUtil.addCalendarEventOrNotify(LotteryActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Adds the event only when every result is granted; one denial returns early, and an empty
        // result, as when the request is cancelled, does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    return;
                }
            }
            StatRecorder.recordEvent("path_lottery", StatConst.CHECKIN_KEYS.KEY_OPEN_NOTIFICATION_DIALOG_CLOSE_CLK);
            LotteryNotifyUtil.addCalendarEventOrNotify(LotteryActivity.this);
        }
    }

    class RuleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_rule", 1);
            LotteryRuleDialog dialog = new LotteryRuleDialog(LotteryActivity.this);
            dialog.show();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LotteryActivity.this.finish();
        }
    }

    class ExchangeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_exchange", 1);
            Intent intent = new Intent(LotteryActivity.this, LotteryExchangeActivity.class);
            startActivity(intent);
        }
    }

    class WatchVideoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "WatchVideo_" + btnWatchVideoExTicket.getText());
            showVideoAd(v);
        }
    }

    /**
     * Holds the city and the status of its last bind. Status 0 sends the home screen to that city
     * and closes this one; status 1 claims the reward and refreshes.
     */
    class MissionCityClickListener implements View.OnClickListener {

        private final CityModel cityModel;
        private final int cityStatus;

        public MissionCityClickListener(CityModel cityModel, int status) {
            this.cityModel = cityModel;
            this.cityStatus = status;
        }

        @Override
        public void onClick(View v) {
            if (cityStatus == 0) {
                // 去完成：回到首页并切换到该城市
                EventBus.getDefault().post(new MessageEvent(MessageEvent.HOME_CHANGE_PAGE, cityModel.cityName));
                // finish() runs after the post, so the home screen already has the page-change
                // event when it comes back to the front.
                LotteryActivity.this.finish();
                StatRecorder.record("path_lottery", StatConst.createEventMap("lottery_mission_go", cityModel.cityName));
            } else if (cityStatus == 1) {
                // 领取奖励
                LotteryHelper.get().completeCityMission();
                // Claiming changes the task status, so setupData rebinds the row with the new
                // status and updates the draw count.
                setupData();
                Toast.makeText(LotteryActivity.this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
                StatRecorder.record("path_lottery", StatConst.createEventMap("lottery_mission_done", cityModel.cityName));
            }
        }
    }

    /**
     * Status 0 opens the painting: PuzzleActivity for unlockType 0, FancyActivity for others when
     * the parent city is found with cityLockType 0, and otherwise the home screen moves to the
     * city and this screen closes. Status 1 claims the slot's reward.
     */
    class MissionImageClickListener implements View.OnClickListener {

        private final int status;
        private final ImageModel imageModel;
        private final int position;

        public MissionImageClickListener(int status, ImageModel imageModel, int position) {
            this.status = status;
            this.imageModel = imageModel;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if (status == 0) {
                if (imageModel.unlockType == 0) {// 普通作品
                    PuzzleActivity.startActivity(LotteryActivity.this, imageModel);
                } else {
                    // 特殊作品
                    CityModel cityModel = ModelManager.getInstance().getCityByName(imageModel.parentCityName);
                    if (cityModel != null && cityModel.cityLockType == 0) {
                        Intent intent = new Intent(LotteryActivity.this, FancyActivity.class);
                        // The cast needs ImageModel to implement Parcelable; if it does not, a
                        // ClassCastException is thrown here.
                        intent.putExtra("imageBean", (Parcelable) imageModel);
                        intent.putExtra("mission", true);
                        startActivity(intent);
                    } else {
                        // 回到首页并切换到该城市
                        if (cityModel != null) {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.HOME_CHANGE_PAGE, cityModel.cityName));
                        }
                        // Closes the screen even when the city lookup returned null and no
                        // page-change event was posted.
                        LotteryActivity.this.finish();
                    }
                }

                StatRecorder.record("path_lottery", StatConst.createEventMap("lottery_mission_go", imageModel.imageId));
            } else if (status == 1) {
                // 去领取
                LotteryHelper.get().completeImageMission(position);
                setupData();
                Toast.makeText(LotteryActivity.this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
                StatRecorder.record("path_lottery", StatConst.createEventMap("lottery_mission_done", imageModel.imageId));
            }
        }
    }
}
