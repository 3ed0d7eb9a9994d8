package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

/**
 * Asked before a draw: a normal draw, or the VIP draw after a reward video. Closing it draws
 * nothing. The listener may be set after show(); it is read only on a click.
 */
public class LotteryVipDialog extends Dialog implements View.OnClickListener {
    private OnLotteryClickListener mListener;

    public LotteryVipDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_lottery_vip);
        setCancelable(false);
        findViewById(R.id.btn_normal).setOnClickListener(this);
        findViewById(R.id.btn_vip).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public void setOnLotteryClickListener(OnLotteryClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_normal) {
            mListener.onLotteryNormal();
        } else if (v.getId() == R.id.btn_vip) {
            mListener.onLotteryVip();
        }
    }

    public interface OnLotteryClickListener {
        void onLotteryNormal();

        void onLotteryVip();
    }
}
