/*
 * Overlay that shows a blank layer with a positioned card on top of it. bindImage places and
 * scales the card but keeps it hidden. showBlank fades the blank layer in and reveals the card,
 * and hideBlank hides both. Taps on the root are logged and consumed, and callers can set separate
 * listeners for the blank layer and for the card's status button.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

public class FancyBlankView extends FrameLayout {

    private View mBlank;
    private View mAction;
    private FancyCard mContent;

    public FancyBlankView(@NonNull Context context) {
        super(context);
        init();
    }

    public FancyBlankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyBlankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.view_fancy_blank, this);

        mBlank = findViewById(R.id.blank_view);
        mAction = findViewById(R.id.btn);
        mContent = findViewById(R.id.blank_content);

        // Setting a root listener makes the view clickable, so taps are consumed here rather than
        // passed to views beneath.
        setOnClickListener(new FancyBlankView$1(this));
    }

    public void bindImage(ImageModel model, float top, int width, int height, float scale){
        mContent.bind(model);
        mContent.setScaleX(scale);
        mContent.setScaleY(scale);

        // The cast requires the card's parent in the inflated layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mContent.getLayoutParams());
        // The top offset is truncated to whole pixels, e.g. 120.8 becomes 120.
        layoutParams.topMargin = (int) top;
        layoutParams.width = width;
        layoutParams.height = height;

        mContent.setLayoutParams(layoutParams);

        // Hidden until showBlank, so the card appears together with the blank layer.
        mContent.setVisibility(View.GONE);
    }

    public void showBlank(){
        mBlank.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);

        // Only the blank layer fades in, over 200 ms; the card appears at once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        mBlank.startAnimation(alphaAnimation);
    }

    public void hideBlank(){
        mBlank.setVisibility(View.INVISIBLE);
        mContent.setVisibility(View.GONE);
    }

    public void setBtnClickListener(FancyCard.OnStatusBtnClickListener listener){
        mContent.setOnStatusBtnClickListener(listener);
        mContent.setOnClickListener(new FancyBlankView$2(this));
    }

    public void setBlankClickListener(OnClickListener listener){
        mBlank.setOnClickListener(listener);
    }

}
