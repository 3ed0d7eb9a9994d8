/*
 * Shows a fixed-style lottery entry dialog: every constructor inflates the dialo_lottery_acc
 * layout and wires its close and action images before the dialog is shown. onCreate later centres
 * the window, sizes it, and records a show event when a non-empty tag was given. Back presses and
 * outside touches don't cancel it, so the close and action listeners handle what the buttons do.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.Util;

import java.util.HashMap;
import java.util.Map;

public class LotteryAccessDialog extends Dialog {

    private ImageView btn;
    private ImageView close;
    /**
     * Stays null unless the String constructor is used, and then onCreate records no show event.
     */
    String tag;
    public LotteryAccessDialog(final Context context) {
        // Delegates with 0, so no tag is set on this path.
        this(context,0);
    }

    public LotteryAccessDialog(Context context, int having) {
        super(context, R.style.dialog_ad);
        initDialog(context);
    }

    public LotteryAccessDialog(final Context context, String tag) {
        super(context, R.style.dialog_ad);
        // The tag is assigned before initDialog, so it is in place by the time onCreate checks it.
        this.tag = tag;
        initDialog(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = Util.dip2px(getContext(), 335);
        // The width is 13/20 of the display width; for example, 1080 px gives 1080*13/20 = 702 px,
        // while the height is a fixed 335 dp converted by Util.dip2px.
        lp.width = display.getWidth()*13/20;
        dialogWindow.setAttributes(lp);
        if (!TextUtils.isEmpty(tag)){
            Map<String,Object> map = new HashMap<>();
            map.put("event","lottery_access_dialog_show");
            map.put("tag",tag);
            StatRecorder.record(StatConst.MATRIX_PATH,map);
        }

    }

    private void initDialog(final Context context){
        // Runs from the constructors, so the content view exists before onCreate changes the
        // window attributes.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.dialo_lottery_acc,null);
        setContentView(mContentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        btn = mContentView.findViewById(R.id.btn_act);
        close = mContentView.findViewById(R.id.close);

        close.setOnClickListener(new LotteryAccessDialog$1(this));
        btn.setOnClickListener(new LotteryAccessDialog$2(this));
    }

}
