/*
 * One cell of a lottery panel: an award image and text inflated into this frame, with a background
 * that shows whether the cell has focus. bind fills the cell, and setFocus switches the background
 * between the selected and normal drawables. Because of this, any later bind call resets a focused
 * cell to the normal background.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

public class LotteryPanelItemView extends FrameLayout implements ItemView {


    public LotteryPanelItemView(Context context) {
        this(context, null);
    }

    public LotteryPanelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryPanelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_panel_item, this);

        mImgAward = findViewById(R.id.img_award);
        mTxtAward = findViewById(R.id.txt_award);
    }


    private ImageView mImgAward;
    private TextView mTxtAward;

    /**
     * Ignores data and only restores the normal background.
     */
    public void bind(Object data) {
        setBackgroundResource(R.drawable.bg_panel_item_view);
    }

    public void bind(int drawable, String description) {
        // A drawable of -1 means text only: the image is hidden and the description is still
        // shown.
        if (drawable == -1) {
            mImgAward.setVisibility(GONE);
            mTxtAward.setText(description);
            setBackgroundResource(R.drawable.bg_panel_item_view);
        } else {
            mImgAward.setVisibility(VISIBLE);
            mImgAward.setImageDrawable(getResources().getDrawable(drawable));
            mTxtAward.setText(description);
            setBackgroundResource(R.drawable.bg_panel_item_view);
        }
    }

    @Override
    public void setFocus(boolean isFocused) {
        if (isFocused) {
            setBackgroundResource(R.drawable.bg_lucky_view_selected_new);
        } else {
            setBackgroundResource(R.drawable.bg_panel_item_view);
        }
    }
}
