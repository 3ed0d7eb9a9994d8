/*
 * Shows a short name as a row of separate rounded tiles, one per character, inside a horizontal
 * container inflated from a layout. setText checks the length and then adds one styled text view
 * per character.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_pixelpaint.R;

public class CityNameView extends FrameLayout {
    private LinearLayout mContainer;

    public CityNameView(@NonNull Context context) {
        this(context, null);
    }

    public CityNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityNameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_city_name, this);
        mContainer = findViewById(R.id.container);

        // Set to horizontal here so the tiles lay out left to right whatever the layout file
        // declares.
        mContainer.setOrientation(LinearLayout.HORIZONTAL);

    }

    public void setText(String nameStr){
        if (nameStr == null)
            return;
        // Names that are empty or longer than 5 characters are ignored, and nothing is added.
        if (nameStr.length() < 1 || nameStr.length() > 5)
            return;

        // Views from earlier calls are not removed, so each accepted call appends its tiles after
        // any existing ones.
        for (int i = 0, len = nameStr.length(); i < len; i++){
            String oneChar = nameStr.substring(i, i + 1);
            // Each tile is fixed at 33 by 48 dp with a 2 dp right margin, so five characters take
            // 175 dp of width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimentionUtil.dp2px(33), DimentionUtil.dp2px(48));
            HanRoundedTextView nameTv = new HanRoundedTextView(getContext());
            nameTv.setText(oneChar);
            nameTv.setGravity(Gravity.CENTER);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            nameTv.setTextColor(Color.parseColor("#ffffff"));
            nameTv.setBackgroundResource(R.drawable.rich_bg_name);

            layoutParams.rightMargin = DimentionUtil.dp2px(2);
            layoutParams.gravity = Gravity.CENTER;
            mContainer.addView(nameTv, layoutParams);
        }
    }
}
