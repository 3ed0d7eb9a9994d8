/*
 * A compact tool-button version of the auto-draw countdown that shows the tool image, a name label
 * and a countdown text. Construction inflates the layout, caches the three child views and resets
 * to the idle look. startCountDown shows the countdown, starts the shared AutoDrawTimeManager
 * timer and registers a listener that updates the text on each tick and, on finish, notifies the
 * TimeListener and resets. The background switches between an in-use image and the normal image,
 * and detaching from the window stops the shared timer.
 */
package com.daltedex.module_pixelpaint.view.auto_draw;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

public class AutoDrawToolView extends ConstraintLayout {

    private View mRootView;
    private Context mContext;
    private TextView mCountDownTv;
    private TextView mStartBtn;
    private TimeListener mListener;
    private ImageView mBg;

    public AutoDrawToolView(Context context) {
        this(context, null);
    }

    public AutoDrawToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoDrawToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // The name label here reuses mStartBtn, so the same TextView shows both the tool name and
        // the speed upgrade offer.
        mRootView = inflate(mContext, R.layout.item_tool_autodraw_view, this);
        mBg = mRootView.findViewById(R.id.img_tool);
        mCountDownTv = mRootView.findViewById(R.id.txt_name);
        mStartBtn = mRootView.findViewById(R.id.tool_name);
        reset();
    }

    public void updateSpeed(int speedStep) {
        // Below step 8 the label offers twice the current step, so step 2 shows "升4倍速".
        if (speedStep == 8) {
            mStartBtn.setText("最高速");
        } else {
            mStartBtn.setText("升" + speedStep * 2 + "倍速");
        }
    }

    public void reset() {
        mCountDownTv.setVisibility(GONE);
        mStartBtn.setText("自动画笔");
        // Going idle also restores the normal tool background, so a finished countdown drops the
        // in-use image.
        stopBackground();
    }

    public void useBackground() {
        mBg.setBackgroundResource(R.drawable.auto_draw_use);
    }

    public void stopBackground() {
        mBg.setBackgroundResource(R.drawable.item_tool_auto_draw);
    }

    public void startCountDown() {
        mCountDownTv.setVisibility(VISIBLE);
        mStartBtn.setVisibility(VISIBLE);
        mStartBtn.setText("升级2倍速");
        AutoDrawTimeManager.getInstance().startTimer();
        // The listener goes on the shared manager, so its ticks write into this view's countdown
        // text.
        AutoDrawTimeManager.getInstance().setCountDownListener(new AutoDrawCountDownListener() {
            @Override
            public void onTick(String countDown) {
                mCountDownTv.setText(countDown);
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinish();
                }
                // The host hears about the finish first, and then the view returns to idle.
                AutoDrawToolView.this.reset();
            }
        });
    }

    public void pauseCountDown() {
        AutoDrawTimeManager.getInstance().pauseTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the shared timer, so no ticks reach a view that has left the window.
        AutoDrawTimeManager.getInstance().stopTimer();
    }

    public void setTimeListener(TimeListener listener) {
        this.mListener = listener;
    }


    public interface TimeListener {
        void onFinish();
    }

}
