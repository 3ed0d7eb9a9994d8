package com.daltedex.module_pixelpaint.net.retrofit;

import retrofit2.b.f;
import retrofit2.b.t;

import rx.Observable;

/**
 * Retrofit service for the pixel-paint module's backend calls.
 */
public interface PixelService {

    /**
     * Parameter name under which getTimestamp sends the token.
     */
    String PARAM_TOKEN = "_token";

    @f(a = "/yellowpage_v3/matrix_hi_call/lottery/pop")
    Observable<BaseResponse> getTimestamp(@t(a = PARAM_TOKEN) String token);
}
