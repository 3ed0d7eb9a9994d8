/*
 * Maps a city keyword to a drawable resource id by exact string comparison, returning 0 when
 * nothing matches.
 */
package com.daltedex.module_pixelpaint.util;

import android.text.TextUtils;

import com.daltedex.module_pixelpaint.R;

public class CityResUtil {

    /**
     * Returns 0 for null, empty or unknown keywords, and 0 is never a valid resource id, so
     * callers can test for it; a keyword with surrounding spaces or extra characters also gives 0.
     */
    public static int getRes(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return 0;
        }

        if (keyWord.equals("三亚")) {
            return R.drawable.rich_sanya;
        } else if (keyWord.equals("北京")) {
            return R.drawable.rich_beijing;
        } else if (keyWord.equals("成都")) {
            return R.drawable.rich_chengdu;
        } else if (keyWord.equals("重庆")) {
            return R.drawable.rich_chongqing;
        } else if (keyWord.equals("西安")) {
            return R.drawable.rich_xian;
        } else if (keyWord.equals("厦门")) {
            return R.drawable.rich_xiamen;
        } else if (keyWord.equals("杭州")) {
            return R.drawable.rich_hangzhou;
        } else if (keyWord.equals("黄山")) {
            return R.drawable.rich_huangshan;
        } else if (keyWord.equals("南京")) {
            return R.drawable.rich_nanjing;
        } else if (keyWord.equals("上海")) {
            return R.drawable.rich_shanghai;
        }

        return 0;
    }

}
