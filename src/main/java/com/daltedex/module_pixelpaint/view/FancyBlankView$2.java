/*
 * Logs taps on the card content, so those taps are consumed and go no further.
 */
package com.daltedex.module_pixelpaint.view;

import android.view.View;

import com.daltedex.base.tplog.TLog;

class FancyBlankView$2
        implements View.OnClickListener {
    FancyBlankView$2(FancyBlankView blankView) {
    }

    @Override
    public void onClick(View view) {
        TLog.i(FancyBlankView.class, "click blank view");
    }
}
