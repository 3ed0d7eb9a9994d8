/*
 * Logs each tap on the blank view's root and takes no other action.
 */
package com.daltedex.module_pixelpaint.view;

import android.view.View;

import com.daltedex.base.tplog.TLog;

class FancyBlankView$1
        implements View.OnClickListener {
    FancyBlankView$1(FancyBlankView blankView) {
    }

    @Override
    public void onClick(View view) {
        TLog.i(FancyBlankView.class, "click blank view");
    }
}
