/*
 * Progress-gift dialog that offers a choice between two prop bundles, or both through a reward
 * video. newInstance stores the progress type in the arguments Bundle. init reads the type back to
 * pick icons, names and which side shows the three-count badge. Clicks pass through an AspectJ
 * join-point closure into onClickBody. Picking a side grants that bundle through
 * AddGamePropsCountListener and dismisses. The all-get button starts the reward ad, whose full or
 * closed outcome grants four props of the type's kind.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.GameProps;

import java.util.List;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class ProgressTipDialog extends CommonDialog {
    /**
     * Built once by initJoinPoints when the class loads.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Type codes for newInstance. TYPE_PROGRESS_0, or any other value, matches none of the
     * branches in init or the grants, so the layout keeps its defaults and every pick grants
     * nothing.
     */
    public static int TYPE_PROGRESS_0 = 0;
    public static int TYPE_PROGRESS_25 = 1;
    public static int TYPE_PROGRESS_50 = 2;
    public static int TYPE_PROGRESS_75 = 3;
    public static String GET_GIFT = "get_gift";

    static {
        initJoinPoints();
    }

    private LinearLayout mLeft;
    private LinearLayout mRight;
    private ImageView mLeftIcon;
    private TextView mLeftName;
    private TextView mRightName;
    private ImageView mRightIcon;
    private ImageView mLeftThree;
    private ImageView mRightThree;
    private ImageView mAllGetBtn;
    private ImageView mClose;

    /**
     * Stays 0 when the dialog has no arguments or the type key is missing.
     */
    private int mType = 0;

    /**
     * Must be set before a side is picked or the reward ad completes for the 25, 50 or 75 types,
     * since every grant uses it directly.
     */
    private AddGamePropsCountListener mListener;

    private static void initJoinPoints() {
        Factory factory = new Factory("ProgressTipDialog.java", ProgressTipDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.ProgressTipDialog", "android.view.View", "v", "", "void"), 108);
    }

    /**
     * The type travels in the arguments Bundle under the key type, which init reads back. The
     * count listener still has to be set separately.
     */
    public static ProgressTipDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);

        ProgressTipDialog fragment = new ProgressTipDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getTu() {
        // Supplies the ad unit for the all-get reward video to the base class hook.
        return Constants.AD_PROGRESS_DIALOG_GIFT_ALL_GET;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_progress_tip;
    }

    @Override
    protected void initView(View convertView, Bundle savedInstanceState) {
        mLeft = convertView.findViewById(R.id.left);
        mRight = convertView.findViewById(R.id.right);
        mLeftIcon = convertView.findViewById(R.id.left_icon);
        mLeftName = convertView.findViewById(R.id.left_name);
        mRightIcon = convertView.findViewById(R.id.right_icon);
        mRightName = convertView.findViewById(R.id.right_name);
        mLeftThree = convertView.findViewById(R.id.left_three);
        mRightThree = convertView.findViewById(R.id.right_three);
        mAllGetBtn = convertView.findViewById(R.id.btn);
        mClose = convertView.findViewById(R.id.close);

        // One handler, this dialog's onClick, serves all four controls, and onClickBody tells them
        // apart by view id.
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mAllGetBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type", 0);
        }

        // Each branch sets both icons and both names. It also shows the three badge on the side
        // that grants three: right for 25 and 50, left for 75. This matches the counts in
        // onClickBody.
        if (mType == TYPE_PROGRESS_25) {
            mLeftIcon.setImageResource(R.drawable.progress_dialog_bomb);
            mRightIcon.setImageResource(R.drawable.progress_dialog_bombs);
            mLeftName.setText("喷枪");
            mRightName.setText("喷枪");

            mRightThree.setVisibility(View.VISIBLE);
            mLeftThree.setVisibility(View.GONE);
        } else if (mType == TYPE_PROGRESS_50) {
            mLeftIcon.setImageResource(R.drawable.progress_dialog_bomb_5);
            mRightIcon.setImageResource(R.drawable.progress_dialog_bomb_5s);
            mLeftName.setText("无敌喷枪");
            mRightName.setText("无敌喷枪");

            mRightThree.setVisibility(View.VISIBLE);
            mLeftThree.setVisibility(View.GONE);
        } else if (mType == TYPE_PROGRESS_75) {
            mLeftIcon.setImageResource(R.drawable.progress_dialog_bomb_11s);
            mRightIcon.setImageResource(R.drawable.progress_dialog_bomb_11);
            mLeftName.setText("无敌喷枪");
            mRightName.setText("无敌喷枪");

            mRightThree.setVisibility(View.GONE);
            mLeftThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Per-type grants: at 25, BOMB 1 left or 3 right; at 50, BOMB_5 1 or 3; at 75, BOMB_11 3 left
     * or 1 right. The statistic is recorded before the grant, and both sides and close end in
     * dismissAllowingStateLoss.
     */
    static final void onClickBody(ProgressTipDialog dialog, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.left) {
            // 左侧道具
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_dialog_left_click");
            if (dialog.mType == TYPE_PROGRESS_25) {
                dialog.mListener.addCount(GameProps.BOMB, 1);
            } else if (dialog.mType == TYPE_PROGRESS_50) {
                dialog.mListener.addCount(GameProps.BOMB_5, 1);
            } else if (dialog.mType == TYPE_PROGRESS_75) {
                dialog.mListener.addCount(GameProps.BOMB_11, 3);
            }
            dialog.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.right) {
            // 右侧道具
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_dialog_right_click");
            if (dialog.mType == TYPE_PROGRESS_25) {
                dialog.mListener.addCount(GameProps.BOMB, 3);
            } else if (dialog.mType == TYPE_PROGRESS_50) {
                dialog.mListener.addCount(GameProps.BOMB_5, 3);
            } else if (dialog.mType == TYPE_PROGRESS_75) {
                dialog.mListener.addCount(GameProps.BOMB_11, 1);
            }

            dialog.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn) {
            // 全都要
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_dialog_all_click");
            // Does not dismiss here. Each of onAdClosed, onAdFailed and onAdFull below dismisses
            // the dialog.
            dialog.mAdHelper.startRewardAD(v, null);
        } else if (v.getId() == R.id.close) {
            // 点击关闭
            StatRecorder.recordEvent("path_travelpaint", "travel_progress_gift_dialog_close");
            dialog.dismissAllowingStateLoss();
        }
    }

    // 点击经埋点切面转发，最终执行 onClickBody
    @Override
    public void onClick(View v) {
        // The args order dialog, view, join point must match the casts in
        // ProgressTipDialog$AjcClosure1.run.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.a(new ProgressTipDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onAdClosed(View view, List<String> rewards) {
        // An early close grants the same four props as a full view, but shows no interaction ad.
        super.onAdClosed(view, rewards);
        if (mType == TYPE_PROGRESS_25) {
            mListener.addCount(GameProps.BOMB, 4);
        } else if (mType == TYPE_PROGRESS_50) {
            mListener.addCount(GameProps.BOMB_5, 4);
        } else if (mType == TYPE_PROGRESS_75) {
            mListener.addCount(GameProps.BOMB_11, 4);
        }

        dismissAllowingStateLoss();
    }

    @Override
    protected void onAdFailed(View view, List<String> rewards) {
        // A failed video grants nothing and closes the dialog, so no side can be picked
        // afterwards.
        super.onAdFailed(view, rewards);
        dismissAllowingStateLoss();
    }

    @Override
    protected void onAdFull(View view, List<String> rewards) {
        super.onAdFull(view, rewards);

        if (mType == TYPE_PROGRESS_25) {
            mListener.addCount(GameProps.BOMB, 4);
        } else if (mType == TYPE_PROGRESS_50) {
            mListener.addCount(GameProps.BOMB_5, 4);
        } else if (mType == TYPE_PROGRESS_75) {
            mListener.addCount(GameProps.BOMB_11, 4);
        }

        // The backup interaction ad is shown only after a full view, and before the dialog is
        // dismissed.
        InteractionAdHelper.startInteractionAd(getActivity(), Constants.AD_BACKUP_INTERACTION_AD);

        dismissAllowingStateLoss();
    }

    public void setAddCountListener(AddGamePropsCountListener listener) {
        // The listener receives a GameProps constant and a count, for example BOMB_11 with 3 for
        // the left pick at 75.
        this.mListener = listener;
    }

    public interface AddGamePropsCountListener {
        void addCount(int prop, int count);
    }
}
