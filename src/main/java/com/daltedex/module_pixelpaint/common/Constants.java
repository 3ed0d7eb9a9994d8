/*
 * Holds app-wide constants: preference and guide keys, asset-relative and external-storage paths,
 * image type and unlock type codes, format templates and advertising slot ids. Several fields make
 * Android calls during class initialization through BaseUtil's application context, so that
 * context must be available before any field of this class is first read. Every ad slot id is an
 * offset added to one prefix read from the manifest, and a shared concurrent map sits alongside
 * them.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constants {

    /**
     * 24*60*60*1000*7 is 604,800,000 milliseconds, or seven days; the product is computed as an
     * int and fits below Integer.MAX_VALUE before it is widened to long.
     */
    public static final long SHOW_RATE_INTERVAL = 24 * 60 * 60 * 1000 * 7;

    public static final String KEY_IMAGE_ID_SHOW_LOTTERY_ENTER = "image_id_show_lottery_enter";
    public static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page";


    public static final String KEY_TODAY_COMPLATE_PAINT = "KEY_TODAY_COMPLATE_PAINT";
    public static final String KEY_SHOW_NOTIFY = "KEY_SHOW_NOTIFY";
    public static final String KEY_NOTICE = "KEY_NOTICE";
    public static final String KEY_SHOW_NOTIFY_CLOSE = "KEY_SHOW_NOTIFY_CLOSE";
    public static final String KEY_CLOSE_START_TIME = "KEY_CLOSE_START_TIME";
    public static final String KEY_CLICK_NOTICE_CLOSE = "KEY_CLICK_NOTICE_CLOSE";
    public static final String KEY_PAINT_COMPLETE_PREFIX = "paint_complete_prefix";
    public static final String KEY_OPEN_DRAWACTIVITY_COUNT = "OPEN_DRAWACTIVITY_COUNT";

    /**
     * These paths are relative and sit under a materials folder; BASE_PATH gives the absolute
     * materials directory in the app's external files area.
     */
    public static final String INIT_JSON_PATH = "materials/material_data_source.json";
    public static final String INIT_DATA_JSON_PATH = "materials/data_source.json";
    public static final String VERSION_PATH = "materials/material_version.json";                  //version版本

    public static final String DATA_PATH = "materials/data.zip";                //整个数据包
    public static final String SERVER_HOST = "http://api.example/";
    public static final String GUIDE_HOME = "GUIDE_HOME";
    public static final String GUIDE_DETAILS = "GUIDE_DETAILS_190816";
    public static final String CITYIMAGE_SDCARDPATH = "materials/data/city/";
    public static final String TABIMAGE_SDCARDPATH = "materials/data/tab_icons/";
    /**
     * Image type codes 3 (ad) and 4 (banner) are separate from the unlock type codes 0, 1 and 2
     * below, which describe how an image is unlocked.
     */
    public static final int IMAGE_TYPE_AD = 3;
    public static final int IMAGE_UNLOCK_TYPE_NORMAL = 0;
    public static final int IMAGE_UNLOCK_TYPE_AD = 1;
    public static final int IMAGE_UNLOCK_TYPE_SUBSCRIBE = 2;
    public static final int IMAGE_TYPE_BANNER = 4;
    /**
     * Built once at class load from getExternalFilesDir(null), and it ends with a separator so
     * that file names can be appended directly.
     */
    public static final String BASE_PATH = BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials" + File.separator;

    public static final String ALARM_PUSH_ACTION_2 = "pixel.draw.coloring.number.unicorn.art.ACTION_2";
    /**
     * These templates contain %s and are meant for String.format, which puts an argument in front
     * of the suffix; for instance, the argument "x" gives "x_OPEN_APP".
     */
    public static final String OPEN_APP = "%s_OPEN_APP";
    public static final String WAKE_COUNT = "%s_WAKE_COUNT";
    public static final String SHOW_NOTIFICATION_DATE = "%s_SHOW_NOTIFICATION_DATE";
    public static final String LOTTERY = "%s_LOTTERY";
    public static final String CHECKIN_INFO = "checkin_info";

    public static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";

    public static final String KEY_FIRST_START = "KEY_FIRST_START";

    public static final String FOREGROUND_ACTIVE = "FOREGROUND_ACTIVE";
    public static final String AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT = "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT";
    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";
    public static final String KEY_ISOFFSIDE_PEN = "KEY_ISOFFSIDE_PEN";
    public static final String POP_GUIDE_SUPER_PENQIAN = "POP_GUIDE_SUPER_PENQIAN";
    public static final String MATERIALS_DIR = "materials";

    // 广告位 tu 均以清单中配置的前缀为基准
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());
    public static final int AD_FILTER_REWARD_VIDEO_TU = MATRIX_TU_PREFIX + 201;
    public static final int AD_REWARD_PROPERTY_TU = MATRIX_TU_PREFIX + 202;
    public static final int AD_DRAW_FINISH_TU = MATRIX_TU_PREFIX + 5;
    public static final int AD_TIME_LIMIT_REWARD = MATRIX_TU_PREFIX + 20;
    public static final int AD_DOUBLE_AWARD_TU = MATRIX_TU_PREFIX + 221;

    /**
     * Offset 222 is also used by AD_PROGRESS_DIALOG_GIFT_ALL_GET, so the two names resolve to the
     * same slot id.
     */
    public static final int AD_IN_DRAW_TU_2 = MATRIX_TU_PREFIX + 222;

    public static final int AD_SBML = MATRIX_TU_PREFIX + 223;

    /**
     * TU_FULL_3_TIMES uses the same offset 27, just as TU_REPLAY shares 137 with
     * AD_FULLSCREEN_DRAW_FINISH_PLAY_TU, so each of these pairs holds one value.
     */
    public static final int AD_HOMELIST_3_TIME_CLICK = MATRIX_TU_PREFIX + 27;
    public static final int AD_INFOFLOW_TU = MATRIX_TU_PREFIX + 29;
    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 230;
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 31;
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 280;
    public static final int AD_SHARE_DRAW_TU = MATRIX_TU_PREFIX + 32;
    public static final int AD_FILTER_UNLOCK_STORY_LINE_MATERIAL_TU = MATRIX_TU_PREFIX + 33;
    public static final int AD_DRAWDETAILS_EXIT_STORYLINE = MATRIX_TU_PREFIX + 34;
    public static final int AD_PUZZLE_BOTTOM_BANNER_TU = MATRIX_TU_PREFIX + 35;
    public static final int AD_SWITCH_INFO_FLOW_TU = MATRIX_TU_PREFIX + 93;
    public static final int AD_SWITCH_INFO_FLOW_TU_NEW = MATRIX_TU_PREFIX + 193;

    public static final int AD_BACKUP_INTERACTION_AD = MATRIX_TU_PREFIX + 37;

    public static final int AD_DRAW_BOTTOM_BANNER_NATIVE_TU = MATRIX_TU_PREFIX + 41;
    public static final int AD_SHAKE_BUTT_REWARD_TU = MATRIX_TU_PREFIX + 281;
    public static final int AD_SHAKE_BUTT_REWARD_NEW_TU = MATRIX_TU_PREFIX + 295;
    public static final int AD_SHAKE_BUTT_REWARD_NEW_TU_EZ = MATRIX_TU_PREFIX + 78;
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;
    public static final int AD_HOME_NAGA_ICON_TU = MATRIX_TU_PREFIX + 86;
    public static final int AD_DRAW_NAGA_ICON_TU = MATRIX_TU_PREFIX + 79;
    public static final int AD_HOME_LIST_TU = MATRIX_TU_PREFIX + 811;
    public static final int AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 70;
    public static final int AD_AUTO_DRAW_TU = MATRIX_TU_PREFIX + 287;
    public static final int AD_PROGRESS_DIALOG_GIFT_ALL_GET = MATRIX_TU_PREFIX + 222;
    public static final int AD_SPECIAL_TU_1 = MATRIX_TU_PREFIX + 290;
    public static final int AD_SPECIAL_TU_2 = MATRIX_TU_PREFIX + 291;
    public static final int AD_LOTTERY_REWARD_TU = MATRIX_TU_PREFIX + 602;
    public static final int AD_LOTTERY_NATIVE_TU = MATRIX_TU_PREFIX + 603;
    public static final int AD_FULLSCREEN_TAB_CHANGE_TU = MATRIX_TU_PREFIX + 604;
    public static final int AD_LOTTERY_DOOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 213;
    public static final int AD_LOTTERY_DOOUBLE_COMMERCIAL_TU = MATRIX_TU_PREFIX + 114;
    public static final int AD_FULLSCREEN_DRAW_FINISH_PLAY_TU = MATRIX_TU_PREFIX + 137;
    public static final int AD_DRAW_FINISH_PLAY_TU = MATRIX_TU_PREFIX + 138;
    public static final int AD_TEST2_5_BOMB_FULL_TU = MATRIX_TU_PREFIX + 141;
    public static final int AD_TEST_11_BOMB_TU = MATRIX_TU_PREFIX + 224;
    public static final int AD_BUCKTET_REWARD_PROPERTY_TU = MATRIX_TU_PREFIX + 912;

    /**
     * A single static map is shared by every caller; ConcurrentHashMap allows access from several
     * threads but rejects null keys and values.
     */
    public static final Map<String, Object> mInfoFlowAdMap = new ConcurrentHashMap<>();

    /**
     * Both links are read from string resources at class load, so they follow the resource
     * configuration in effect when the class is first initialized.
     */
    public static final String PRIVACY_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);

    public static final String USER_AGREEMENT_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);

    public static final int TU_BUY_TICKET = MATRIX_TU_PREFIX + 225;
    public static final int TU_UNLOCK_IMAGE = MATRIX_TU_PREFIX + 226;
    public static final int TU_GET_RED = MATRIX_TU_PREFIX + 702;
    public static final int TU_REPLAY = MATRIX_TU_PREFIX + 137;
    public static final int TU_FULL_3_TIMES = MATRIX_TU_PREFIX + 27;
}
