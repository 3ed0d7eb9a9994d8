/*
 * Keeps the lottery's exchange count and the missions that earn it, all stored through PrefUtil
 * and cached in a lazily created singleton. Daily check-in and watch-video tasks are keyed by the
 * day string and task type. Finishing such a task, an image mission slot or the city mission adds
 * one exchange count, and useExchangeCount spends one. Four image slots hold positions into
 * ModelManager's mission image list, and a fifth key holds the city mission position. Static
 * helpers decide whether the access dialog is shown for a chance type and find the
 * AppCompatActivity behind a Context.
 */
package com.daltedex.module_pixelpaint.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.WindowManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.LotteryAccessDialogNew;
import com.daltedex.module_pixelpaint.util.DateUtil;

public class LotteryHelper {
    private static LotteryHelper sInstance;

    private static final String MISSION_1 = "lottery_mission_1";
    private static final String MISSION_2 = "lottery_mission_2";
    private static final String MISSION_3 = "lottery_mission_3";
    private static final String MISSION_4 = "lottery_mission_4";
    private static final String MISSION_5 = "lottery_mission_5";
    /**
     * Only the four image slot keys are here; MISSION_5 holds the city mission, so loops over this
     * array and its length of 4 cover image slots only.
     */
    private static final String[] ALL_MISSIONS = new String[]{MISSION_1, MISSION_2, MISSION_3, MISSION_4};

    /**
     * The stored exchange count reads as 1 when the key is absent (see getExchangeCount).
     */
    private static final String KEY_HAVEEXCHANGE_COUNT = "have_exchange_count";

    /**
     * Each chance type gets its own "already checked" flag, built from KEY_PRE plus the number,
     * and its own dialog tag from getTag.
     */
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_EXIT_DRAW = 1;
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_CLICK_BACK = 2; // 点击返回键
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_CLOSE_LOCK = 3;
    public static final int SHOW_LOTTERY_DIALOG_CHANCE_CLICK_TAB_2 = 4;

    public static final String FIRST_START_TIME = "tp_app_first_startup_time";

    /**
     * These are the Integer half of the Pairs returned by the image and city mission getters.
     */
    public static final int STATUS_GO = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_FINISH = 2;

    /**
     * Daily targets returned as res[1]: this one for watch-video, mOtherTaskCount for check-in and
     * any other type.
     */
    private final int mWtachVideoCount =9999 ;
    private final int mOtherTaskCount = 1;

    /**
     * -1 means today's value has not yet been read from prefs; getTaskProgress fills it and resets
     * it when the day changes.
     */
    private int mCurCheckInTask = -1;
    private int mCurWatchVideoTask = -1;
    /**
     * -1 means not loaded yet; getExchangeCount replaces it with the stored value.
     */
    private int iExchangeCount= -1;
    /**
     * The day the two cached task counts belong to; on another day they are read anew.
     */
    private String mTaskDay;

    private static final String KEY_PRE = "show_lottery_dialog_chance_type_pre_";

    public enum LotteryTaskType {
        TaskTypeNone,
        TaskTypeCheckIn,
        TaskTypeWatchVideo,
    }

    public LotteryTaskType mCurrentTaskType = LotteryTaskType.TaskTypeNone;

    /**
     * Returns true only when all four checks pass: check-in and watch-video counts have reached
     * their targets, the largest image slot position is at least the image count, and the city
     * position is at least the city count.
     */
    public boolean isCompleteAllTask(){
        int[] checkCount = getTaskProgress(LotteryTaskType.TaskTypeCheckIn);
        int[] videoCount = getTaskProgress(LotteryTaskType.TaskTypeWatchVideo);
        if (checkCount[0] < checkCount[1]){
            return false;
        }

        if (videoCount[0] < videoCount[1]){
            return false;
        }

        if(getMaxMissionPosition() < ModelManager.getInstance().getAllImageCount()){
            return false;
        }

        if(PrefUtil.getKeyInt(MISSION_5, 1) < ModelManager.getInstance().getAllCityCount()){
            return false;
        }
        return true;
    }

