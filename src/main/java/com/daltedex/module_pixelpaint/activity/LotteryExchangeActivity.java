/*
 * Shows the player's fragment total and lets them exchange it, or shows past exchanges. onCreate
 * picks the mode from the intent, wires the buttons and starts loadPrize. loadPrize and exchange
 * each cancel the request held in mDisposable before starting their own, so only one server call
 * is live at a time, and onDestroy cancels whichever is left. The exchange button starts disabled;
 * it is enabled by a loaded total at or above the required count, or again after a failed
 * exchange.
 */
package com.daltedex.module_pixelpaint.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.bean.ResultInfo;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Exchange of ten phone fragments for the phone, or, with the int extra "exchanged" = 1, the
 * exchanges made so far. Totals come from the game server; after an exchange the lottery page is
 * told to reload them (refresh_lotterypage).
 */
public class LotteryExchangeActivity extends BaseAppCompatActivity {
    /**
     * Fragments needed for one exchange; the enabled check and the shown "x/10" text both use it,
     * so they stay in step.
     */
    private static final int EXCHANGE_PRIZE_SUIPIAN_COUNT = 10;

    private TextView mInfoTv;
    private Button mExchangeBtn;
    /**
     * True in history mode: the button is hidden and the info text shows the exchange count
     * instead of the fragment total.
     */
    private boolean mHistory;
    /**
     * The one live server request, cancelled through DaltedexHttp before each new load or exchange
     * replaces it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_exchange);
        mHistory = getIntent().getIntExtra("exchanged", 0) == 1;
        ((TextView) findViewById(R.id.tv_title)).setText(mHistory ? "兑换记录" : "兑换奖品");
        mInfoTv = findViewById(R.id.tv_info);
        mExchangeBtn = findViewById(R.id.btn_exchange);
        mExchangeBtn.setVisibility(mHistory ? View.GONE : View.VISIBLE);
        // Disabled until loadPrize reports enough fragments, so a tap before the totals arrive
        // can't start an exchange.
        mExchangeBtn.setEnabled(false);
        mExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadPrize();
    }

    private void loadPrize() {
        DaltedexHttp.cancelSubscription(mDisposable);
        mDisposable = ApiSevice.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onSuccess(PrizeInfo prizeInfo) {
                // An answer that arrives after the activity is gone, or an empty one, leaves the
                // screen untouched.
                if (!ContextUtil.activityIsAlive(LotteryExchangeActivity.this) || prizeInfo == null) {
                    return;
                }
                if (mHistory) {
                    mInfoTv.setText(prizeInfo.win_count > 0 ? "已兑换" + prizeInfo.win_count + "次华为P30手机" : "暂无兑换记录");
                } else {
                    // Example: prize_count 3.7 shows as "3.7/10"; the "0.0" pattern always keeps
                    // one decimal, so 4 shows as "4.0".
                    mInfoTv.setText("手机碎片 " + new DecimalFormat("0.0").format(prizeInfo.prize_count) + "/"
                            + EXCHANGE_PRIZE_SUIPIAN_COUNT + "\n集满" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个碎片可兑换华为P30手机");
                    // Enabled only at 10 or more fragments; 9.9 keeps it disabled.
                    mExchangeBtn.setEnabled(prizeInfo.prize_count >= EXCHANGE_PRIZE_SUIPIAN_COUNT);
                }
            }

            @Override
            public void onError(CooHttpException e) {
                Toast.makeText(LotteryExchangeActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void exchange() {
        // Disabled at once so repeated taps can't send a second exchange while this one runs.
        mExchangeBtn.setEnabled(false);
        DaltedexHttp.cancelSubscription(mDisposable);
        mDisposable = ApiSevice.getInstance().exchangeLotteryPrize(new SimpleCallBack<ResultInfo>() {
            @Override
            public void onSuccess(ResultInfo result) {
                // Any is_ok other than the exact string "true", including null, counts as a
                // failure.
                boolean ok = "true".equals(result.is_ok);
                Toast.makeText(LotteryExchangeActivity.this, ok ? "兑换成功" : "碎片不足，无法兑换", Toast.LENGTH_SHORT).show();
                if (ok) {
                    // Only a granted exchange tells the lottery page to refresh its totals.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_LOTTERYPAGE, ""));
                }
                // Reloads the totals either way; that reload also decides whether the button comes
                // back enabled.
                loadPrize();
            }

            @Override
            public void onError(CooHttpException e) {
                Toast.makeText(LotteryExchangeActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                // Re-enabled so the player can retry, since no new total will arrive to decide it.
                mExchangeBtn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaltedexHttp.cancelSubscription(mDisposable);
    }
}
