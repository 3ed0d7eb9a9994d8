/*
 * Preference key names, declared static but not final, so any code can reassign them at runtime.
 */
package com.daltedex.module_pixelpaint.common;

public class PrefKeys {

    public static String COPY_JSON = "copy_json";
    public static String SETTING_SOUND = "setting_sound";
    public static String SETTING_SOUND_EFFECT = "setting_sound_effect";
    public static String LEVEL_CITY_ = "level_city_";
    public static String LOCK_CITY_ = "lock_city_";
    /**
     * Holds the same string as LOCK_CITY_, so keys built from either name are identical.
     */
    public static String UNLOCK_CITY_ = "lock_city_";
    public static String LOCK_IMAGE_ = "lock_image_";

}
