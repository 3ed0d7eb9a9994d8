/*
 * Modal dialog that offers one extra game prop for watching a reward video, or a timed
 * double-award round for watching another video. The constructor fixes the prop type, takes the
 * shared DoubleAwardManager, and builds the views and two ad helpers. switchUI moves between the
 * normal claim and double buttons and the four-times button with a countdown, which the manager's
 * ticks update. Video results arrive through two callbacks: one grants props through the
 * AddGameProps hook, the other starts a double round. dismiss unregisters the countdown and
 * releases both helpers.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardCountDownListener;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardManager;

import java.util.List;

/**
 * 看激励视频领取更多道具的弹窗
 */
public class MorePropsDialog extends Dialog {

    //弹窗小图标关闭
    private ImageView mImgClickToClose;
    //道具图标
    private ImageView mImgPropertyIcon;
    //点击领取道具
    private ImageView mTvClickToClaimProp;
    //点击翻倍
    private ImageView mTvClickToDoubleAward;
    //立即领取
    private ImageView mTvClickToFourAward;
    //翻倍倒计时
    private TextView mCountDownText;

    //是否处于翻倍中
    private boolean isInDoubleMode;


    //道具类型
    private int mPropType;

    /**
     * Reward video for claiming the prop. Its ad unit depends on mPropType, and its results go to
     * getPropAdCallback.
     */
    RewardVideoAdHelper getPropAdHelper;

    /**
     * Reward video that starts a double round. Its results go to doubleStartAdCallback.
     */
    RewardVideoAdHelper doubleAwardAdHelper;
    /**
     * Shared singleton, so a round started from an earlier dialog can still be running when init
     * checks isTimerRunning.
     */
    private DoubleAwardManager mTimeManager;
    private Activity mContext;
    //增加道具数量回调
    private AddGameProps addGameProps;

    /**
     * Registered only while in double mode. Each tick rewrites the countdown text, and the end of
     * the round restores the normal buttons.
     */
    private DoubleAwardCountDownListener countDownListener = new DoubleAwardCountDownListener() {

        @Override
        public void onTick(long finishedMilliSeconds) {
            if (mCountDownText != null) {
                mCountDownText.setText(getProgressText(finishedMilliSeconds));
            }
        }

        @Override
        public void onFinish() {
            // Leaves double mode first, which also unregisters this listener, and then clears the
            // award multiplier.
            switchUI(false);
            GamePropsCountHelper.getInstance().resetAwardMulti();
        }
    };

    //领取道具事件
    private View.OnClickListener claimPropClickListener = new MorePropsDialog$3(this);

    //双倍领取道具事件
    private View.OnClickListener clickToDoubleListener = new MorePropsDialog$4(this);

    /**
     * A full view and an early close both grant the prop, but only a full view also starts the
     * backup interaction ad, unless the drawing screen is finishing or gone. setAddGameProps must
     * be called before the video ends, since addGameProps is used without a check.
     */
    private IVideoRewardCallback getPropAdCallback = new IVideoRewardCallback() {
        @Override
        public void onVideoFull(View view, List<String> rewards) {
            // Grants first, then reads the count for the reward-video award kind and passes that
            // count, not a fixed number, to the hook.
            GamePropsCountHelper.getInstance().sendAwardProp(mPropType, GamePropsCountHelper.AWARD_REWARD_VIDEO);
            int getAwardProps = GamePropsCountHelper.getInstance().getAwardCount(GamePropsCountHelper.AWARD_REWARD_VIDEO);
            addGameProps.addGameProps(getAwardProps);
            dismiss();
            // The backup interaction ad is skipped only when the host is a DrawActivity that is no
            // longer alive. Any other host always gets it.
            if (mContext instanceof DrawActivity && !ContextUtil.activityIsAlive(mContext))
                return;

            InteractionAdHelper.startInteractionAd(mContext, Constants.AD_BACKUP_INTERACTION_AD);
        }

        @Override
        public void onVideoFailed(View view, List<String> rewards) {

        }

        @Override
        public void onVideoClosed(View view, List<String> rewards) {
            GamePropsCountHelper.getInstance().sendAwardProp(mPropType, GamePropsCountHelper.AWARD_REWARD_VIDEO);
            int getAwardProps = GamePropsCountHelper.getInstance().getAwardCount(GamePropsCountHelper.AWARD_REWARD_VIDEO);
            addGameProps.addGameProps(getAwardProps);
            dismiss();
            if (mContext instanceof DrawActivity)
                ContextUtil.activityIsAlive(mContext);
        }
    };


    /**
     * A full view and an early close both start a double round and switch to the countdown layout.
     * Only a full view also shows the backup interaction ad. A failure leaves the dialog
     * unchanged.
     */
    private IVideoRewardCallback doubleStartAdCallback = new IVideoRewardCallback() {
        @Override
        public void onVideoFull(View view, List<String> rewards) {
            GamePropsCountHelper.getInstance().startDoubleAward();
            mTimeManager.startNewRound();
            switchUI(true);
            InteractionAdHelper.startInteractionAd(mContext, Constants.AD_BACKUP_INTERACTION_AD);

        }

        @Override
        public void onVideoFailed(View view, List<String> rewards) {
        }

        @Override
        public void onVideoClosed(View view, List<String> rewards) {
            GamePropsCountHelper.getInstance().startDoubleAward();
            mTimeManager.startNewRound();
            switchUI(true);
        }
    };

