/*
 * String keys for statistics events, plus createEventMap, which packs an event name and a tag into
 * a map.
 */
package com.daltedex.module_pixelpaint.common;

import java.util.HashMap;
import java.util.Map;

public class StatConst {
    public static final String MATRIX_PATH = "path_matrix_pixelpaint";

    public static final String KEY_SHOW_NOTIFY_CHICK = "key_show_notify_chick";
    public static final String KEY_CLICK_BALLOON = "key_click_balloon";
    public static final String KEY_CLICK_BUTT = "key_click_butt";

    public interface CHECKIN_KEYS {
        String KEY_NOTIFICATION_SHOW = "key_notification_show";
        String KEY_NOTIFICATION_CLK = "key_notification_clk";
        String KEY_OPEN_NOTIFICATION_DIALOG_CLOSE_CLK = "key_open_notification_dialog_close_clk";
        String KEY_CHECKIN_BTN_CLK = "key_checkin_btn_clk";
    }

    /**
     * Returns a new HashMap on each call, so callers can add entries of their own; null arguments
     * are stored as given.
     */
    public static Map<String, Object> createEventMap(String event, String tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("tag", tag);
        return map;
    }
}
