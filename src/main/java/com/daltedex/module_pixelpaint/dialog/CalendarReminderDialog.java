package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;

/**
 * Offered after a check-in: a daily check-in reminder. Agreeing turns the reminder on
 * (show_calender_reminder, read by LotteryNotifyUtil) and tells the listener, which asks for the
 * calendar.
 */
public class CalendarReminderDialog extends Dialog implements View.OnClickListener {
    private OnAddReminder mOnAddReminder;

    public CalendarReminderDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_calendar_reminder);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public void setOnAddReminder(OnAddReminder onAddReminder) {
        mOnAddReminder = onAddReminder;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_add) {
            PrefUtil.setKey("show_calender_reminder", true);
            if (mOnAddReminder != null) {
                mOnAddReminder.onAddReminder();
            }
        }
    }

    public interface OnAddReminder {
        void onAddReminder();
    }
}
