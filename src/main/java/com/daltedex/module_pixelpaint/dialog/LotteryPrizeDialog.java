/*
 * The lottery's prize result dialog. The constructor stores the prize image, texts and mSuiPian
 * value, creates an InfoFlowAdHelper for this dialog's ad slot, and builds the whole view at once.
 * initDialog fills the texts, sets the award label through updateActionButton, wires the award and
 * btn_act listeners, and starts an ad fetch whose callback reveals the ad area. The award listener
 * dismisses and then notifies the registered OnLotteryResultListener, and dismiss releases the ad
 * helper on every call.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.util.Util;

public class LotteryPrizeDialog extends Dialog {


    private TextView mAwardTv;
    /**
     * Package-private so LotteryPrizeDialog$1 can call it after dismissing; it stays null if
     * setOnLotteryClickListener is never called.
     */
    OnLotteryResultListener mListener;
    private int mDrawable;
    private String mText;
    private String mSubText;
    private float mSuiPian;

    private TextView mSuiPianTv;

    Context mContext;

    /**
     * Shared with LotteryPrizeDialog$3 and its click listener for clicks and exposure; destroyed
     * in dismiss.
     */
    InfoFlowAdHelper adHelper;

    public LotteryPrizeDialog(Context context, int drawable, String text, String subText, float suiPian, int leftTimes,boolean complete_all) {
        this(context,0, drawable, text, subText, suiPian, leftTimes,complete_all);
    }

    /**
     * The fields must be assigned before initDialog, which reads mSuiPian, mText, mSubText and
     * mDrawable and hands adHelper a callback, so the view, label and ad fetch are all set up
     * before show.
     */
    public LotteryPrizeDialog(Context context, int having, int drawable, String text, String subText, float suiPian, int leftTimes,boolean complete_all) {
        super(context, R.style.dialog_ad);
        this.mContext = context;
        mDrawable = drawable;
        mText = text;
        mSubText = subText;
        mSuiPian = suiPian;
        adHelper = new InfoFlowAdHelper(context, Constants.AD_LOTTERY_PRIZE_DIALOG_TU);
        initDialog(context,leftTimes,complete_all);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = Util.dip2px(getContext(),568);
        // A fixed 352 x 568 dp window converted by Util.dip2px, independent of the screen width.
        lp.width = Util.dip2px(getContext(),352);
        dialogWindow.setAttributes(lp);
    }


    /**
     * 控制抽奖按钮显示内容
     */
    public void updateActionButton(int enableLeftTime,boolean complete_all){
        // With -1, complete_all chooses between two labels; with 0,
        // LotteryHelper.get().isCompleteAllTask() chooses instead of complete_all; any other value
        // is shown in the text, so 3 gives 当前剩余3次机会. The braceless outer if still pairs with the
        // else if because the inner if already has its own else. mAwardTv must be set, which
        // initDialog does before its first call.
        if (enableLeftTime == -1)
            if (complete_all){
                mAwardTv.setText("完成其他任务可抽奖");
            } else {
                mAwardTv.setText("看视频抽1次");
            }
        else if (enableLeftTime == 0){
            if (LotteryHelper.get().isCompleteAllTask()) {
                mAwardTv.setText("当前剩余0次机会");
            } else {
                mAwardTv.setText("机会不足,去做任务");
            }
        } else {
            mAwardTv.setText("当前剩余" + enableLeftTime + "次机会");
        }
    }

    private void initDialog(Context context,int leftTimes,boolean complate_all){
        View mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize,null);
        setContentView(mContentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView btn = mContentView.findViewById(R.id.btn_act);
        ImageView img = mContentView.findViewById(R.id.img);
        TextView tv = mContentView.findViewById(R.id.tv_prize);
        mSuiPianTv = mContentView.findViewById(R.id.suipian_count);
        TextView tvSubPrize = mContentView.findViewById(R.id.tv_prize_sub);

        // Only a positive value shows the line, so 2.0 shows 手机碎片*2.0 because of float
        // concatenation; zero or negative uses INVISIBLE, which keeps the line's layout space.
        if (mSuiPian>0){
            mSuiPianTv.setText("手机碎片*"+mSuiPian);
            mSuiPianTv.setVisibility(View.VISIBLE);
        }else {
            mSuiPianTv.setVisibility(View.INVISIBLE);
        }

        mAwardTv = mContentView.findViewById(R.id.btn_award);
        updateActionButton(leftTimes,complate_all);

        mAwardTv.setOnClickListener(new LotteryPrizeDialog$1(this));
        // The dialog's own findViewById finds these because setContentView has already run above.
        ImageView adImage = findViewById(R.id.adimage);
        RelativeLayout adView = findViewById(R.id.adview);
        ViewGroup adViewContainer = findViewById(R.id.adviewcontainer);
        // The area stays hidden until onAdSuccess makes it visible, so no empty ad slot appears if
        // no ad loads.
        adViewContainer.setVisibility(View.GONE);

        tv.setText(mText);
        tvSubPrize.setText(mSubText);
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        btn.setOnClickListener(new LotteryPrizeDialog$2(this));

        // The callback is registered before fetchAd so that it is in place when the fetch starts.
        adHelper.setCallback(new LotteryPrizeDialog$3(this, adViewContainer, adImage, adView));
        adHelper.fetchAd(274, 211);
    }

    @Override
    public void dismiss() {
        // The award and btn_act listeners both dismiss through here, so each path also destroys
        // the ad helper after the window closes.
        super.dismiss();
        if (adHelper != null){
            adHelper.onDestroy();
        }
    }

    public void setOnLotteryClickListener(OnLotteryResultListener listener){
        this.mListener = listener;
    }

    public interface OnLotteryResultListener{
        void onBtnClick();
    }

}
