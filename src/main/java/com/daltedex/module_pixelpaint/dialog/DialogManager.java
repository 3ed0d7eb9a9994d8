package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.data.GameProps;
import com.daltedex.module_pixelpaint.util.DateUtil;

import java.util.Random;

/**
 * The painting screens' lottery of props: a free draw once a day when a painting opens, draws from
 * the lottery banner, their result, and the prize of the butt.
 */
public class DialogManager {
    private static final int[] PRIZES = {GameProps.BOMB, GameProps.BOMB_5, GameProps.BOMB_11};

    public interface LotteryCallBack {
        void success(int type, String title, String value);

        void fail();
    }

    /**
     * The daily draw; the prop won is credited here.
     */
    public static void showLotteryPropPrizeDialog(final Activity activity, final Runnable done) {
        showLotteryPropPrizeDialog(activity, new LotteryCallBack() {
            @Override
            public void success(int type, String title, String value) {
                GamePropsCountHelper.getInstance().addAwardProp(type, 1);
                showLotteryResultDialog(activity, type, value, null);
                done.run();
            }

            @Override
            public void fail() {
                done.run();
            }
        });
    }

    /**
     * The daily draw, at most once a day; the caller credits the prop.
     */
    public static void showLotteryPropPrizeDialog(Activity activity, LotteryCallBack callBack) {
        String key = "lottery_prop_prize_" + DateUtil.today();
        if (PrefUtil.getKeyBoolean(key, false)) {
            return;
        }
        PrefUtil.setKey(key, true);
        showLotteryPropsDialog(activity, callBack, null);
    }

    /**
     * One draw among the bomb and the 5 s and 11 s pens: success with the prop, its name and "1".
     */
    public static void showLotteryPropsDialog(final Activity activity, final LotteryCallBack callBack,
                                              DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(activity).setTitle("抽道具").setMessage("抽一次，随机得到喷枪、5秒喷枪或11秒喷枪")
                .setCancelable(false)
                .setPositiveButton("抽奖", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int type = PRIZES[new Random().nextInt(PRIZES.length)];
                        callBack.success(type, propName(activity, type), "1");
                    }
                })
                .setNegativeButton("不抽了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.fail();
                    }
                })
                .setOnDismissListener(onDismiss).show();
    }

    /**
     * An empty value means nothing was won.
     */
    public static void showLotteryResultDialog(Activity activity, int type, String value,
                                               DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(activity).setTitle("抽奖结果")
                .setMessage(value.isEmpty() ? "很遗憾，没有抽中" : "恭喜获得" + propName(activity, type) + "×" + value)
                .setPositiveButton("好的", null).setOnDismissListener(onDismiss).show();
    }

    /**
     * The prize of the butt; confirm hears the tap on 领取.
     */
    public static void showLotteryPropPrizeDialogPiPi(Activity activity, final View.OnClickListener confirm) {
        new AlertDialog.Builder(activity).setTitle("拍屁屁奖励").setMessage("恭喜获得喷枪×1")
                .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).show();
    }

    private static String propName(Activity activity, int type) {
        return activity.getString(type == GameProps.BOMB_5 ? R.string.tool_name_5s_bomb : type == GameProps.BOMB_11 ? R.string.tool_name_11s_bomb : R.string.tool_name_bomb);
    }
}
