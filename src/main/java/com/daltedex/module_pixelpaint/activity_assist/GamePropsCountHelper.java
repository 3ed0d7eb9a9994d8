/*
 * Keeps each prop's count in preferences under a fixed prefix plus the prop id, so every instance
 * and every restart sees the same stock. The award multiplier lives only in the singleton's memory
 * and starts at 1 in a new process.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Prop stock per GameProps type, kept in preferences, and the props an award gives. During a
 * double-award round every award counts twice.
 */
public class GamePropsCountHelper {
    /**
     * Award code of a watched reward video: 2 props.
     */
    public static final int AWARD_REWARD_VIDEO = 101;
    private static final String KEY_PROP_STORAGE = "game_prop_storage_";
    private static GamePropsCountHelper sInstance;
    /**
     * 1 normally, 2 between startDoubleAward and resetAwardMulti.
     */
    private int mAwardMulti = 1;

    public static synchronized GamePropsCountHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GamePropsCountHelper();
        }
        return sInstance;
    }

    public int getPropStorage(int prop) {
        return PrefUtil.getKeyInt(KEY_PROP_STORAGE + prop, 0);
    }

    public void savePropStorage(int prop, int count) {
        PrefUtil.setKey(KEY_PROP_STORAGE + prop, count);
    }

    public synchronized void useOneProp(int prop) {
        int count = getPropStorage(prop);
        // Never goes below zero: using a prop with none left changes nothing.
        if (count > 0) {
            savePropStorage(prop, count - 1);
        }
    }

    public synchronized void addAwardProp(int prop, int count) {
        // Read and write happen under the lock, so two adds on this instance can't lose one.
        savePropStorage(prop, getPropStorage(prop) + count);
    }

    public int getAwardCount(int code) {
        // Example: a reward video during a double round gives 2 * 2 = 4; any other code outside
        // one gives 1.
        return (code == AWARD_REWARD_VIDEO ? 2 : 1) * mAwardMulti;
    }

    public void sendAwardProp(int prop, int code) {
        addAwardProp(prop, getAwardCount(code));
    }

    public void startDoubleAward() {
        mAwardMulti = 2;
    }

    public void resetAwardMulti() {
        mAwardMulti = 1;
    }
}
