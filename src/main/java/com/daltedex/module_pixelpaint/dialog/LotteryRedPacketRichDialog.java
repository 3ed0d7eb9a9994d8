/*
 * A full-screen, non-cancelable red-packet dialog fragment whose pulsing open button starts a
 * reward video. The title comes from the newInstance arguments. onViewCreated binds the views and
 * starts the pulse, and onActivityCreated styles the window and creates the reward-video helper.
 * When the video is closed or reported full, the callback notifies an optional RedPacketAdClose
 * listener and increments the exchange count. It then shows LotteryRedPacketSuccessDialog with
 * this dialog's dismiss listener and closes this dialog. isOpen decides whether this dialog's own
 * dismissal is passed on to that listener.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.view.lottery.BraetheInterpolator;

import java.util.List;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class LotteryRedPacketRichDialog extends DialogFragment implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Static join-point part for onClick(View), built once when the class is loaded.
        ajc$tjp_0 = (factory = new Factory("LotteryRedPacketRichDialog.java", LotteryRedPacketRichDialog.class)).makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRedPacketRichDialog", "android.view.View", "v", "", "void"), 178);
    }

    private TextView tvTitle;
    private ImageView ivOpen, ivClose;

    private String titleText;
    private Context mContext;
    /**
     * Created with the fragment, so cancelAnimation can run even if the view was never built.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    private RewardVideoAdHelper mAdHelper;

    /**
     * Called here only when the user closed without opening. Otherwise it is handed to the success
     * dialog.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * The title travels in the fragment arguments, so onCreate can read it again after the
     * fragment is recreated.
     */
    public static LotteryRedPacketRichDialog newInstance(String title) {
        LotteryRedPacketRichDialog dialog = new LotteryRedPacketRichDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleText = getArguments().getString("title");
        }
        // On a DialogFragment this blocks back presses and outside touches, so only the two
        // buttons or a finished video close it.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for creating the reward-video helper in onActivityCreated.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle = view.findViewById(R.id.tv_title);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);

        runScaleAnimation();
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }

        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // The no-title feature must be requested before super.onActivityCreated, because the
            // content view is attached to the dialog during that call.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window, no styling is applied and no ad helper is created, so the open button
        // does nothing.
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the content behind the transparent, full-screen window to 79% darkness.
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The helper exists only from here on, which is why onClick checks mAdHelper before
        // starting a video.
        mAdHelper = new RewardVideoAdHelper(mContext, Constants.TU_GET_RED);
        mAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View mediaView, List ad) {
                if(mRedPacketAdClose != null){
                    mRedPacketAdClose.redPacketAdCloseListener();
                }
                // Both video endings count as a completed opening and add one exchange.
                LotteryHelper.get().addExchangeCount();
                LotteryRedPacketSuccessDialog dialog = LotteryRedPacketSuccessDialog.newInstance();
                dialog.setOnDismissListener(mOnDismissListener);
                // commitAllowingStateLoss lets the success dialog be added even if the host state
                // was already saved while the video played.
                getFragmentManager().beginTransaction().add(dialog, "success").commitAllowingStateLoss();
                // isOpen is true at this point, so onDismiss does not call the listener. The
                // success dialog now holds it.
                dismissAllowingStateLoss();
            }

            @Override
            public void onVideoFull(View mediaView, List ad) {
                if(mRedPacketAdClose != null){
                    mRedPacketAdClose.redPacketAdCloseListener();
                }
                LotteryHelper.get().addExchangeCount();
                // Same as the closed case, except the success dialog is told, through its type,
                // that the video ended full.
                LotteryRedPacketSuccessDialog dialog = LotteryRedPacketSuccessDialog.newInstance(LotteryRedPacketSuccessDialog.TYPE_NEED_SHOW_ANOTHER_AD_WHEN_FULL);
                dialog.setOnDismissListener(mOnDismissListener);
                getFragmentManager().beginTransaction().add(dialog, "success").commitAllowingStateLoss();
                dismissAllowingStateLoss();
            }

            @Override
            public void onVideoFailed(View mediaView, List ad) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats without end, so it is cancelled when the view goes away.
        cancelAnimation();
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
    }

    private void runScaleAnimation() {
        // Each cycle scales the button from 1 to 1.05 and then to 0.9 on both axes, repeating
        // forever.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivOpen, "scaleX", 1, 1.05f, 0.9f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivOpen, "scaleY", 1, 1.05f, 0.9f);

        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);

        mAnimatorSet.playTogether(animatorX, animatorY);
        // The set's duration applies to both child animators, so each 800ms cycle is shaped by
        // BraetheInterpolator.
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    static final void onClick_aroundBody0(LotteryRedPacketRichDialog dialog, View v, JoinPoint joinPoint) {
        // Buttons are matched by reference to the fields bound in onViewCreated.
        if (v == dialog.ivOpen) {
            if (dialog.mAdHelper != null) {
                // Set before the video starts, so that closing this dialog after the video does
                // not trigger the dismiss listener.
                dialog.isOpen = true;
                dialog.mAdHelper.startRewardAD(v, null);
            }
        } else if (v == dialog.ivClose) {
            // Cleared so that onDismiss does pass this dismissal on to the listener.
            dialog.isOpen = false;
            dialog.dismissAllowingStateLoss();
        }
    }

    // The click is routed through the autotrack tracer aspect before reaching onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, v, joinPoint};
        // Hands this dialog, the view and the join point to the tracer inside a closure.
        tracer.a(new LotteryRedPacketRichDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Must be set before the video ends to be passed on to the success dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * True once the open button has started a video. It is read in onDismiss.
     */
    boolean isOpen = false;

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is called here only when the dialog was closed without opening the red
        // packet.
        if (mOnDismissListener != null && !isOpen) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Notified first in both video-ending callbacks, before the exchange count changes.
     */
    public static interface RedPacketAdClose{
        void redPacketAdCloseListener();
    }

    public RedPacketAdClose mRedPacketAdClose;

    /**
     * Optional. When it is not set, the video callbacks skip the notification.
     */
    public void setRedPacketAdClose(RedPacketAdClose redPacketAdClose){
        mRedPacketAdClose = redPacketAdClose;
    }
}
