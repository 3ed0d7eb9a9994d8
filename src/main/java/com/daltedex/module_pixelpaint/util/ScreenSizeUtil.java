/*
 * Computes and caches screen metrics for the app context: pixel and dp size, the diagonal in
 * inches, the status bar height, and the navigation bar height for each orientation. Results are
 * held in static fields, so most lookups read the platform only once. getScreenSize stays cached
 * until resetScreenSize is called, and a nav bar height is recomputed only when its cached value
 * is not positive or a refresh is forced. The nav bar height depends on whether hardware back or
 * menu keys exist, a model check, a framework resource flag with a system property override, and a
 * system setting that marks the bar as minimized.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 手机屏幕信息相关工具类
 */
public class ScreenSizeUtil {

    private static final String TAG = "ScreenSizeUtil";

    /**
     * Built lazily by getScreenSize and cleared only by resetScreenSize.
     */
    private static ScreenSize sScreenSize = null;
    /**
     * -1 means not yet computed. Any value of 0 or below is recomputed on the next call, so a
     * device that reports no bar is queried again each time.
     */
    private static int sNavBarHeightPortrait = -1;
    private static int sNavBarHeightLandscape = -1;
    /**
     * Boxed so that null can mean not yet checked. It is filled on the first call and never
     * cleared.
     */
    private static Boolean sHasPermanentBackKey = null;
    private static Boolean sHasPermanentMenuKey = null;

    /**
     * 获取屏幕尺寸
     *
     * @return ScreenSize
     */
    public static ScreenSize getScreenSize() {
        if (sScreenSize == null) {
            Context context = BaseUtil.getAppContext();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();

            // The pixel size comes from the default display, while the density below comes from
            // the app resources' metrics.
            display.getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            TLog.i(TAG, "widthPixels: %s, heightPixels: %s", widthPixels, heightPixels);
            displayMetrics = context.getResources().getDisplayMetrics();
            // Example: 1080x1920 px at 480 dpi gives 2.25 by 4 inches, a diagonal of about 4.59
            // inches, and 360 by 640 dp.
            double heightInches = heightPixels / (double) (displayMetrics.densityDpi);
            double widthInches = widthPixels / (double) (displayMetrics.densityDpi);
            double dia = Math.sqrt(heightInches * heightInches + widthInches * widthInches);
            // 英寸 * 160 = dp
            int widthDp = (int) (widthInches * 160);
            int heightDp = (int) (heightInches * 160);
            sScreenSize = new ScreenSize(dia, widthPixels, heightPixels, widthDp, heightDp);
        }
        return sScreenSize;
    }

    /**
     * Drops the cached size and rebuilds it from the current display. The nav bar caches are not
     * touched.
     */
    public static ScreenSize resetScreenSize() {
        sScreenSize = null;
        return ScreenSizeUtil.getScreenSize();
    }

    /**
     * 获取屏幕剩余可用高度
     */
    public static int getAvailScreenHeight() {
        // Example: a 1920 px height minus a 72 px status bar and a 144 px nav bar for the current
        // orientation gives 1704.
        return (getScreenSize().heightPixels - getStatusBarHeight() - getNavBarHeight());
    }

    /**
     * 获取状态栏高度 px
     */
    public static int getStatusBarHeight() {
        int result = 0;
        Resources resources = BaseUtil.getAppContext().getResources();
        // Looks up the framework dimension by name. If the id is not found (0), the height stays
        // 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取导航栏高度 px
     * 缓存导航栏高度，默认不刷新
     */
    public static int getNavBarHeight() {
        return getNavBarHeight(false);
    }

    /**
     * 获取导航栏高度 px
     * 注意区分横竖屏
     *
     * @param isForce 是否强制刷新导航栏高度
     */
    public static int getNavBarHeight(boolean isForce) {

        int height = 0;
        // Orientations other than portrait and landscape fall through both branches and return 0
        // without touching either cache.
        int orientation = BaseUtil.getAppContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (sNavBarHeightPortrait <= 0 || isForce) {
                sNavBarHeightPortrait = getNavBarHeight(orientation);
            }
            height = sNavBarHeightPortrait;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (sNavBarHeightLandscape <= 0 || isForce) {
                sNavBarHeightLandscape = getNavBarHeight(orientation);
            }
            height = sNavBarHeightLandscape;
        }
        return height;
    }

