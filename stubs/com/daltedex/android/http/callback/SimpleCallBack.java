package com.daltedex.android.http.callback;

import com.daltedex.android.http.exception.CooHttpException;

/**
 * Stand-in for the host HTTP library's callback. T is the type the JSON answer is parsed into, so
 * callers subclass it with a concrete T. Both methods are called on the main thread.
 */
public abstract class SimpleCallBack<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(CooHttpException e);
}
