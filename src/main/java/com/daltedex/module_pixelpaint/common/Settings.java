package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Switches for test users, off unless set in preferences.
 */
public class Settings {
    private static final String KEY_UNLIMITED_USER = "unlimited_user";
    private static final String KEY_UNLIMITED_PROPS = "unlimited_props";

    /**
     * 无限画图挑战赛测试用户: every image counts as unlocked.
     */
    public static boolean isUnlimitedUser() {
        return PrefUtil.getKeyBoolean(KEY_UNLIMITED_USER, false);
    }

    /**
     * Props are refilled without ads.
     */
    public static boolean isUnlimitedProps() {
        return PrefUtil.getKeyBoolean(KEY_UNLIMITED_PROPS, false);
    }
}
