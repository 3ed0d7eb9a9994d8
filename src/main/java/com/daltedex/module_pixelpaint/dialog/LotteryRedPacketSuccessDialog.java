/*
 * Shows a lottery success dialog fragment that cannot be cancelled and fills the screen, with an
 * open button, a close button and a native ad slot. onViewCreated wires both buttons to this
 * fragment's onClick. It also builds a CommercialAdPresenter whose LotteryRedPacketSuccessDialog$1
 * callback gets the ad container, lottie view and image view. onActivityCreated styles the window
 * and then asks the presenter to fetch, and starts an interaction ad when the from type is
 * TYPE_NEED_SHOW_ANOTHER_AD_WHEN_FULL. Clicks end in onClick_aroundBody0, which dismisses the
 * dialog, and onDestroyView releases the presenter.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class LotteryRedPacketSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private ImageView ivOpen;
    private ImageView ivClose;
    /**
     * These fields are package-visible so that LotteryRedPacketSuccessDialog$1$2 can read
     * streamPresenter and mAdView through parent.dialog when the ad is clicked.
     */
    CommercialAdPresenter streamPresenter;
    FrameLayout mAdView;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onViewCreated, so it is available
     * when the presenter is built.
     */
    Context mContext;
    /**
     * Argument key under which newInstance(String) stores the from type; onCreate reads it back
     * into type.
     */
    public static String FROM_TYPE = "from_type";
    /**
     * When type equals this value, onActivityCreated also starts the backup interaction ad.
     */
    public static String TYPE_NEED_SHOW_ANOTHER_AD_WHEN_FULL = "type_need_show_another_ad_when_full";
    private String type;

    static {
        ajc$preClinit();
    }

    // Builds the AspectJ join point for onClick
    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryRedPacketSuccessDialog.java", LotteryRedPacketSuccessDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryRedPacketSuccessDialog", "android.view.View", "v", "", "void"), 223);
    }

    /**
     * No arguments are set, so type stays null and no interaction ad is started.
     */
    public static LotteryRedPacketSuccessDialog newInstance() {
        return new LotteryRedPacketSuccessDialog();
    }

    public static LotteryRedPacketSuccessDialog newInstance(String type) {
        LotteryRedPacketSuccessDialog dialog = new LotteryRedPacketSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString(FROM_TYPE , type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog; the open and close buttons
        // dismiss it in onClick_aroundBody0.
        setCancelable(false);
        if (getArguments() != null) {
            type = getArguments().getString(FROM_TYPE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_packet_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ImageView adImageView = view.findViewById(R.id.ad_image);
        mAdView = view.findViewById(R.id.ad_view);
        FrameLayout adViewContainer = view.findViewById(R.id.ad_view_container);
        ImageView adLottie = view.findViewById(R.id.ad_lottie);

        // The callback is given the ad container, lottie and image views found above; no fetch
        // happens here, it waits for onActivityCreated.
        streamPresenter = new CommercialAdPresenter(mContext, Constants.AD_LOTTERY_NATIVE_TU,
                new LotteryRedPacketSuccessDialog$1(this, adViewContainer, adLottie, adImageView), 1);

        // Recorded each time the view is created, not each time the dialog is shown.
        StatRecorder.recordEvent("path_paintlottery2", "key_lottery_success_show");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, which puts the content view on
        // the dialog; requesting a window feature after content is added throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window nothing is styled, and the ad fetch and interaction ad are skipped too.
        if(window == null){
            return;
        }
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The fetch starts only after the window is configured; 325 and 183 go to the presenter as
        // they are.
        streamPresenter.fetchIfNeeded(325, 183);
        // equals is called on the constant, so a null type from the no-argument newInstance does
        // not throw.
        if (TYPE_NEED_SHOW_ANOTHER_AD_WHEN_FULL.equals(type)) {
            InteractionAdHelper.startInteractionAd(getActivity(), Constants.AD_BACKUP_INTERACTION_AD);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onViewCreated never ran; a later onViewCreated builds a new presenter, so
        // destroying it here matches the view it served.
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
    }

    /**
     * Views are compared by identity with the two buttons, and any other view does nothing.
     * dismissAllowingStateLoss avoids an exception if state is already saved; for the open button,
     * LotteryActivity is started after the dismiss is requested.
     */
    static final void onClick_aroundBody0(LotteryRedPacketSuccessDialog dialog, View v, JoinPoint joinPoint) {
        if (v == dialog.ivOpen) {
            dialog.dismissAllowingStateLoss();
            dialog.startActivity(new Intent(dialog.getActivity(), LotteryActivity.class));
            StatRecorder.recordEvent("path_paintlottery2", "key_lottery_success_get_click");
        } else if (v == dialog.ivClose) {
            dialog.dismissAllowingStateLoss();
            StatRecorder.recordEvent("path_paintlottery2", "key_lottery_success_close_click");
        }
    }

    @Override
    public void onClick(View v) {
        // onClick_aroundBody0 is not called here. This, v and the JoinPoint are packed in a
        // closure that is handed to the aspect call.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] state = new Object[]{this, v, joinPoint};
        aspect.a(new LotteryRedPacketSuccessDialog$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Optional external listener; onDismiss forwards to it and skips it when null.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the fragment finishes its own dismissal before the external
        // listener is told.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
