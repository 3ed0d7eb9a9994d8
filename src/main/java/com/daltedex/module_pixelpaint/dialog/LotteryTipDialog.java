/*
 * Shows a full-screen lottery tip dialog that cannot be cancelled, with a message, an action
 * button, a close icon and an info-flow ad. The constructor creates the InfoFlowAdHelper and then
 * runs initDialog. initDialog inflates the layout, labels the button from videoCount, attaches
 * LotteryTipDialog$1 and LotteryTipDialog$2, and starts the ad fetch. Both buttons dismiss the
 * dialog before they notify the optional callback, and dismiss destroys the ad helper.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;

public class LotteryTipDialog extends Dialog {

    private View btn;

    private String mContent;
    private String mAct;

    private View mVideoIcon;
    private TextView mTextView;
    Context mContext;
    /**
     * These fields are package-visible for the ad callback classes; LotteryTipDialog$3$2 passes
     * mAdView to the helper on an ad click.
     */
    ImageView mInfoFlowView;
    RelativeLayout mAdView;
    ConstraintLayout mInfoFlowContainer;

    InfoFlowAdHelper mInfoFlowAdHelper;

    public LotteryTipDialog(Context context, String content, String act, int videoCount) {
        this(context, 0, content, act, videoCount);
    }

    /**
     * themeResId is ignored, and the dialog_ad style is used instead.
     */
    public LotteryTipDialog(Context context, int themeResId, String content, String act, int videoCount) {
        super(context, R.style.dialog_ad);
        mContent = content;
        mAct = act;
        mContext = context;
        // The helper must exist before initDialog, because initDialog ends by setting the helper's
        // callback and fetching.
        mInfoFlowAdHelper = new InfoFlowAdHelper(context, Constants.AD_LOTTERY_PRIZE_DIALOG_TU);
        initDialog(context, videoCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(attributes);
    }

    /**
     * videoCount picks the label. At -2 the act text shows with no video icon, and at -1 a
     * watch-video prompt shows with the icon. At 0 the icon shows, with a no-chances-left text if
     * LotteryHelper reports all tasks complete and a try-again text otherwise. Any other value
     * gives the try-again text without the icon. mTextView and mVideoIcon must already be found,
     * as initDialog does.
     */
    public void updateActionButton(int videoCount) {
        if (videoCount == -2) {
            mTextView.setText(mAct);
            mVideoIcon.setVisibility(View.GONE);
        } else if (videoCount == -1) {
            mTextView.setText("看视频抽1次");
            mVideoIcon.setVisibility(View.VISIBLE);
        } else if (videoCount == 0) {
            if (LotteryHelper.get().isCompleteAllTask()) {
                mTextView.setText("当前剩余0次机会");
            } else {
                mTextView.setText("再试一次");
            }
            mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            mTextView.setText("再试一次");
            mVideoIcon.setVisibility(View.GONE);
        }
    }

    private void initDialog(Context context, int videoCount) {
        View dialogTopic = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_tip, null);
        setContentView(dialogTopic);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView close = dialogTopic.findViewById(R.id.close);
        TextView content = dialogTopic.findViewById(R.id.text);
        btn = dialogTopic.findViewById(R.id.btn_act);
        mVideoIcon = dialogTopic.findViewById(R.id.video_icon);
        mTextView = dialogTopic.findViewById(R.id.text_view);

        mInfoFlowView = dialogTopic.findViewById(R.id.lottery_ad);
        mInfoFlowContainer = dialogTopic.findViewById(R.id.ad_container);
        mAdView = dialogTopic.findViewById(R.id.adview);
        updateActionButton(videoCount);

        content.setText(mContent);
        btn.setOnClickListener(new LotteryTipDialog$1(this));

        close.setOnClickListener(new LotteryTipDialog$2(this));

        showInfoFlowAd();
    }

    private void showInfoFlowAd() {
        mInfoFlowAdHelper.setCallback(new LotteryTipDialog$3(this));
        // 548f/2f and 422f/2f evaluate to 274 and 211, which are the ints passed to fetchAd.
        mInfoFlowAdHelper.fetchAd((int) (548f / 2f), (int) (422f / 2f));
    }

    @Override
    public void dismiss() {
        // Dismissing, also from either button listener, destroys the ad helper after the dialog
        // closes.
        super.dismiss();
        if (mInfoFlowAdHelper != null) {
            mInfoFlowAdHelper.onDestroy();
        }
    }

    /**
     * Optional; when null, the buttons still dismiss but notify no one.
     */
    callback mCallback;

    public void setCallBack(callback mCallback) {
        this.mCallback = mCallback;

    }

    /**
     * Implemented by the caller: onAction follows a click on the action button and onClose a click
     * on the close icon, each after the dismiss.
     */
    public interface callback {
        void onAction();

        void onClose();
    }
}
