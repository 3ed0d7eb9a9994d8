package com.daltedex.module_pixelpaint;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;

/**
 * Helpers for the tests that reach the game server stand-in, which the app starts.
 */
public class TestServer {
    /**
     * Keeps the answer of a request. Subclass it anonymously with a concrete T, as the answer is
     * parsed into that type.
     */
    public abstract static class Answer<T> extends SimpleCallBack<T> {
        public T result;
        public CooHttpException error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onError(CooHttpException e) {
            error = e;
        }

        /**
         * Runs the main looper until the answer is in, 10 s at most.
         */
        public Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && result == null && error == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }
}
