package com.daltedex.module_pixelpaint;

import android.os.Bundle;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_pixelpaint.fragment.HomeFragment;

/**
 * The module's start: shows the city pager. Its switches tell the screens whether ads (and with
 * them the locked cities, images and the puzzle hint) and the lottery are on.
 */
public class PixelPaintExpEntry extends BaseAppCompatActivity {

    public static boolean shouldShowAd() {
        return true;
    }

    public static boolean canShowLottery() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HomeFragment.newInstance(null, null))
                    .commit();
        }
    }
}
