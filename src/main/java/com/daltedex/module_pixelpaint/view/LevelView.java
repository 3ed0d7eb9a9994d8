/*
 * Shows a city's level as "Lv.N" text with a progress bar, both read from ModelManager for the
 * city name passed to bind().
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityLevel;

public class LevelView extends FrameLayout {

    private TextView tvLevel;

    private ProgressBar pbLevel;

    private final int START = 15;

    private final int MAX = 100;

    private String mCityName;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_level, this);
        tvLevel = findViewById(R.id.tv_level);
        pbLevel = findViewById(R.id.pb_level);
    }

    public void bind(String cityName) {
        mCityName = cityName;
        CityLevel cityLevel = ModelManager.getInstance().getCityLevel(mCityName);
        tvLevel.setText("Lv." + cityLevel.currentLevel);

        // The fraction is scaled to 0–100, offset by 15 and capped at 115, then truncated to an
        // int. For example, 0 gives 15, 0.337 gives 48, and 1.2 gives 135, which is capped to 115.
        int progress = (int) (cityLevel.progress * MAX + START);
        if (progress > START + MAX) {
            progress = START + MAX;
        }
        pbLevel.setProgress(progress);
    }
}