    /**
     * Calls init right away, so the views and ad helpers exist before show(). type is compared
     * against the GameProps constants.
     */
    public MorePropsDialog(Activity context, int type) {
        super(context, R.style.dialog_ad);
        this.mContext = context;
        this.mPropType = type;
        mTimeManager = DoubleAwardManager.getInstance();
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the screen width, truncated: a 1080-pixel-wide display gives an
        // 864-pixel dialog. Height follows the content.
        params.width = (int) (metrics.widthPixels * (0.8));
        getWindow().setAttributes(params);
    }

    /**
     * Runs from the constructor. Turning off both cancel paths means back presses and outside
     * touches do nothing, so the dialog closes through its close button or a video outcome.
     */
    private void init() {
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_more_props, null));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        //关闭按钮
        mImgClickToClose = findViewById(R.id.img_click_to_close);
        //道具图标
        mImgPropertyIcon = findViewById(R.id.img_property_icon);
        //领取
        mTvClickToClaimProp = findViewById(R.id.tv_click_to_claim_prop);
        //双倍领取
        mTvClickToDoubleAward = findViewById(R.id.tv_click_to_double_award);
        // 四倍领取
        mTvClickToFourAward = findViewById(R.id.tv_click_to_four_award);
        //倒计时
        mCountDownText = findViewById(R.id.count_down_text);
        // BUCKET gets its own reward ad unit. BOMB and every other type share the general prop
        // unit.
        if (mPropType == GameProps.BUCKET) {
            getPropAdHelper = new RewardVideoAdHelper(mContext, Constants.AD_BUCKTET_REWARD_PROPERTY_TU);
        } else {
            getPropAdHelper = new RewardVideoAdHelper(mContext, Constants.AD_REWARD_PROPERTY_TU);
        }

        doubleAwardAdHelper = new RewardVideoAdHelper(mContext, Constants.AD_DOUBLE_AWARD_TU);
        getPropAdHelper.setCallback(getPropAdCallback);
        doubleAwardAdHelper.setCallback(doubleStartAdCallback);

        //initData
        if (mPropType == GameProps.BOMB) {
            // Only BOMB and BUCKET swap the icon. Any other type keeps the image from the layout.
            mImgPropertyIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.popup_daoju_penqian_big_icon));
        } else if (mPropType == GameProps.BUCKET) {
            mImgPropertyIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.popup_daoju_youqitong_big_icon));
        }

        // Opens straight into double mode if the shared timer already has a round running, so a
        // dialog opened mid-round shows the countdown.
        switchUI(mTimeManager.isTimerRunning());

        // The close listener is set once here, unlike the claim and double listeners, which
        // switchUI reassigns on every mode change.
        mImgClickToClose.setOnClickListener(new MorePropsDialog$1(this));
    }

    /**
     * 在翻倍中和不可翻倍中操作UI
     *
     * @param isDouble 是否处于翻倍中
     */
    private void switchUI(boolean isDouble) {
        // In double mode the claim and double buttons are hidden. The four-times button reuses
        // claimPropClickListener, so it plays the same prop reward video.
        if (isDouble) {
            isInDoubleMode = true;
            mTvClickToClaimProp.setVisibility(View.GONE);
            mTvClickToDoubleAward.setVisibility(View.GONE);
            mTvClickToFourAward.setVisibility(View.VISIBLE);
            mCountDownText.setVisibility(View.VISIBLE);
            mTimeManager.addCountDownListener(countDownListener);
            mTvClickToFourAward.setOnClickListener(claimPropClickListener);
        } else {
            isInDoubleMode = false;
            mTvClickToClaimProp.setVisibility(View.VISIBLE);
            mTvClickToDoubleAward.setVisibility(View.VISIBLE);
            mTvClickToFourAward.setVisibility(View.GONE);
            mCountDownText.setVisibility(View.GONE);
            // Unregistering here means both the onFinish path and a repeated switch to normal mode
            // leave no listener attached to the singleton.
            mTimeManager.removeCountDownListener(countDownListener);

            mTvClickToClaimProp.setOnClickListener(claimPropClickListener);
            mTvClickToDoubleAward.setOnClickListener(clickToDoubleListener);
        }
    }

    private String getProgressText(long finishedMillSeconds) {
        // Fills the prop_is_in_double format string with the tick value as rendered by
        // DateUtil.parseCountDownInSec.
        return String.format(mContext.getResources().getString(R.string.prop_is_in_double), DateUtil.parseCountDownInSec(finishedMillSeconds));
    }

    @Override
    public void dismiss() {
        // After the window closes, stops receiving ticks from the singleton timer, which outlives
        // this dialog, and then releases both ad helpers.
        super.dismiss();
        if (mTimeManager != null && countDownListener != null) {
            mTimeManager.removeCountDownListener(countDownListener);
        }
        if(getPropAdHelper != null){
            getPropAdHelper.onDestroy();
        }

        if (doubleAwardAdHelper != null){
            doubleAwardAdHelper.onDestroy();
        }
    }

    /**
     * Store the hook before the prop video can finish, since both getPropAdCallback paths call it.
     */
    public void setAddGameProps(AddGameProps addGameProps) {
        this.addGameProps = addGameProps;
    }

    public interface AddGameProps{
        void addGameProps(int props);
    }

    @Override
    public void show() {
        // The show statistic is recorded only after super.show() returns.
        super.show();
        StatRecorder.record(StatConst.MATRIX_PATH, "more_prop_dialog_show", 1);
    }
}
