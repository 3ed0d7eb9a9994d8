package com.daltedex.module_pixelpaint.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * The lottery wheel: eight slots round a start button, clockwise from the top left. A light runs
 * round the slots once startGame() is called, and after tryToStop(position) it slows down and stops
 * on that slot. The slots show the prizes at the positions LotteryActivity maps the prize codes to:
 * 10, 20, 30, 50, 8, 70, 60, 40.
 */
public class LuckyMonkeyPanelView extends FrameLayout {
    private static final int[] ITEM_IDS = {R.id.panel_item1, R.id.panel_item2, R.id.panel_item3, R.id.panel_item4,
            R.id.panel_item5, R.id.panel_item6, R.id.panel_item7, R.id.panel_item8};
    private static final int[] ITEM_DRAWABLES = {R.drawable.huodong_shoujisuipian_icon, R.drawable.huodong_shoujisuipian_icon,
            R.drawable.huodong_shoujisuipian_icon, R.drawable.huodong_shoujisuipian_icon, -1,
            R.drawable.lottery_exchange_time, R.drawable.lottery_exchange_time, R.drawable.huodong_shoujisuipian_icon};
    private static final String[] ITEM_TEXTS = {"手机碎片*1", "手机碎片*2", "手机碎片*0.5", "手机碎片*0.1", "谢谢参与",
            "抽奖机会+1", "抽奖机会+1", "手机碎片*0.2"};
    private static final int DEFAULT_SPEED = 150;
    private static final int MIN_SPEED = 50;

    private final LotteryPanelItemView[] itemViewArr = new LotteryPanelItemView[ITEM_IDS.length];
    private TextView mStartBtn;
    private LotteryPanelStateListener mPanelStateListener;
    private int currentIndex = 0;
    private int currentSpeed;
    // Steps left until the stop; -1 while spinning without a target.
    private int stepsLeft = -1;
    private boolean isGameRunning = false;

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_lucky_monkey_panel, this);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            itemViewArr[i] = findViewById(ITEM_IDS[i]);
            itemViewArr[i].bind(ITEM_DRAWABLES[i], ITEM_TEXTS[i]);
        }
        mStartBtn = findViewById(R.id.btn_action);
        mStartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGameRunning && mPanelStateListener != null) {
                    mPanelStateListener.onPanelStateStart(v);
                }
            }
        });
    }

    public void setPanelStateListener(LotteryPanelStateListener listener) {
        mPanelStateListener = listener;
    }

    public void updateActionButton(int count) {
        updateActionButton(count, false);
    }

    /**
     * Remaining draws on the start button; -1 is the "watch a video" state, or, with every task
     * done, the hint to do the other tasks.
     */
    public void updateActionButton(int count, boolean completeAll) {
        if (count == -1) {
            mStartBtn.setText(completeAll ? "完成其他任务可抽奖" : "看视频\n抽1次");
        } else {
            mStartBtn.setText("立即抽奖\n剩余" + count + "次");
        }
    }

    public void changeStartBtnStatus(boolean enable) {
        mStartBtn.setEnabled(enable);
    }

    public void startGame() {
        removeCallbacks(mStep);
        isGameRunning = true;
        stepsLeft = -1;
        currentSpeed = DEFAULT_SPEED;
        changeStartBtnStatus(false);
        postDelayed(mStep, currentSpeed);
    }

    /**
     * Stops on the slot after one more round; a call while the wheel stands does nothing.
     */
    public void tryToStop(int position) {
        if (!isGameRunning || stepsLeft >= 0) {
            return;
        }
        stepsLeft = ITEM_IDS.length + (position - currentIndex + ITEM_IDS.length) % ITEM_IDS.length;
    }

    public boolean isGameRunning() {
        return isGameRunning;
    }

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            itemViewArr[currentIndex].setFocus(false);
            currentIndex = (currentIndex + 1) % ITEM_IDS.length;
            itemViewArr[currentIndex].setFocus(true);
            if (stepsLeft < 0) {
                currentSpeed = Math.max(MIN_SPEED, currentSpeed - 10);
            } else if (--stepsLeft == 0) {
                isGameRunning = false;
                if (mPanelStateListener != null) {
                    mPanelStateListener.onPanelStateStop();
                }
                return;
            } else {
                currentSpeed += 25;
            }
            postDelayed(this, currentSpeed);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mStep);
    }
}
