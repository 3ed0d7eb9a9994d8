/*
 * Plays short sound effects through a SoundPool and background tracks through lazily created
 * MediaPlayers, with on/off switches kept in preferences. A single instance comes from
 * getSoundManager. The context passed on the first call loads the effects, and each later call
 * replaces the static context that playLongBgm uses to create players. Background tracks are
 * paused rather than released, so a later playLongBgm with the same id resumes the existing
 * player. The effect switch is read once at construction, while the music switch is reread from
 * preferences on every playLongBgm.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.PrefKeys;

import java.util.HashMap;

public class SoundManager {
    private static SoundManager soundManager = null;
    MediaPlayer homeBgmPlayer = null;
    MediaPlayer drawBgmPlayer = null;
    MediaPlayer drawGuidePlayer = null;
    /**
     * Maps the id constants to sample ids returned by SoundPool.load; only ITEM_CLICK is ever put
     * here, so every other effect id plays nothing through playShort.
     */
    HashMap<Integer,Integer> soundMap = new HashMap<>();
    SoundPool pool;
    public static Context context;
    private boolean mPlayShort = PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND_EFFECT, true);
    /**
     * These ids are shared by the effect and track methods; playLongBgm and stopLongBgm act only
     * on HOME_BGM, PAINT_BGM and DRAW_GUIDE_DUBBING and ignore the rest.
     */
    public static final int HOME_BGM = 0;
    public static final int PAINT_BGM = 1;
    public static final int THROUGH = 2;
    public static final int RIGHT_1 = 3;
    public static final int ITEM_BOMB = 4;
    public static final int ITEM_HINT = 5;
    public static final int ITEM_MAGICERASER = 6;
    public static final int ITEM_SHIELD = 7;
    public static final int PAINT_CHOOSE_COLOR = 8;
    public static final int PAINT_CHOOSE_ERASER = 9;
    public static final int PAINT_COLOR = 10;
    public static final int RIGHT_2 = 11;
    public static final int RIGHT_3 = 12;
    public static final int RIGHT_4 = 13;
    public static final int NORMAL_CLICK = 14;
    public static final int SPECIAL_CLICK = 15;
    public static final int SHARE_SAVE = 16;
    public static final int SHARE_SHARE = 17;
    public static final int HOME_CHOOSE = 18;
    public static final int HOME_SCROLL = 19;
    public static final int DRAW_GUIDE_DUBBING = 20;
    public static final int ITEM_CLICK = 21;

    SoundManager(Context context){
        // API 21 and later use the builder, while older releases use the constructor with the
        // music stream and quality 5; both allow 20 streams at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(20);
            pool = builder.build();
        } else {
            pool = new SoundPool(20, AudioManager.STREAM_MUSIC, 5);
        }
        // With a null context the pool still exists but no sample is loaded, which leaves soundMap
        // empty.
        if(context == null){
            return;
        }
         soundMap.put(ITEM_CLICK, pool.load(context, R.raw.item_click, 1));
    }

    public static SoundManager getSoundManager(Context context){
        if (soundManager == null){
            // Only the first call constructs the instance, so its context decides whether the
            // click sample is loaded; a null context here means no effects even if later calls
            // pass one.
            soundManager = new SoundManager(context);
        }
        soundManager.context = context;
        return soundManager;
    }


    /**
     * An id not loaded into soundMap plays nothing. This method does not check mPlayShort.
     */
    public void playShort(int voiceId) {
        if (!soundMap.containsKey(voiceId)) return;
        // Plays at 0.8 volume on each channel, priority 1, no loop and normal rate.
        pool.play(soundMap.get(voiceId), 0.8f, 0.8f, 1, 0, 1);
    }

    public void playLongBgm(int soundId) {
        if(context == null){
            return;
        }
        if(soundId == -1){
            return;
        }
        // The music switch is read on every call, so a change made by switchBGM takes effect on
        // the next request; it defaults to on.
        boolean canPlay = PrefUtil.getKeyBoolean(PrefKeys.SETTING_SOUND, true);
        TLog.i(SoundManager.class, "playBgm  = [%s]", canPlay);
        if (!canPlay){
            return;
        }

        switch (soundId) {
            case HOME_BGM:
                // A track that is already playing is left alone, so repeated calls do not restart
                // it.
                if (homeBgmPlayer != null && homeBgmPlayer.isPlaying())
                    return;
                if (homeBgmPlayer == null) {
                    homeBgmPlayer = MediaPlayer.create(context, R.raw.home_bgm);
                    if (homeBgmPlayer == null){
                        return;
                    }
                    // The home track runs at half volume and loops until it is paused.
                    homeBgmPlayer.setVolume(.5f, .5f);
                    homeBgmPlayer.setLooping(true);
                    homeBgmPlayer.start();
                }
                else {
                    homeBgmPlayer.start();
                }
                break;
            case PAINT_BGM:
                if (drawBgmPlayer != null && drawBgmPlayer.isPlaying())
                    return;
                if (drawBgmPlayer == null) {

                    drawBgmPlayer = MediaPlayer.create(context, R.raw.paint_bgm2);
                    if (drawBgmPlayer == null){
                        return;
                    }
                drawBgmPlayer.setVolume(1f, 1f);
                    drawBgmPlayer.setLooping(true);
                drawBgmPlayer.start();
                } else {
                    drawBgmPlayer.start();
                }
                break;
            case DRAW_GUIDE_DUBBING:
                if (drawGuidePlayer != null && drawGuidePlayer.isPlaying())
                    return;
                if (drawGuidePlayer == null) {
                    drawGuidePlayer = MediaPlayer.create(context, R.raw.guide_page_dubbing);
                    if (drawGuidePlayer == null){
                        return;
                    }
                    drawGuidePlayer.setVolume(1f, 1f);
                    // The guide dubbing plays once; a later call finds the player non-null and
                    // calls start on it again.
                    drawGuidePlayer.setLooping(false);
                    drawGuidePlayer.start();
                } else {
                    drawGuidePlayer.start();
                }
                break;
            default:
                break;
        }
    }

    public void playClickSound() {
        // Clicks are gated by the in-memory effect switch, which switchShort updates.
        if (mPlayShort)
            playShort(ITEM_CLICK);
    }

    public void stopLongBgm(int soundId) {
        if (soundId == -1){
            return;
        }
        doStopLongBgm(soundId);
    }

    private void doStopLongBgm(int soundId) {
        switch (soundId) {
            case HOME_BGM:
                if (homeBgmPlayer != null) {
                    // pause keeps the player and its position, so the next playLongBgm resumes
                    // rather than recreating it.
                    homeBgmPlayer.pause();
                }
                break;
            case PAINT_BGM:
                if (drawBgmPlayer != null) {
                    drawBgmPlayer.pause();
                }
                break;
            case DRAW_GUIDE_DUBBING:
                if (drawGuidePlayer != null) {
                    drawGuidePlayer.pause();
                }
                break;
            default:
                break;
        }
    }

    public void switchBGM(boolean on) {
        // The preference is written first because playLongBgm reads that key and would return
        // early if it were still off.
        PrefUtil.setKey(PrefKeys.SETTING_SOUND, on);

        if (on) {
            playLongBgm(SoundManager.HOME_BGM);
        } else {
            stopLongBgm(SoundManager.HOME_BGM);
        }
    }

    public void switchShort (boolean on){
        // Both the field and the preference are updated, so the change applies at once and is also
        // what a newly constructed instance reads.
        mPlayShort = on;
        PrefUtil.setKey(PrefKeys.SETTING_SOUND_EFFECT, on);
    }
}
