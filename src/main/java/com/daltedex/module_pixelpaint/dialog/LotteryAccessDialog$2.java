/*
 * Click listener for the action button of LotteryAccessDialog, which opens LotteryActivity and
 * reports the click.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.common.StatConst;

import java.util.HashMap;
import java.util.Map;

/**
 * Action button of LotteryAccessDialog: records the click, opens LotteryActivity, dismisses, then
 * a tagged event if tag is non-empty.
 */
class LotteryAccessDialog$2 implements View.OnClickListener {
    final LotteryAccessDialog dialog;

    LotteryAccessDialog$2(LotteryAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The untagged click count is recorded first, on every tap.
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_access_dialog_click", 1);
        // The activity is started from the dialog's context before dismiss runs.
        dialog.getContext().startActivity(new Intent(dialog.getContext(), LotteryActivity.class));
        dialog.dismiss();
        // The tagged event is recorded after dismissal and only for a non-empty tag, which is read
        // from the dismissed dialog.
        if (!TextUtils.isEmpty(dialog.tag)) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "lottery_access_dialog_click");
            map.put("tag", dialog.tag);
            StatRecorder.record(StatConst.MATRIX_PATH, map);
        }
    }
}