    /**
     * Double-checked lazy creation; the first creation loads the stored exchange count so the add
     * and use methods start from it rather than -1.
     */
    public static LotteryHelper get() {
        if (sInstance == null) {
            synchronized (ImageDataHelper.class) {
                if (sInstance == null) {
                    sInstance = new LotteryHelper();
                    sInstance.getExchangeCount();
                }
            }
        }
        return sInstance;
    }

    /**
     * Changes the cached count and writes it straight through, so prefs and field stay equal.
     */
    public void addExchangeCount(){
        iExchangeCount++;
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT,  iExchangeCount);
    }

    /**
     * Counts below 1 are ignored, so this overload never lowers the count.
     */
    public void addExchangeCount(int count){
        if (count < 1){
            return;
        }
        iExchangeCount += count;
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT,  iExchangeCount);
    }

    /**
     * Returns false and writes nothing when the count is 0 or below; otherwise spends one and
     * persists it.
     */
    public boolean useExchangeCount(){
        if(iExchangeCount <= 0){
            return false;
        }
        iExchangeCount--;
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT,  iExchangeCount);

        return true;
    }

    public int getExchangeCount(){
        if (iExchangeCount == -1){
            // A fresh install with no stored value starts with one exchange.
            iExchangeCount = PrefUtil.getKeyInt(KEY_HAVEEXCHANGE_COUNT, 1);
        }
        return iExchangeCount;
    }

    /**
     * Returns {done, target} for the task type. The prefs key joins the day and the enum name, for
     * example "LotteryTaskProgress_" + today + "TaskTypeCheckIn".
     */
    public int[] getTaskProgress(LotteryTaskType taskType) {
        int[] res = new int[]{0, 0};
        String today = DateUtil.today();
        if (!today.equals(mTaskDay)) {
            mTaskDay = today;
            mCurCheckInTask = -1;
            mCurWatchVideoTask = -1;
        }
        int task =  PrefUtil.getKeyInt( "LotteryTaskProgress_" + today + taskType, 0);
        res[0] = task;
        switch (taskType) {
            case TaskTypeCheckIn:{
                res[1] = mOtherTaskCount;
                // After the day's first read the cached field wins over prefs. addTaskCount updates
                // both so they stay equal.
                if (mCurCheckInTask== - 1){
                    mCurCheckInTask = task;
                }else {
                    res[0] = mCurCheckInTask;
                }
                break;
            }

            case TaskTypeWatchVideo: {
                res[1] = mWtachVideoCount;
                if (mCurWatchVideoTask== - 1){
                    mCurWatchVideoTask = task;
                }else {
                    res[0] = mCurWatchVideoTask;
                }
                break;
            }
            // TaskTypeNone reads its count from prefs with no cache and a target of 1.
            default:{
                res[1] = mOtherTaskCount;
            }
            break;
        }
        return res;
    }

    public void addTaskCount(LotteryTaskType taskType) {
        // Called first so that the day caches are reset or filled before they are updated below;
        // after it the watch-video cache equals status.
        int[] task = getTaskProgress(taskType);
        String today = DateUtil.today();
        String key = "LotteryTaskProgress_" + today + taskType;
        int status = task[0];
        switch (taskType) {
            case TaskTypeCheckIn:
                // First check-in of the day: status 0 is below 1, so 1 is stored and one exchange
                // earned; a second call reads 1 and does nothing.
                if (status < mOtherTaskCount) {
                    status = 1;
                    PrefUtil.setKey(key, status);
                    mCurCheckInTask =1;
                    addExchangeCount();
                }
                break;
            case TaskTypeWatchVideo: {
                if (status < mWtachVideoCount) {
                    // Prefs and cache both move from status to status + 1, and each step earns one
                    // exchange until the target is reached.
                    PrefUtil.setKey(key, status + 1);
                    mCurWatchVideoTask++;
                    addExchangeCount();
                }
                break;
            }
            default:
                break;
        }
    }



    /**
     * Returns true once showAccessDialog returns without a BadTokenException, and false when the
     * checks say no.
     */
    public static boolean showDialogIfNecessary(Context context, int chanceType) {
        if (!needShowDialog(chanceType)) {
            return false;
        }
        try {
            showAccessDialog(context, chanceType);
            return true;
        } catch (WindowManager.BadTokenException e) {
            // the host window is gone; the dialog cannot be shown
        }
        return false;
    }

    /**
     * Returns false when the lottery is off, the user has entered it, or this chance type was
     * already checked. Otherwise it marks the type checked and returns true only within one day of
     * the first startup time; with no stored time the default 0 makes the gap far larger than a
     * day.
     */
    private static boolean needShowDialog(int chanceType) {
        if(!PixelPaintExpEntry.canShowLottery()){
            return false;
        }
        if (PrefUtil.getKeyBoolean(Constants.KEY_HAS_ENTER_LOTTERY, false)) {
            return false;
        }
        // For example, chance type 2 gives "show_lottery_dialog_chance_type_pre_2".
        String key = String.format("%s%s",KEY_PRE, chanceType);
        if (PrefUtil.getKeyBoolean(key, false)) {
            return false;
        }

        boolean result = false;
        if (System.currentTimeMillis() - PrefUtil.getKeyLong(FIRST_START_TIME, 0L) < DateUtils.DAY_IN_MILLIS) {
            result = true;
        }

        // Written whether result is true or false, so each chance type that gets this far is
        // checked only once.
        PrefUtil.setKey(key, true);
        return result;
    }

    /**
     * Returns without showing when no activity is found; the fragment is created with the tag for
     * the chance type.
     */
    private static void showAccessDialog(Context context, int chanceType) {
        AppCompatActivity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        PrefUtil.setKey("lottery_dialog", false);
        LotteryAccessDialogNew.getInstance(getTag(chanceType)).show(activity.getSupportFragmentManager(), "LotteryAccessDialogNew");
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an AppCompatActivity appears;
     * returns null for a null context or a chain that ends without one.
     */
    public static AppCompatActivity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) return (AppCompatActivity) context;
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    ////////////////////////////////four pixel picture mission//////////////////////////////////////
    private int getMaxMissionPosition() {
        // Each slot's default position is its index i (0 to 3), as in getImageMissionByPosition,
        // and max starts at slot 4's default, so the result is never below 3.
        int max = 3;
        for (int i = 0; i < ALL_MISSIONS.length; i++) {
            int status = PrefUtil.getKeyInt(ALL_MISSIONS[i], i);
            if (max < status) {
                max = status;
            }
        }
        return max;
    }

    /**
     * Positions 1 to 4 pick a slot; any other position falls back to slot 1's key and default.
     */
    public Pair<ImageModel, Integer> getImageMissionByPosition(int position) {
        int status = STATUS_GO;
        int defaultValue = 0;
        String key = MISSION_1;
        switch (position) {
            case 1:
                key = MISSION_1; defaultValue = 0; break;
            case 2:
                key = MISSION_2; defaultValue = 1; break;
            case 3:
                key = MISSION_3; defaultValue = 2; break;
            case 4:
                key = MISSION_4; defaultValue = 3; break;
        }

        int activePosition =  PrefUtil.getKeyInt(key, defaultValue);
        String id = ModelManager.getInstance().getImageByMissionPostion(activePosition);
        // When the slot's position yields an empty id, the slot is finished and the image four
        // positions back is shown instead, for example position 6 for position 10.
        if (TextUtils.isEmpty(id)) {
            status = STATUS_FINISH;
            activePosition = activePosition - ALL_MISSIONS.length;
            id = ModelManager.getInstance().getImageByMissionPostion(activePosition);
        }
        ImageModel imageModel = ModelManager.getInstance().getImageByMaterialId(id);
        ImageModel imageInfo = DbImageModel.findByIdSync(id);
        // Fully painted progress (1.0 or more) turns GO into DONE; a FINISH status is kept.
        if (imageInfo != null && imageInfo.progress >= 1.0f && status == STATUS_GO) {
            status = STATUS_DONE;
        }
        return new Pair<>(imageModel, status);
    }

    /**
     * The city position starts at 1. An empty city name means FINISH and shows the previous
     * position's city; an unknown city falls back to the last city in the list when there is one.
     */
    public Pair<CityModel, Integer> getCityMissionByPosition() {
        int activePosition = PrefUtil.getKeyInt(MISSION_5, 1);
        int status = STATUS_GO;
        String cityName = ModelManager.getInstance().getCityByMissionPosition(activePosition);
        if (TextUtils.isEmpty(cityName)) {
            status = STATUS_FINISH;
            cityName = ModelManager.getInstance().getCityByMissionPosition(activePosition - 1);
        }
        CityModel city = ModelManager.getInstance().getCityByName(cityName);
        if(null == city){
            int cityCount = ModelManager.getInstance().getAllCityCount();
            if (0 != cityCount){
                city = ModelManager.getInstance().getCurrentAllCities().get(cityCount - 1);
            }
        }
        // A cityLockType of 0 turns GO into DONE.
        if (city != null && city.cityLockType == 0 && status == STATUS_GO) {
            status = STATUS_DONE;
        }
        return new Pair<>(city, status);
    }

    public void completeCityMission() {
        // Raises the position with no upper bound; getCityMissionByPosition reports FINISH once
        // the name comes back empty.
        PrefUtil.setKey(MISSION_5, PrefUtil.getKeyInt(MISSION_5, 1) + 1);
        addExchangeCount();
    }

    /**
     * Moves the slot to the next unassigned position (max + 1) so the four slots never share one.
     * Once max + 1 reaches the image count, the slot adds 4 instead and runs past the end, to the
     * image count at least, so a lagging slot lands on no image another slot holds. Example with
     * 10 images and slots at 5,6,7,8: finishing slot 1 gives 9, then finishing slot 2 gives 6 + 4
     * = 10, which reads as FINISH; with slots at 3,7,8,9, finishing slot 1 gives 10, not 7.
     */
    public void completeImageMission(int positoin) {
        String key =  MISSION_1;
        int defaultValue = 0;
        switch (positoin) {
            case 1:
                key = MISSION_1; defaultValue = 0; break;
            case 2:
                key = MISSION_2; defaultValue = 1; break;
            case 3:
                key = MISSION_3; defaultValue = 2; break;
            case 4:
                key = MISSION_4; defaultValue = 3; break;
        }
        // Read with the slot's default, so a slot never stored before starts from its index.
        int activePosition = PrefUtil.getKeyInt(key, defaultValue);
        int maxPosition = getMaxMissionPosition();

        if(maxPosition + 1 >=ModelManager.getInstance().getAllImageCount()){
            activePosition = Math.max(activePosition + ALL_MISSIONS.length, ModelManager.getInstance().getAllImageCount());
        } else {
            activePosition = maxPosition + 1;
        }

        PrefUtil.setKey(key, activePosition);
        // Every completed image slot earns one exchange.
        addExchangeCount();
    }

    /**
     * Maps a chance type to the dialog tag; unknown types give an empty string.
     */
    public static String getTag(int chanceType) {
        if (chanceType == SHOW_LOTTERY_DIALOG_CHANCE_EXIT_DRAW) {
            return "left_btn_exit_draw";
        } else if (chanceType == SHOW_LOTTERY_DIALOG_CHANCE_CLICK_BACK) {
            return "click_system_back_btn";
        } else if (chanceType == SHOW_LOTTERY_DIALOG_CHANCE_CLOSE_LOCK) {
            return "click_close_lock";
        } else if (chanceType == SHOW_LOTTERY_DIALOG_CHANCE_CLICK_TAB_2) {
            return "click_gushiji_tab";
        }
        return "";
    }

    /**
     * Credits the prop drawn in the props lottery; each draw wins one.
     */
    public void awardProp(int type) {
        GamePropsCountHelper.getInstance().addAwardProp(type, 1);
    }
}
