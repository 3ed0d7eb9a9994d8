/*
 * Shows a rule dialog of fixed size that cannot be cancelled. Its content is built in the
 * constructor and its window is sized in onCreate. The close icon and the guize_btn button both
 * just dismiss it, through LotteryRuleDialog$1 and LotteryRuleDialog$2.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_pixelpaint.R;

/**
 * 拼手气规则
 */
public class LotteryRuleDialog extends Dialog {


    private ImageView close;

    public LotteryRuleDialog(Context context) {
        this(context, 0);
    }

    /**
     * themeResId is ignored, and the dialog_ad style is used instead.
     */
    public LotteryRuleDialog(Context context, int themeResId) {
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 384 dp high and 311 dp wide, converted with DimentionUtil.dp2px; this is applied in
        // onCreate, which runs on the first show.
        attributes.height = DimentionUtil.dp2px(384);
        attributes.width = DimentionUtil.dp2px(311);
        mWindow.setAttributes(attributes);
    }

    private void initDialog(Context context) {
        View dialogTopic = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_rule, null);
        setContentView(dialogTopic);
        // Back presses and outside touches do not close the dialog, so the two listeners are the
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        close = dialogTopic.findViewById(R.id.close);
        close.setOnClickListener(new LotteryRuleDialog$1(this));

        dialogTopic.findViewById(R.id.guize_btn).setOnClickListener(new LotteryRuleDialog$2(this));
    }

}
