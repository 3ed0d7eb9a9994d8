package com.daltedex.module_pixelpaint.view.double_award;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.util.DateUtil;

/**
 * The treasure box of the doubling round: while shown it counts the round down, and it hides when
 * the round ends.
 */
public class DoubleAwardTreasureView extends TextView implements DoubleAwardCountDownListener {

    public DoubleAwardTreasureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resumeTimer() {
        DoubleAwardManager.getInstance().addCountDownListener(this);
    }

    public void pauseTimer() {
        DoubleAwardManager.getInstance().removeCountDownListener(this);
    }

    public void clearTimer() {
        pauseTimer();
        setVisibility(GONE);
    }

    @Override
    public void onTick(long millisLeft) {
        setText("双倍奖励 " + DateUtil.parseCountDownInSec(millisLeft));
    }

    @Override
    public void onFinish() {
        setVisibility(GONE);
    }
}
