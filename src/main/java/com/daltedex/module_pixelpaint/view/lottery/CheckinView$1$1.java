/*
 * Receives the result of a check-in request started by the button listener. On success it grants
 * the reward of the pending day cell, marks that cell checked, swaps the button to its inactive
 * state and refreshes the progress from the stored check-in list. It reads and writes
 * CheckinView's package-visible fields directly, so the date update must set waitToCheckItem
 * before a success can do anything.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.util.LotteryCheckInUtil;

class CheckinView$1$1 implements LotteryCheckInUtil.IOnCheckInResult {
    final CheckinView$1 clickListener;

    CheckinView$1$1(CheckinView$1 listener) {
        clickListener = listener;
    }

    @Override
    public void onResponse(boolean result) {
        TLog.i("checkin", "checkin result: " + result);
        CheckinView checkinView = clickListener.checkinView;
        // A failed request, or no pending cell (already handled or never set), leaves everything
        // unchanged.
        if (!result || checkinView.waitToCheckItem == null) return;
        // Type 0 shows its toast even without a listener, while types 1 and 2 toast only when a
        // listener is there to receive the reward.
        if (checkinView.waitToCheckItem.getRewardType() == 0) {
            Toast.makeText(checkinView.mContext, "恭喜获得抽奖机会 +1", Toast.LENGTH_SHORT).show();
            if (checkinView.mIOnCheckInSuccess != null) {
                checkinView.mIOnCheckInSuccess.addReward(1);
            }
        } else if (checkinView.waitToCheckItem.getRewardType() == 1) {
            if (checkinView.mIOnCheckInSuccess != null) {
                checkinView.mIOnCheckInSuccess.addReward(1);
                Toast.makeText(checkinView.mContext, "恭喜获得抽奖机会 +1", Toast.LENGTH_SHORT).show();
            }
        } else if (checkinView.waitToCheckItem.getRewardType() == 2) {
            if (checkinView.mIOnCheckInSuccess != null) {
                checkinView.mIOnCheckInSuccess.addReward(2);
                Toast.makeText(checkinView.mContext, "恭喜获得抽奖机会 +2", Toast.LENGTH_SHORT).show();
            }
        }
        checkinView.setCheckBtnEnable(false);
        checkinView.todayChecked = true;
        // Read again after the check-in, so the count includes the day just checked.
        checkinView.mCheckInfo = LotteryCheckInUtil.getCheckInInfo().getcheckin_info();
        int checkedDayCount = checkinView.mCheckInfo != null ? checkinView.mCheckInfo.size() : 0;
        checkinView.waitToCheckItem.setChecked();
        checkinView.setCheckTips(checkedDayCount);
        // Clearing the pending cell makes any later success callback return at the early check.
        checkinView.waitToCheckItem = null;
        if (checkinView.mIOnCheckInSuccess != null) {
            checkinView.mIOnCheckInSuccess.onSuccess();
        }
    }
}
