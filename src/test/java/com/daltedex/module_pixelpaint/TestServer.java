package com.daltedex.module_pixelpaint;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.server.GameServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Helpers for the tests that reach the game server stand-in.
 */
public class TestServer {
    // A system property, as Robolectric may load these classes again in a new sandbox.
    private static final String URL = "test.game.server.url";

    /**
     * Starts the stand-in once per JVM on a free port and points the base URL setting at it.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty(URL) == null) {
            System.setProperty(NetHandler.BASE_URL_PROPERTY, "http://127.0.0.1:" + freePort() + "/");
            GameServer.start();
            System.setProperty(URL, NetHandler.getBaseUrl());
        }
        System.setProperty(NetHandler.BASE_URL_PROPERTY, System.getProperty(URL));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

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
