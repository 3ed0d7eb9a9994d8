/*
 * Declares a Retrofit GET endpoint that sends the token as the _token query parameter and emits a
 * BaseResponse Observable.
 */
package com.daltedex.module_pixelpaint.net.retrofit;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PixelService {

    String PARAM_TOKEN = "_token";

    @GET("/yellowpage_v3/matrix_hi_call/lottery/pop")
    Observable<BaseResponse> getTimestamp(@Query(PARAM_TOKEN) String token);
}
