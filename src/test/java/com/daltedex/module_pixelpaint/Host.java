package com.daltedex.module_pixelpaint;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared test setup: the host's app context, as the host sets it before the module runs.
 */
public class Host {
    public static Context start() {
        BaseUtil.setAppContext(RuntimeEnvironment.getApplication());
        return BaseUtil.getAppContext();
    }
}
