/*
 * One tool slot in a toolbar, showing an icon, a tool name and a count, all taken from layout
 * attributes at construction. setNum() shows the count and, when it is zero or less, swaps the
 * name for a "+1"/"+2" ad label with an ad icon. updateStorage() plays a one-shot Lottie effect
 * over the icon in the activity's content frame, and 400 ms later floats a "+ n" text up from the
 * count label. useBackground() and stopBackground() swap the icon between its active and normal
 * drawables for the three bomb tools. The Context must be an Activity, because the animation code
 * casts it to one.
 */
package com.daltedex.module_pixelpaint.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

public class ItemToolView extends ConstraintLayout {

    private View view;
    View animView;
    LottieAnimationView lottieView;
    private ImageView toolImg;
    private TextView toolName;
    private TextView toolTxt;
    private String name;
    /**
     * This is read from the tool_bar_num attribute but is not shown. The visible count comes only
     * from setNum().
     */
    private int storage = 0;
    private Drawable img;

    public static final int VIEW_GONE = 0;

    public static final int SHOW_AD_BTN = 1;


    public ItemToolView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ItemToolView);
        try {
            name = attributes.getString(R.styleable.ItemToolView_tool_bar_name);
            storage = attributes.getInteger(R.styleable.ItemToolView_tool_bar_num, 0);
            img = attributes.getDrawable(R.styleable.ItemToolView_tool_bar_img);
        } finally {
            attributes.recycle();
        }
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_tool_view, this);
        toolImg = view.findViewById(R.id.img_tool);
        toolTxt = view.findViewById(R.id.txt_name);
        toolName = view.findViewById(R.id.tool_name);
        toolImg.setImageDrawable(img);
        toolName.setText(name);
    }


    public void setNum(int num) {
        toolTxt.setText(num + "");
        if (num > 0) {
            // Any count above zero restores the plain name. Zero or a negative count switches to
            // the ad label.
            showAdBtn(VIEW_GONE);
        } else {
            showAdBtn(SHOW_AD_BTN);
        }
    }

    public void updateStorage(int num) {
        animAdd(num);
    }

    /**
     * @param type {@link #VIEW_GONE} or {@link #SHOW_AD_BTN}
     */
    public void showAdBtn(int type) {
        if (type == VIEW_GONE) {
            toolName.setText(name);
            toolName.setCompoundDrawables(null, null, null, null);
        } else if (SHOW_AD_BTN == type) {
            // The tool is identified by comparing its name with the localized string resource, so
            // the bomb gets "+2" and every other tool gets "+1".
            if (getResources().getString(R.string.tool_name_bomb).equals(name)) {
                toolName.setText("+2");
            } else {
                toolName.setText("+1");
            }
            toolName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.rich_ad, 0);
        }
    }


    private void animAdd(int num) {
        // The animation view is inflated and added to the activity's content frame only on the
        // first call, and it stays there afterwards. Later calls replay it where it was first
        // placed, even if the icon has moved since.
        if (animView == null) {
            animView = LayoutInflater.from(getContext()).inflate(R.layout.ic_tool_add, null);
            lottieView = animView.findViewById(R.id.lv_anim);

            int[] loc = new int[2];
            toolImg.getLocationInWindow(loc);
            lottieView.setImageAssetsFolder("tooladd/images");
            lottieView.setAnimation("tooladd/bling.json");
            FrameLayout rootView = ((Activity)getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            // The animation's top-left corner is placed 60dp left of and 60dp above the icon's
            // centre, using window coordinates read at the time of this call.
            params.leftMargin = loc[0]+toolImg.getWidth()/2-DensityUtil.dp2px(60);
            params.topMargin = loc[1]+toolImg.getHeight()/2-DensityUtil.dp2px(60);
            rootView.addView(animView, params);
            lottieView.loop(false);
            lottieView.playAnimation();
        } else {
            lottieView.playAnimation();
        }
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView floatTxt = new TextView(getContext());
                // For example, num 3 shows "+ 3", floated from the count label rather than the
                // icon.
                floatTxt.setText(String.format("+ %d", num));
                floatTxt.getPaint().setFakeBoldText(true);
                floatTxt.setTextSize(16);
                floatTxt.setTextColor(getResources().getColor(R.color.tool_add_color));
                FloatingElement element = new FloatingBuilder()
                        .anchorView(toolTxt)
                        .targetView(floatTxt)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();
                Floating floating = new Floating((Activity)getContext());
                floating.startFloating(element);
            }
        }, 400);
    }


    /**
     * Names that match none of the three bomb strings leave the icon unchanged. The same holds for
     * stopBackground().
     */
    public void useBackground() {
        if (getResources().getString(R.string.tool_name_bomb).equals(name)) {
            toolImg.setImageResource(R.drawable.item_tool_bomb_use);
        } else if (getResources().getString(R.string.tool_name_5s_bomb).equals(name)) {
            toolImg.setImageResource(R.drawable.item_tool_5_bomb_use);
        } else if (getResources().getString(R.string.tool_name_11s_bomb).equals(name)) {
            toolImg.setImageResource(R.drawable.item_tool_11_bomb_use);
        }
    }

    public void stopBackground() {
        if (getResources().getString(R.string.tool_name_bomb).equals(name)) {
            toolImg.setImageResource(R.drawable.item_tool_bomb);
        } else if (getResources().getString(R.string.tool_name_5s_bomb).equals(name)) {
            toolImg.setImageResource(R.drawable.item_tool_5_bomb);
        } else if (getResources().getString(R.string.tool_name_11s_bomb).equals(name)) {
            toolImg.setImageResource(R.drawable.item_tool_11_bomb);
        }
    }

}
