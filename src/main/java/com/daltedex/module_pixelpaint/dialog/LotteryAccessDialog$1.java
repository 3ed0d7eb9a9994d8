/*
 * Click listener for the close icon of LotteryAccessDialog; it holds the dialog so it can read its
 * tag and dismiss it.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.text.TextUtils;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import java.util.HashMap;
import java.util.Map;

/**
 * Close icon of LotteryAccessDialog: records the close, dismisses, then a tagged event if tag is
 * non-empty.
 */
class LotteryAccessDialog$1 implements View.OnClickListener {
    final LotteryAccessDialog dialog;

    LotteryAccessDialog$1(LotteryAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The plain close count is recorded on every tap, whether or not there is a tag.
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_access_dialog_close", 1);
        dialog.dismiss();
        // A null or empty tag skips the second event. Otherwise the event carries its name and the
        // tag; for example, tag "home" gives event=lottery_access_dialog_close, tag=home.
        if (!TextUtils.isEmpty(dialog.tag)) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "lottery_access_dialog_close");
            map.put("tag", dialog.tag);
            StatRecorder.record(StatConst.MATRIX_PATH, map);
        }
    }
}
