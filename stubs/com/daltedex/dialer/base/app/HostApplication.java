package com.daltedex.dialer.base.app;

import android.app.Application;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.server.GameServer;

import java.io.IOException;

/**
 * Stand-in for the host app's Application: sets the app context before any module class loads and
 * starts the game server stand-in on this machine.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtil.setAppContext(this);
        try {
            GameServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("game server stand-in could not start", e);
        }
    }
}
