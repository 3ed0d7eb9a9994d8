/*
 * Meant to be built through getInstance, which stores the CityLevel as a serializable argument.
 * init reads it back and fills the two text views found in initView, and the OK button dismisses
 * the dialog.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.CityLevel;

/**
 * Tells the player that a city reached a new level.
 */
public class UpgradeDialog extends CommonDialog {
    private static final String ARG_LEVEL = "level";
    private TextView mTvLevel;
    private TextView mTvTip;

    public static UpgradeDialog getInstance(CityLevel cityLevel) {
        UpgradeDialog dialog = new UpgradeDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LEVEL, cityLevel);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_upgrade;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvLevel = view.findViewById(R.id.tv_level);
        mTvTip = view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // getArguments() is null for an instance not built by getInstance, so this line would
        // throw.
        CityLevel cityLevel = (CityLevel) getArguments().getSerializable(ARG_LEVEL);
        // For currentLevel 3 the text is Lv.3. The tip is the city name followed by a fixed
        // suffix.
        mTvLevel.setText("Lv." + cityLevel.currentLevel);
        mTvTip.setText(cityLevel.cityName + "升级啦！");
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
