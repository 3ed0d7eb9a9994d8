/*
 * Carries a named event and a text message between parts of the app. The static strings are the
 * event names, and receivers tell events apart by comparing the event field against them. Both
 * fields are public and mutable, and only the constructor here sets them.
 */
package com.daltedex.module_pixelpaint.common;

public class MessageEvent {

    /**
     * The values are not uniform in case, and some differ from their field names, such as
     * POLICY_ASK_HAS_GRANTED, so matching must use these constants rather than retyped strings.
     */
    public static final String HOME_CHANGE_TO_ABROAD = "HOME_CHANGE_TO_ABROAD";
    public static final String REFRESH_IMAGE = "refresh_image";
    public static final String UPDATE_REMOVE_AD_STATE = "update_remove_ad_state";
    public static final String POLICY_ASK_HAS_GRANTED = "policy_ask_has_showed";
    public static final String SHOW_NOTIFY_CLOSE = "show_notify_close";
    public static final String UPDATE_UNLIMITED_STATE = "update_unlimited_state";
    public static final String REFRESH_LOTTERYPAGE = "refresh_lotterypage";
    public static final String HOME_ITEMS_LOADED = "HOME_ITEMS_LOADED";
    public static final String HOME_ITEM_FIRST_CLICK = "HOME_ITEM_FIRST_CLICK";
    public static final String HOME_GUIDE_HAS_SHOWED = "home_guide_has_showed";
    public static final String HOME_ITEM_CHANGE = "home_item_change";
    public static final String HOME_VIEWPAGER_CHANGE = "home_viewpager_change";
    public static final String CLOSE_DRAWACTIVITY = "close_drawActivity";
    public static final String AUTO_CLOSE_NOTIFY = "auto_close_notify";
    public static final String CLICK_CLOSE_NOTIFY = "click_close_notify";
    public static final String IMAGE_MAKING_ADD = "IMAGE_MAKING_ADD";
    public static final String IMAGE_CACHE_CHANGED = "IMAGE_CACHE_CHANGED";
    public static final String TOKEN_UPDATE = "token_update";

    public static final String CLICK_NORMAL_IMAGE = "click_normal_image";
    public static final String HOME_CHANGE_PAGE = "HOME_CHANGE_PAGE";
    public static final String CLICK_SUBS_IMAGE = "CLICK_SUBS_IMAGE";
    public static final String CLICK_AD_IMAGE = "CLICK_AD_IMAGE";
    public static final String UNLOCK_AD_IMAGE = "unlock_ad_image";

    /**
     * Nothing here checks either field for null, so receivers comparing event should call equals
     * on the constant rather than on this field.
     */
    public String event;
    public String msg;

    public MessageEvent(String event, String msg) {
        this.event = event;
        this.msg = msg;
    }
}
