/*
 * A ConstraintLayout that shows an auto-draw brush in an idle state and in a running countdown
 * state. Construction inflates the layout, caches its child views and calls reset to show the idle
 * look. startCountDown switches to the running look, starts the timer held by the shared
 * AutoDrawTimeManager and registers a listener that writes each tick's text and, on finish,
 * notifies the TimeListener and returns to idle. updateSpeed changes the speed badge and the
 * upgrade label, while pauseCountDown and detaching from the window pause or stop that same shared
 * timer.
 */
package com.daltedex.module_pixelpaint.view.auto_draw;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.commercial.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.R;

public class AutoDrawTimeViewExp extends ConstraintLayout {

    private View mRootView;
    private Context mContext;
    private TextView mCountDownTv;
    private TextView mStartBtn;
    private TimeListener mListener;
    private ImageView mPaintIcon;
    private ImageView mCurrentSpeedIv;
    private ConstraintLayout mBg;
    private LottieAnimationView mPaintLottie;

    public AutoDrawTimeViewExp(Context context) {
        this(context, null);
    }

    public AutoDrawTimeViewExp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoDrawTimeViewExp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // The layout is inflated into this view itself, so mRootView is this layout and all
        // lookups below search its children.
        mRootView = inflate(mContext, R.layout.auto_draw_time_view_exp, this);
        mBg = mRootView.findViewById(R.id.auto_draw_parent);
        mCurrentSpeedIv = mRootView.findViewById(R.id.current_speed);
        mPaintIcon = mRootView.findViewById(R.id.paint_icon);
        mCountDownTv = mRootView.findViewById(R.id.count_down);
        mStartBtn = mRootView.findViewById(R.id.start_btn);
        mPaintLottie = mRootView.findViewById(R.id.paint_lottie);
        // reset runs last because it touches every cached child, so the views must be looked up
        // first.
        reset();
    }

    /**
     * Only steps 0, 1, 2, 4 and 8 change the badge image; any other value, such as 3, leaves the
     * badge as it is but still rewrites the label.
     */
    public void updateSpeed(int speedStep) {
        switch (speedStep) {
            case 0:
                // Step 0 first restores the idle look, which hides the badge, so the image set
                // next is not shown until startCountDown makes it visible again.
                reset();
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_1);
                break;
            case 1:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_1);
                break;
            case 2:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_2);
                break;
            case 4:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_4);
                break;
            case 8:
                mCurrentSpeedIv.setImageResource(R.drawable.auto_draw_speed_8);
                break;
            default:
                break;
        }
        // Any step below 8 offers the next speed as twice the step: step 2 gives "升4倍速" and step 4
        // gives "升8倍速".
        if (speedStep == 8) {
            mStartBtn.setText("最高速");
        } else {
            mStartBtn.setText("升" + speedStep * 2 + "倍速");
        }
    }

    public void reset() {
        // The idle look hides the badge and the Lottie brush, shows the static icon with the fixed
        // caption, and keeps the button's space in the layout while hiding it.
        mCurrentSpeedIv.setVisibility(GONE);
        mCountDownTv.setVisibility(VISIBLE);
        mCountDownTv.setText("自动画笔");
        mPaintIcon.setVisibility(VISIBLE);
        mPaintLottie.setVisibility(GONE);
        mStartBtn.setVisibility(INVISIBLE);
        mBg.setBackgroundResource(R.drawable.tool_draw_time_bg);
    }

    public void useBackground() {
        mBg.setBackgroundResource(R.drawable.use_tool_draw_time_bg);
    }

    public void startCountDown() {
        mPaintLottie.setVisibility(VISIBLE);
        // The last argument is true, which presumably keeps the animation looping for the whole
        // countdown.
        LottieAnimUtils.startLottieAnim(mPaintLottie, "auto_paint", true);
        mCurrentSpeedIv.setVisibility(VISIBLE);
        mPaintIcon.setVisibility(INVISIBLE);
        mCountDownTv.setVisibility(VISIBLE);
        mStartBtn.setVisibility(VISIBLE);
        mStartBtn.setText("升级2倍速");
        AutoDrawTimeManager.getInstance().startTimer();
        // The listener is attached to the shared manager instance, not to this view, so it stays
        // with the manager after this view is gone.
        AutoDrawTimeManager.getInstance().setCountDownListener(new AutoDrawCountDownListener() {
            @Override
            public void onTick(String countDown) {
                mCountDownTv.setText(countDown);
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    // The host is notified before the view goes back to idle.
                    mListener.onFinish();
                }
                AutoDrawTimeViewExp.this.reset();
            }
        });
    }

    public void pauseCountDown() {
        AutoDrawTimeManager.getInstance().pauseTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops the shared timer, so it does not keep ticking for a view that
        // can no longer be seen.
        AutoDrawTimeManager.getInstance().stopTimer();
    }

    public void setTimeListener(TimeListener listener) {
        this.mListener = listener;
    }


    public interface TimeListener {
        void onFinish();
    }

}
