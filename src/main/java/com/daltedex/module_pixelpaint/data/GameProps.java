/*
 * Defines integer ids for game props, picks random props and maps a prop id to its drawable
 * resource. The constants run from 0 to 8, but getPropResId has an icon only for ids 0 to 5.
 */
package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Random;

/**
 * 道具类，用来做数据的提供
 */
public class GameProps {

    public static final int BOMB = 0;
    public static final int MAGIC_ERASER= 1;
    public static final int PROMPT = 2; // 提示
    public static final int PROTECT = 3; // 保护
    public static final int BUCKET = 4;

    public static final int SBML_CHANCE = 5;

    public static final int BOMB_5 = 6;
    public static final int BOMB_11 = 7;

    public static final int PERSPECTIVE_GLASS = 8;  // 透视镜

    /**
     * With SOURCE retention and no members, this annotation only marks int parameters such as the
     * one in getPropResId and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GAMEPROP {
    }

    public static int getRandomProp() {
        // nextInt(BOMB + 5) is nextInt(5), giving 0 to 4. The result is therefore one of BOMB,
        // MAGIC_ERASER, PROMPT, PROTECT or BUCKET, never SBML_CHANCE or a higher id.
        return BOMB + new Random().nextInt(BOMB + 5);
    }

    public static int getRandomPropForStoryLine() {
        // Picks BOMB or PROMPT, each with a chance of one half.
        int i = new Random().nextInt(2);
        return i == 0 ? BOMB : PROMPT;
    }

    public static int getPropResId(@GameProps.GAMEPROP int prop) {
        int resId = 0;
        switch (prop) {
            case BOMB:
                resId = R.drawable.penqiang_icon;
                break;
            case MAGIC_ERASER:
                resId = R.drawable.mofabang_icon;
                break;
            case PROMPT:
                resId = R.drawable.light;
                break;
            case PROTECT:
                resId = R.drawable.pen_protect_icon;
                break;
            case BUCKET:
                resId = R.drawable.youqitong_icon;
                break;
            case SBML_CHANCE:
                resId = R.drawable.checkin_sbml_icon;
                break;
            // These ids, like any unknown value, leave resId at 0.
            case PERSPECTIVE_GLASS:
            case BOMB_5:
            case BOMB_11:
                break;
            default:
                break;
        }
        return resId;
    }
};