    private static boolean checkDeviceHasNavigationBar() {
        Resources resources = BaseUtil.getAppContext().getResources();
        boolean hasNavigationBar = false;
        // The framework bool resource gives the default, and the system property read below can
        // override it.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            hasNavigationBar = resources.getBoolean(resourceId);
        }
        try {
            // SystemProperties is read by reflection. "1" forces no bar and "0" forces a bar; any
            // other value, or any failure, keeps the resource value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

    private static int getNavBarHeight(int orientation) {
        Context context = BaseUtil.getAppContext();
        int result = 0;
        Resources resources = context.getResources();
        // check if device has physical navigation buttons
        boolean hasBackKey = hasPermanentBackKey();
        boolean hasMenuKey = hasPermanentMenuKey();

        int resourceId = 0;
        // Parsed as (no back key and no menu key) or model match or framework flag. When none of
        // these holds, resourceId stays 0 and the height is 0.
        if (!hasBackKey && !hasMenuKey || modelHasNavBar()
                || checkDeviceHasNavigationBar()) {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                    break;
            }
        }

        //判断是否已经隐藏了虚拟按键
        boolean isMinNavigationBar = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 1;
        // A setting value of 1 reports the bar as hidden and gives 0 even when a dimension id was
        // found. The setting defaults to 0 when it is absent.
        if (resourceId > 0 && !isMinNavigationBar) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean hasPermanentBackKey() {
        if (sHasPermanentBackKey != null) {
            return sHasPermanentBackKey;
        }
        // The result is cached for the life of the process.
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        sHasPermanentBackKey = hasBackKey;
        return hasBackKey;
    }

    public static boolean hasPermanentMenuKey() {
        if (sHasPermanentMenuKey != null) {
            return sHasPermanentMenuKey;
        }
        boolean hasMenuKey = false;
        ViewConfiguration configuration = ViewConfiguration.get(BaseUtil.getAppContext());
        try {
            // Looked up and invoked by reflection. A missing method or a failed call counts as no
            // menu key and is cached that way.
            Method method = configuration.getClass().getMethod("hasPermanentMenuKey");
            try {
                hasMenuKey = (Boolean) method.invoke(configuration);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                hasMenuKey = false;
            }
        } catch (NoSuchMethodException e) {
            hasMenuKey = false;
        }
        sHasPermanentMenuKey = hasMenuKey;
        return hasMenuKey;
    }

    public static int getPixelValueFromDp(Context context, int dp) {
        // The float result is truncated, e.g. 10 dp at density 2.75 gives 27.5 and returns 27.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    private static boolean modelHasNavBar() {
        boolean result = false;
        // True only for one exact manufacturer and model string pair; every other device returns
        // false.
        if ("ZTE".equals(Build.MANUFACTURER)) {
            if ("ZTE A2017".equals(Build.MODEL)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 手机屏幕信息类
     */
    public static class ScreenSize {
        /**
         * Diagonal in inches, computed from the pixel size and densityDpi.
         */
        public final double size;
        public final int widthPixels;
        public final int heightPixels;
        /**
         * Truncated dp values, derived as inches times 160.
         */
        public final int widthDp;
        public final int heightDp;

        private ScreenSize(double size, int widthPixels, int heightPixels, int widthDp, int heightDp) {
            this.size = size;
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares only pixel width and height; the size and dp fields are ignored.
            if (!(o instanceof ScreenSize)) {
                return false;
            }
            ScreenSize other = (ScreenSize) o;
            return other.widthPixels == this.widthPixels
                    && other.heightPixels == this.heightPixels;
        }
    }
}
