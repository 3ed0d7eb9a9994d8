package com.daltedex.android.http;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the host's HTTP library. Sends a request to the game server (the path resolved
 * against NetHandler's base URL), parses the JSON answer into the callback's type and answers on the
 * main thread. Disposing the returned Disposable cancels the request; its callback is then not
 * called.
 */
public class DaltedexHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> Disposable get(String path, SimpleCallBack<T> callBack) {
        return request(new Request.Builder().url(url(path)).build(), callBack);
    }

    public static <T> Disposable post(String path, String json, SimpleCallBack<T> callBack) {
        return request(new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json)).build(), callBack);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private static HttpUrl url(String path) {
        return HttpUrl.get(NetHandler.getBaseUrl()).resolve(path);
    }

    private static <T> Disposable request(Request request, final SimpleCallBack<T> callBack) {
        // The callback is an anonymous SimpleCallBack<X>; X is the type to parse.
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final Call call = CLIENT.newCall(request);
        final Disposable disposable = Disposables.fromRunnable(new Runnable() {
            @Override
            public void run() {
                call.cancel();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(disposable, callBack, null, new CooHttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    T result = new Gson().fromJson(response.body().string(), type);
                    answer(disposable, callBack, result, null);
                } catch (Exception e) {
                    answer(disposable, callBack, null, new CooHttpException(e));
                } finally {
                    response.close();
                }
            }
        });
        return disposable;
    }

    private static <T> void answer(final Disposable disposable, final SimpleCallBack<T> callBack, final T result,
                                   final CooHttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (disposable.isDisposed()) {
                    return;
                }
                if (error != null) {
                    callBack.onError(error);
                } else {
                    callBack.onSuccess(result);
                }
            }
        });
    }
}
