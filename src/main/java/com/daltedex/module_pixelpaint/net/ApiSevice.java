package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.bean.ResultInfo;

import io.reactivex.disposables.Disposable;

/**
 * The lottery's calls to the game server. Each answers its callback on the main thread; the returned
 * Disposable cancels the call (DaltedexHttp.cancelSubscription).
 */
public class ApiSevice {

    public static final String PATH_LOTTERY_PRIZE = "/yellowpage_v3/matrix_hi_call/lottery/prize";
    public static final String PATH_LOTTERY_DRAW = "/yellowpage_v3/matrix_hi_call/lottery/draw";
    public static final String PATH_LOTTERY_AWARD = "/yellowpage_v3/matrix_hi_call/lottery/award";
    public static final String PATH_LOTTERY_EXCHANGE = "/yellowpage_v3/matrix_hi_call/lottery/exchange";
    public static final String PARAM_AD_TYPE = "ad_type";

    private static final ApiSevice sInstance = new ApiSevice();

    public static ApiSevice getInstance() {
        return sInstance;
    }

    /**
     * The fragment total, the exchange count and whether today's draws are used up.
     */
    public Disposable getLotteryPrize(SimpleCallBack<PrizeInfo> callBack) {
        return DaltedexHttp.get(PATH_LOTTERY_PRIZE, callBack);
    }

    /**
     * Uses up one draw. adType is 1 for the draw after the VIP video, 0 otherwise.
     */
    public Disposable getLotteryProbability(int adType, SimpleCallBack<PrizeInfo> callBack) {
        return DaltedexHttp.get(PATH_LOTTERY_DRAW + "?" + PARAM_AD_TYPE + "=" + adType, callBack);
    }

    /**
     * json is {"s_price", "price", "type"}: the signed prize code and the kind of award.
     */
    public Disposable getLotteryAward(String json, SimpleCallBack<ResultInfo> callBack) {
        return DaltedexHttp.post(PATH_LOTTERY_AWARD, json, callBack);
    }

    /**
     * Exchanges ten fragments for the prize; is_ok is "true" if there were enough.
     */
    public Disposable exchangeLotteryPrize(SimpleCallBack<ResultInfo> callBack) {
        return DaltedexHttp.post(PATH_LOTTERY_EXCHANGE, "{}", callBack);
    }
}
