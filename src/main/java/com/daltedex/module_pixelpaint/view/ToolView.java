/*
 * A prop card showing a tool image, name and count from attributes; whenever the count is 0 it
 * swaps the name and count for a free button. Callers set the count, selected state and style
 * through the init overloads, which end in render. setActive and toggleActive only change the
 * flag, so render must be called to show the change. updateStorage sets the count directly,
 * animates any increase with a burst over the activity's content frame and a floating "+ n" label,
 * and records a stat event when either of two named tools reaches 0. The context must be an
 * Activity for that animation.
 */
package com.daltedex.module_pixelpaint.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

public class ToolView extends ConstraintLayout {

    private static final int DEFAULT_AWARD_COUNT = 2;

    private ImageView toolImg;
    private ImageView btnFree;
    private TextView tvName;
    private TextView tvNumber;
    private String name;
    private Drawable img;
    /**
     * Both constructors overwrite this from the tool_num attribute, which is 0 when absent.
     */
    private int storage = 10000;//库存

    View view;
    View animView;
    LottieAnimationView lottieView;
    int bitmapId = R.drawable.pen_protect_icon;
    boolean active = false;
    /**
     * 0 selects the first card artwork; any other value selects the second set, used by render and
     * stopUseBg.
     */
    int mStyle = 0;

    public ToolView(Context context) {
        super(context);
        init(context, null);
    }

    public ToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolView);
        try {
            name = a.getString(R.styleable.ToolView_tool_name);
            storage = a.getInteger(R.styleable.ToolView_tool_num, 0);
            img = a.getDrawable(R.styleable.ToolView_tool_img);
        } finally {
            a.recycle();
        }
        // initView runs after the attribute reads because it shows img, name and storage.
        initView(context);
    }

    /**
     * Leaves mStyle, and any badge and button changes from an earlier four-argument call, in
     * place.
     */
    public void init(int bitmapId, int storage, boolean active) {
        this.bitmapId = bitmapId;
        this.storage = storage;
        this.active = active;

        render();
    }

    public void init(int bitmapId, int storage, boolean active, int style) {
        this.mStyle = style;
        this.bitmapId = bitmapId;
        this.storage = storage;
        this.active = active;

        // Resizes the count badge to 16dp square and swaps the free button image. These changes
        // stay for the life of the view.
        this.tvNumber.setBackgroundResource(R.drawable.prop_card_number_bg2);
        this.tvNumber.getLayoutParams().width = Util.dip2px(getContext(), 16);
        this.tvNumber.getLayoutParams().height = Util.dip2px(getContext(), 16);
        this.btnFree.setImageResource(R.drawable.button_free_prop2);

        ((LayoutParams) this.btnFree.getLayoutParams()).setMargins(0, 10, 0,0);
        render();
    }

    private void initView(Context context) {

        view = LayoutInflater.from(context).inflate(R.layout.item_tool, this);
        toolImg = view.findViewById(R.id.img_tool);
        btnFree = view.findViewById(R.id.btn_free);
        tvName = view.findViewById(R.id.tv_name);
        tvNumber = view.findViewById(R.id.tv_count);

        if (img != null) {
            toolImg.setImageDrawable(img);
        }
        tvName.setText(name);
        tvNumber.setText(String.format("%d", storage));
    }

    public void updateStorage(int num) {
        // Only an increase animates. Example: storage 3 and num 5 plays the burst and floats "+
        // 2", while num 1 just updates the count.
        if (storage < num) {
            animAdd(num - storage);
        }
        this.storage = num;
        tvNumber.setText(String.format("%d", storage));
        // Each call with 0 records its event again, even if the count was already 0. Names other
        // than the two get no event.
        if (this.storage == 0) {
            tvNumber.setVisibility(GONE);
            if (TextUtils.equals(name, "喷枪")) {
                StatRecorder.recordEvent("path_daojumodule2", "key_bomb_ad_btn_show");
            } else if (TextUtils.equals(name, "油漆桶")) {
                StatRecorder.recordEvent("path_daojumodule2", "key_bucket_ad_btn_show");
            }
            btnFree.setVisibility(VISIBLE);
            tvName.setVisibility(GONE);
        } else {
            tvNumber.setVisibility(VISIBLE);
            btnFree.setVisibility(GONE);
            tvName.setVisibility(VISIBLE);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void toggleActive() {
        active = !active;
    }

    public void render() {
        // mStyle 0 uses the prop_card_bg drawables; other values use the bg2 set.
        if (active) {
            view.setBackground(ContextCompat.getDrawable(getContext(), mStyle==0 ? R.drawable.prop_card_bg_select : R.drawable.prop_card_bg2_select));
        } else {
            view.setBackground(ContextCompat.getDrawable(getContext(), mStyle==0 ? R.drawable.prop_card_bg : R.drawable.prop_card_bg2));
        }

        tvNumber.setText(String.format("%d", storage));
        // Same visibility rule as updateStorage, without the stat event or the animation. Negative
        // counts show the number.
        if (storage == 0) {
            tvNumber.setVisibility(GONE);
            btnFree.setVisibility(VISIBLE);
            tvName.setVisibility(GONE);
        } else {
            tvNumber.setVisibility(VISIBLE);
            btnFree.setVisibility(GONE);
            tvName.setVisibility(VISIBLE);
        }
    }


    public void stopUseBg() {
        // Sets the unselected background of the card's style, whatever active holds.
        view.setBackgroundResource(mStyle==0 ? R.drawable.prop_card_bg : R.drawable.prop_card_bg2);
    }

    private void animAdd(final int num) {
        if (animView == null) {
            animView = LayoutInflater.from(getContext()).inflate(R.layout.ic_tool_add, null);
            lottieView = animView.findViewById(R.id.lv_anim);
            int[] location = new int[2];
            // The tool image must already be laid out, or the overlay is positioned from zero
            // width and height.
            toolImg.getLocationInWindow(location);
            lottieView.setImageAssetsFolder("tooladd/images");
            lottieView.setAnimation("tooladd/bling.json");
            // 取得当前activity最外层的View
            FrameLayout rootView = ((Activity) getContext()).getWindow()
                    .getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.gravity = Gravity.LEFT;
            // Example: with toolImg at x=200px, width 100 and density 2, the centre is 250 and
            // leftMargin is 250 - 120 = 130.
            clp.leftMargin = location[0] + toolImg.getWidth() / 2 - DensityUtil.dp2px(60);
            clp.topMargin = location[1] + toolImg.getHeight() / 2 - DensityUtil.dp2px(60);
            rootView.addView(animView, clp);
            lottieView.loop(false);
            lottieView.playAnimation();
        } else {
            lottieView.playAnimation();
        }
        // 延迟后在数量上方飘出 +n 文字
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(getContext());
                textView.setText(String.format("+ %d", num));
                textView.getPaint().setFakeBoldText(true);
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.tool_add_color));
                FloatingElement floatingElement = new FloatingBuilder()
                        .anchorView(tvNumber)
                        .targetView(textView)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();
                // A new Floating is created for every label.
                Floating floating = new Floating((Activity) getContext());
                floating.startFloating(floatingElement);
            }
        }, 400);

    }

    public String getToolName() {
        // Returns the label text, and "unknown" only when the view or its text is null.
        return tvName != null && tvName.getText() != null ? tvName.getText().toString() : "unknown";
    }


    public int getStorage() {
        return storage;
    }

}
