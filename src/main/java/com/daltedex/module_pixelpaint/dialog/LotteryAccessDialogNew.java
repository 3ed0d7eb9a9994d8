/*
 * A lottery entry dialog built on CommonDialog. getInstance stores a tag, initView wires both the
 * close and action images to this dialog's onClick, and init records a show event when the tag is
 * non-empty. Each click builds an AspectJ join point from the static descriptor made in the class
 * initializer, packs dialog, view and join point into a closure, and passes it to the tracer. The
 * closure's run executes onClick_aroundBody0, which either closes the dialog or opens
 * LotteryActivity, recording stats in both cases.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.common.StatConst;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class LotteryAccessDialogNew extends CommonDialog {

    /**
     * Filled once by ajc$preClinit in the static initializer, so it is set before any onClick
     * builds a join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private ImageView btn;
    private ImageView close;
    private String tag;

    static {
        ajc$preClinit();
    }

    // Builds the join point descriptor for onClick.
    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryAccessDialogNew.java", LotteryAccessDialogNew.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.dialog.LotteryAccessDialogNew",
                        "android.view.View", "v", "", "void"), 61);
    }

    /**
     * Sets tag after construction; a null or empty tag skips the tagged show, close and click
     * events, but the untagged close and click counts are still recorded.
     */
    public static LotteryAccessDialogNew getInstance(String tag){
        LotteryAccessDialogNew dialogNew = new LotteryAccessDialogNew();
        dialogNew.tag = tag;
        return dialogNew;
    }


    @Override
    protected int getLayout() {
        return R.layout.dialo_lottery_acc;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        close = view.findViewById(R.id.close);
        btn = view.findViewById(R.id.btn_act);
        close.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void init() {
        if (!TextUtils.isEmpty(tag)){
            Map<String,Object> map = new HashMap<>();
            map.put("event","lottery_access_dialog_show");
            map.put("tag",tag);
            StatRecorder.record(StatConst.MATRIX_PATH,map);
        }
    }

    /**
     * Branches on the clicked view's id. close records a count, dismisses with state loss allowed,
     * then records the tagged close event; btn_act records a count, starts LotteryActivity from
     * the dialog's context, dismisses, then records the tagged click. Any other id does nothing.
     */
    static final void onClick_aroundBody0(LotteryAccessDialogNew dialog, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.close){
            StatRecorder.record(StatConst.MATRIX_PATH,"lottery_access_dialog_close",1);
            dialog.dismissAllowingStateLoss();
            if (!TextUtils.isEmpty(dialog.tag)){
                Map<String,Object> map = new HashMap<>();
                map.put("event","lottery_access_dialog_close");
                map.put("tag",dialog.tag);
                StatRecorder.record(StatConst.MATRIX_PATH,map);
            }
        } else if (id == R.id.btn_act){
            StatRecorder.record(StatConst.MATRIX_PATH,"lottery_access_dialog_click",1);
            Intent intent = new Intent(dialog.getContext(), LotteryActivity.class);
            dialog.getContext().startActivity(intent);
            dialog.dismissAllowingStateLoss();
            if (!TextUtils.isEmpty(dialog.tag)){
                Map<String,Object> map = new HashMap<>();
                map.put("event","lottery_access_dialog_click");
                map.put("tag",dialog.tag);
                StatRecorder.record(StatConst.MATRIX_PATH,map);
            }
        }
    }

    // Runs the click body through the tracing aspect.
    @Override
    public void onClick(View view) {
        // The dialog is passed as both this and target, with the clicked view as the single
        // argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // This order must match what the closure's run casts: index 0 is the dialog, 1 the view, 2
        // the join point.
        Object[] args = {this, view, joinPoint};
        tracer.a(new LotteryAccessDialogNew$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
