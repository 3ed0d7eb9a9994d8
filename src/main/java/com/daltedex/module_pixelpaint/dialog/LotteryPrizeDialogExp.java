/*
 * A non-cancelable dialog that announces a prize of phone fragments and can offer to double it
 * through a reward video. Each constructor stores the prize figures and calls initDialog.
 * initDialog inflates the layout, fills in the texts, and chooses between the double-or-normal
 * button pair and a single button. It also prepares the reward-video helper and starts fetching a
 * native ad, which LotteryPrizeDialogExp$1 renders. Button clicks are branched by view id in
 * onClick_aroundBody0. A closed or full reward video calls getDoublePatch, which asks the server
 * for the doubled award and, on success, notifies DoublePatchCallback and dismisses. dismiss
 * releases both ad helpers.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ResultInfo;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.net.ApiSevice;

import java.text.DecimalFormat;
import java.util.List;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

public class LotteryPrizeDialogExp extends Dialog implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Static join-point part for onClick(View), created once when the class is loaded.
        ajc$tjp_0 = (factory = new Factory("LotteryPrizeDialogExp.java", LotteryPrizeDialogExp.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialogExp", "android.view.View", "v", "", "void"), 260);
    }

    /**
     * Formats fragment counts with one decimal place. For example, 2.5f becomes "2.5" and 3f
     * becomes "3.0".
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Checked with activityIsAlive before rendering ads and cast to Activity in onVideoFull, so it
     * must be an Activity when a video ends full.
     */
    Context mContext;
    private ImageView close;
    private ImageView img;
    private String mText;
    private TextView mPatchNumView;
    private TextView mPrizeView;
    private TextView mDNormalView;
    private TextView mNormalBtn;
    private int mDrawable;
    /**
     * mPatchNum is the prize shown in this dialog. mTotalPatchNum is the running total used to
     * compute how many fragments are still missing.
     */
    private float mPatchNum, mTotalPatchNum;
    private boolean mIsDouble;
    private LinearLayout mDoubleBtnsll;
    private View mDoubleView;
    private RewardVideoAdHelper doubleAdPresenter;
    private DoublePatchCallback mDoublePatchCallback;
    /**
     * Sent to the server as price and hashed into s_price in getDoublePatch.
     */
    private String mPatchNumCode;
    private String md5Price;

    private String mType;
    private String mPriceId;

    /**
     * Fragment-prize form: mText stays null, so the prize line shows the remaining-fragments
     * message. isDouble decides which buttons appear.
     */
    public LotteryPrizeDialogExp(Context context, float patchNum, String patchNumCode, float totalPatchNum, int drawable, boolean isDouble) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mPatchNum = patchNum;
        mPatchNumCode = patchNumCode;
        mTotalPatchNum = totalPatchNum;
        mDrawable = drawable;
        mIsDouble = isDouble;
        initDialog(context);
    }

    /**
     * Fixed-message form: type is not stored. The patch fields keep their defaults, so the
     * fragment line reads with 0.0, and mIsDouble is false, which leaves only the single normal
     * button.
     */
    public LotteryPrizeDialogExp(Context context, int type, int drawable, String text) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mDrawable = drawable;
        mText = text;
        initDialog(context);
    }

    /**
     * Delegates with type 0, which the two-argument constructor ignores anyway.
     */
    public LotteryPrizeDialogExp(Context context, int drawable, String text) {
        this(context, 0, drawable, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 此处可以设置dialog显示的位置为居中
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Fixed width of 352dp. The height follows the content.
        lp.width = DimentionUtil.dp2px(352);

        getWindow().setAttributes(lp);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize_exp, null);
        setContentView(view);

        // Neither back presses nor outside touches close the dialog. It ends only through a button
        // or a confirmed double award.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        close = view.findViewById(R.id.btn_act);
        img = view.findViewById(R.id.img);
        mPatchNumView = view.findViewById(R.id.patch_num);
        mPrizeView = view.findViewById(R.id.tv_prize);
        mDoubleBtnsll = view.findViewById(R.id.double_ll);
        mDoubleView = view.findViewById(R.id.double_btn);
        mDNormalView = view.findViewById(R.id.double_normal_btn);
        mNormalBtn = view.findViewById(R.id.normal_btn);
        mDNormalView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // These views are looked up on the dialog rather than on the inflated view. That works
        // here because setContentView has already run.
        final ImageView adImage = findViewById(R.id.adimage);
        final ViewGroup adView = findViewById(R.id.adview);
        final ViewGroup adViewContainer = findViewById(R.id.adviewcontainer);
        // Stays hidden until renderAd receives an ad.
        adViewContainer.setVisibility(View.GONE);

        final ImageView adLottie = view.findViewById(R.id.ad_lottie);

        mPrizeView.setText(mText);
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        mPatchNumView.setText("手机碎片*" + df.format(mPatchNum));

        float patchNumDiffue;
        // Assumes 10 fragments are needed for an exchange. For example, a total of 7.5 leaves 2.5,
        // which is shown as "2.5".
        patchNumDiffue = 10 - mTotalPatchNum;
        // A non-null mText replaces the remaining-fragments message, which also makes the earlier
        // setText(mText) redundant.
        mPrizeView.setText(mText != null ? mText : "还差" + df.format(patchNumDiffue) + "个碎片即可兑换手机");

        if (mIsDouble) {
            mDoubleBtnsll.setVisibility(View.VISIBLE);
            mNormalBtn.setVisibility(View.GONE);
        } else {
            mDoubleBtnsll.setVisibility(View.GONE);
            mNormalBtn.setVisibility(View.VISIBLE);
        }

        // The reward-video helper is created even when the double buttons are hidden.
        lotteryDouble();

        close.setOnClickListener(this);
        mDoubleView.setOnClickListener(this);
        mDNormalView.setOnClickListener(this);
        mNormalBtn.setOnClickListener(this);

        // The callback receives views found above, so the ad can be placed inside this dialog's
        // own container.
        streamPresenter = new CommercialAdPresenter(mContext, Constants.AD_LOTTERY_DOOUBLE_COMMERCIAL_TU,
                new LotteryPrizeDialogExp$1(this, adViewContainer, adLottie, adImage, adView), 1);
        // Requests a 254 by 143 size, which matches the roughly 16:9 slot renderAd lays out
        // (254*9/16 ≈ 142.9).
        streamPresenter.fetchIfNeeded(254, 143);
    }

    /**
     * Package-private so that the ad callback and its click listener can reach the presenter.
     */
    CommercialAdPresenter streamPresenter;

    /**
     * Every closing path runs through here, so both ad helpers are released whether the user
     * closed, declined, or received the double.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
        if (doubleAdPresenter != null) {
            doubleAdPresenter.onDestroy();
        }
    }

    static final void onClick_aroundBody0(LotteryPrizeDialogExp dialog, View v, JoinPoint joinPoint) {
        // Branches on the clicked view's id. Clicks from any other view are ignored.
        if (R.id.btn_act == v.getId()) {
            StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_normal_close");
            dialog.dismiss();
        } else if (R.id.normal_btn == v.getId()) {
            dialog.lotteryNormal();
        } else if (R.id.double_normal_btn == v.getId()) {
            StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_normal_click");
            // Requires setmDoublePatchCallback to have been called before the double buttons can
            // be pressed, because the callback is used without a null check.
            dialog.mDoublePatchCallback.normalCallback();
            dialog.dismiss();
        } else if (R.id.double_btn == v.getId()) {
            StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_click");
            if (dialog.doubleAdPresenter != null) {
                // Only starts the video. The outcome arrives later through the callback set up in
                // lotteryDouble.
                dialog.doubleAdPresenter.startRewardAD(v, null);
            }
        }
    }

    // The click is routed through the autotrack tracer aspect before reaching onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        // Joins the static part with this dialog and the clicked view before handing them to the
        // tracer.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, v, joinPoint};
        tracer.a(new LotteryPrizeDialogExp$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }


    /**
     * Taking the normal prize only dismisses the dialog. No DoublePatchCallback method is called
     * on this path.
     */
    private void lotteryNormal() {
        dismiss();
    }

    private void lotteryDouble() {
        doubleAdPresenter = new RewardVideoAdHelper(mContext, Constants.AD_LOTTERY_DOOUBLE_REWARD_TU);
        doubleAdPresenter.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List ad) {
                // Closing the video counts as having watched it, so the doubled award is
                // requested.
                getDoublePatch();
            }

            @Override
            public void onVideoFull(View view, List ad) {
                getDoublePatch();
                // After requesting the award, a backup interaction ad is also started, which needs
                // mContext to be an Activity.
                InteractionAdHelper.startInteractionAd((Activity) mContext, Constants.AD_BACKUP_INTERACTION_AD);
            }

            // A failed video leaves the dialog open, so the user can try again or take the normal
            // prize.
            @Override
            public void onVideoFailed(View view, List ad) {

            }
        });
    }

    private void getDoublePatch() {
        // The check value is the first 10 characters of the MD5 of "pixel_paint_" followed by the
        // prize code. It is sent alongside the raw code.
        md5Price = MD5Util.getMD5("pixel_paint_" + mPatchNumCode);
        md5Price = md5Price.substring(0, 10);
        JSONObject json = new JSONObject();
        try {
            json.put("s_price", md5Price);
            json.put("price", mPatchNumCode);
            json.put("type", "double_kill");
        } catch (Exception e) {

        }
        // The request body is the JSON string built above, tagged with type "double_kill".
        ApiSevice.getInstance().getLotteryAward(json.toString(), new SimpleCallBack<ResultInfo>() {
            @Override
            public void onSuccess(final ResultInfo response) {
                // Only the exact string "true" counts as success. Any other value leaves the
                // dialog open with no message.
                if (response.is_ok.equals("true")) {
                    mDoublePatchCallback.getDoublePatchCallback();
                    dismiss();
                }
            }

            @Override
            public void onError(CooHttpException e) {
                // On a network error a toast asks the user to retry, and the dialog stays open so
                // the double button can be pressed again.
                Toast.makeText(getContext(), "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setmDoublePatchCallback(DoublePatchCallback callback) {
        mDoublePatchCallback = callback;
    }

    /**
     * getDoublePatchCallback fires after the server confirms the double award. normalCallback
     * fires when the user declines the double.
     */
    public static interface DoublePatchCallback {
        public void getDoublePatchCallback();

        public void normalCallback();
    }
}
