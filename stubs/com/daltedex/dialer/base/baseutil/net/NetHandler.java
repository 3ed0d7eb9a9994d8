package com.daltedex.dialer.base.baseutil.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the host app's network helper: Retrofit services (Gson answers, RxJava 1 calls) on the
 * game server. The server's address is one setting, the system property BASE_URL_PROPERTY, read on
 * every call; it defaults to the game server stand-in on this machine (com.daltedex.server.GameServer).
 * DaltedexHttp reads the same setting.
 */
public class NetHandler {
    public static final String BASE_URL_PROPERTY = "daltedex.server.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8321/";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
