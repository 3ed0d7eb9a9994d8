package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The city page's cards in two columns: even positions on the left, odd on the right. Each list
 * needs its own instance.
 */
public class PlaceLayoutManager extends GridLayoutManager {

    private PlaceLayoutManager(Context context) {
        super(context, 2);
    }

    public static PlaceLayoutManager getInstance(Context context) {
        return new PlaceLayoutManager(context);
    }
}
