/*
 * Shows a seven-day check-in strip with a progress bar and a check-in button. After inflation,
 * initData asks LotteryCheckInUtil for the date state. Its callback either hides the strip or
 * rebuilds it from the stored check-in list: it marks past days, gives today's cell its title and
 * chooses waitToCheckItem, the cell a successful check-in will mark. The button switches between
 * CheckinView$1, which starts a check-in, and the inert CheckinView$3. The success callback
 * CheckinView$1$1 updates mCheckInfo, todayChecked and waitToCheckItem through package access.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.CheckInInfo;
import com.daltedex.module_pixelpaint.util.LotteryCheckInUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckinView extends FrameLayout {
    Context mContext;
    /**
     * Optional; while it is null, rewards and onSuccess are skipped.
     */
    LotteryCheckInUtil.IOnCheckInSuccess mIOnCheckInSuccess;
    private LinearLayout mCheckinView;
    private CheckinItemView itemView1;
    private CheckinItemView itemView2;
    private CheckinItemView itemView3;
    private CheckinItemView itemView4;
    private CheckinItemView itemView5;
    private CheckinItemView itemView6;
    private CheckinItemView itemView7;
    private ProgressBar mCheckinProgress;
    private ImageView mCheckinBtn;
    /**
     * Day cells in order, with index 0 as day one; the loop in initData walks all seven.
     */
    private CheckinItemView[] mCheckinItemViews = new CheckinItemView[7];
    boolean todayChecked;
    /**
     * Cell for the next unchecked day, set only when today is not yet checked and cleared after a
     * successful check-in.
     */
    ICheckinItemView waitToCheckItem;
    private TextView mCheckinTips;
    List<CheckInInfo.DailyCheckInInfo> mCheckInfo;

    public CheckinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.view_lottery_checkin, this);
        initView();
        initData();
    }

    private void initView() {
        itemView1 = findViewById(R.id.checkin1);
        itemView2 = findViewById(R.id.checkin2);
        itemView3 = findViewById(R.id.checkin3);
        itemView4 = findViewById(R.id.checkin4);
        itemView5 = findViewById(R.id.checkin5);
        itemView6 = findViewById(R.id.checkin6);
        itemView7 = findViewById(R.id.checkin7);
        mCheckinProgress = findViewById(R.id.checkin_progress);
        mCheckinBtn = findViewById(R.id.iv_checkin_btn);
        mCheckinTips = findViewById(R.id.tv_tips);
        mCheckinItemViews[0] = itemView1;
        mCheckinItemViews[1] = itemView2;
        mCheckinItemViews[2] = itemView3;
        mCheckinItemViews[3] = itemView4;
        mCheckinItemViews[4] = itemView5;
        mCheckinItemViews[5] = itemView6;
        mCheckinItemViews[6] = itemView7;

        // checkinClickListener already holds a value here, because field initializers run before
        // the constructor body calls initView.
        mCheckinBtn.setOnClickListener(checkinClickListener);
        mCheckinView = findViewById(R.id.ll_checkin_view);
    }

    private void initData() {
        // The cells are filled only inside this callback. Until it runs, they keep their layout
        // defaults and waitToCheckItem stays null, so a success arriving earlier changes nothing.
        LotteryCheckInUtil.getCheckInDate(new LotteryCheckInUtil.IOnDateUpdate() {
            @Override
            public void updateUI(boolean showCheckView) {
                if (!showCheckView) {
                    mCheckinView.setVisibility(GONE);
                    return;
                }
                if (LotteryCheckInUtil.getCheckInInfo() != null) {
                    mCheckInfo = LotteryCheckInUtil.getCheckInInfo().getcheckin_info();
                } else {
                    mCheckInfo = new ArrayList<>();
                }
                todayChecked = LotteryCheckInUtil.hasCheckedIn(LotteryCheckInUtil.getTodayDateString());
                // A full week with today unchecked starts a new cycle: for example, 7 stored
                // entries with todayChecked false empty the list, checkedDayCount becomes 0, and
                // cell 0 gets today's title.
                if (!todayChecked && mCheckInfo != null && mCheckInfo.size() == 7) {
                    LotteryCheckInUtil.clearCheckInfo();
                    mCheckInfo = new ArrayList<>();
                }
                int checkedDayCount = mCheckInfo != null ? mCheckInfo.size() : 0;
                TLog.i("Rdy", "getCheckInfo: mCheckInfo = " + mCheckInfo + ", todayChecked = " + todayChecked + ", checkedDayCount = " + checkedDayCount);
                setCheckBtnEnable(!todayChecked);
                setCheckTips(checkedDayCount);
                // Day 0 gets type 0, days 1 to 5 get type 1 and day 6 gets type 2. setPrize runs
                // before setChecked and setTodayTitle so their changes are kept.
                for (int dayPosition = 0; dayPosition < mCheckinItemViews.length; dayPosition++) {
                    ICheckinItemView itemView = mCheckinItemViews[dayPosition];
                    if (dayPosition == 0) {
                        itemView.setPrize(0, dayPosition);
                    } else if (dayPosition < 6) {
                        itemView.setPrize(1, dayPosition);
                    } else if (dayPosition == 6) {
                        itemView.setPrize(2, dayPosition);
                    }
                    if (dayPosition < checkedDayCount) {
                        itemView.setChecked();
                    }
                    // Example: with 3 stored days and today unchecked, cells 0 to 2 are checked
                    // and cell 3 becomes pending with today's title; with today checked, cell 2
                    // (count - 1) gets today's title instead.
                    if (!todayChecked && (dayPosition == checkedDayCount)) {
                        waitToCheckItem = itemView;
                        itemView.setTodayTitle();
                    } else {
                        if ((todayChecked) && (dayPosition == checkedDayCount - 1)) {
                            itemView.setTodayTitle();
                        }
                    }
                }
            }
        });
    }

    public void setIOnCheckInSuccess(LotteryCheckInUtil.IOnCheckInSuccess listener) {
        mIOnCheckInSuccess = listener;
    }

    /**
     * 根据已签到天数设置签到进度
     */
    final void setCheckTips(int checkedDayCount) {
        // The progress is the count minus one, so seven checked days give 6 and one day gives 0.
        mCheckinProgress.setProgress(checkedDayCount - 1);
    }

    /**
     * 设置签到按钮是否可用
     */
    final void setCheckBtnEnable(boolean enable) {
        // Returns early when the button was not found.
        if (mCheckinBtn == null) return;
        if (enable) {
            mCheckinBtn.setImageResource(R.drawable.btn_checkin);
            mCheckinBtn.setOnClickListener(checkinClickListener);
        } else {
            mCheckinBtn.setImageResource(R.drawable.btn_uncheckin);
            // Each disable creates a new inert listener that replaces checkinClickListener, so
            // further taps cannot start another check-in.
            mCheckinBtn.setOnClickListener(new CheckinView$3(this));
        }
    }

    /**
     * 签到按钮点击事件
     */
    private View.OnClickListener checkinClickListener = new CheckinView$1(this);
}
