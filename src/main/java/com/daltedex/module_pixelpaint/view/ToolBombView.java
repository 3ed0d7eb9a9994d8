/*
 * A prop card whose artwork depends on its name attribute: "5s" picks the green set, "11s" the
 * yellow set, and any other name keeps the layout's own images. setNum writes the count and shows
 * a get-by-ad button when the count is zero or less; on the "11s" card that button pulses until
 * hidden. updateStorage plays a one-shot burst over the activity's content frame, then floats a "+
 * n" label from the count badge. useBackground and stopBackground swap between the in-use and
 * normal card backgrounds. The view's context must be an Activity for the burst and the label.
 */
package com.daltedex.module_pixelpaint.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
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
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.view.lottery.BraetheInterpolator;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.ufreedom.floatingview.effect.TranslateFloatingTransition;

public class ToolBombView extends ConstraintLayout {

    private View view;

    private ImageView mBg;
    private ImageView mName;
    private ImageView mNumBg;
    private TextView mNum;
    private ImageView mImg;

    private ImageView mAdBtn;
    private TextView mAdBtnTxt;

    private String name;
    private Drawable img;
    /**
     * init replaces this with the tool_bomb_num attribute, which is 0 when absent.
     */
    private int storage = 10000;//库存

    public static final int VIEW_GONE = 0;//不显示
    public static final int SHOW_AD_BTN = 1;//显示看广告获取道具按钮

    public ToolBombView(Context context) {
        super(context);
        init(context, null);
    }

    public ToolBombView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is returned even if a read throws. With
        // null attrs each read gives its default, so name is null and no colour set is chosen.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolBombView);
        try {
            name = a.getString(R.styleable.ToolBombView_tool_bomb_name);
            storage = a.getInteger(R.styleable.ToolBombView_tool_bomb_num, 0);
            img = a.getDrawable(R.styleable.ToolBombView_tool_boom_img);
        } finally {
            a.recycle();
        }
        // Inflation comes after the attribute reads because initView picks the artwork by name.
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as the root, so the card's children are added directly to this
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.item_tool_bomb, this);
        mBg = view.findViewById(R.id.tool_sbml_bg);
        mName = view.findViewById(R.id.tool_sbml_name);
        mNumBg = view.findViewById(R.id.tool_sbml_num_bg);
        mNum = view.findViewById(R.id.tool_sbml_num);
        mImg = view.findViewById(R.id.tool_sbml_img);
        mAdBtn = view.findViewById(R.id.tool_sbml_ad_btn);
        mAdBtnTxt=view.findViewById(R.id.tool_sbml_ad_btn_text);

        //根据道具名称来设置图片等信息
        if (TextUtils.equals("5s", name)) {
            mBg.setBackgroundResource(R.drawable.green_prop_card_bg);
            mName.setImageResource(R.drawable.green_tool_sbml_name);
            mNumBg.setImageResource(R.drawable.green_prop_card_number_bg);
            mImg.setImageResource(R.drawable.green_tool_sbml);
        } else if (TextUtils.equals("11s", name)) {
            mBg.setBackgroundResource(R.drawable.yellow_prop_card_bg);
            mName.setImageResource(R.drawable.yellow_tool_sbml_name);
            mNumBg.setImageResource(R.drawable.yellow_prop_card_number_bg);
            mImg.setImageResource(R.drawable.yellow_tool_sbml);
        }
    }

    /**
     * 设置道具的数量
     *
     * @param num
     */
    public void setNum(int num) {
        mNum.setText("" + num);
        // Example: setNum(3) hides the ad button, while setNum(0) or a negative count shows it.
        if (num > 0) {
            showAdBtn(VIEW_GONE);
        } else {
            showAdBtn(SHOW_AD_BTN);
        }
    }

    /**
     * 播放增加库存的动画
     *
     * @param num
     */
    public void updateStorage(int num) {
        animAdd(num);
    }

    /**
     * 根据条件判断是否显示看广告来获取的图标
     *
     * @param type
     */
    public void showAdBtn(int type) {
        // Any type other than the two constants leaves the button as it is.
        if (type == VIEW_GONE) {
            goneAdBtn();
        } else if (SHOW_AD_BTN == type) {
            showAdBtnView();
            mAdBtnTxt.setText("获取");
        }
    }

    /**
     * 显示看广告图标
     */
    private void showAdBtnView() {
        // Only the "11s" card breathes. Every call starts a new animation set in place of the last.
        if (TextUtils.equals("11s", name)) {
            startScaleBreathAnimation();
        }
        mAdBtn.setVisibility(VISIBLE);
        mAdBtnTxt.setVisibility(VISIBLE);
    }

    /**
     * 不显示图标
     */
    private void goneAdBtn() {
        // Stops the pulse so it does not keep running on a hidden button; the scale stays where it
        // was when cancelled.
        if (breathAnim != null) {
            breathAnim.cancel();
        }
        mAdBtn.setVisibility(GONE);
        mAdBtnTxt.setVisibility(GONE);
    }

    /**
     * The burst overlay, its Lottie view and the running pulse. All start null and are created on
     * first use.
     */
    View animView;
    LottieAnimationView lottieView;
    AnimatorSet breathAnim;

    private void animAdd(final int num) {
        // The overlay is built and positioned only on the first call. Later calls replay the same
        // overlay at that first position.
        if (animView == null) {
            animView = LayoutInflater.from(getContext()).inflate(R.layout.ic_tool_add, null);
            lottieView = animView.findViewById(R.id.lv_anim);
            int[] location = new int[2];
            // Window coordinates of the tool image. It must already be laid out; otherwise its
            // width and height are 0 and the overlay is placed from the image's top-left.
            mImg.getLocationInWindow(location);
            lottieView.setImageAssetsFolder("tooladd/images");
            lottieView.setAnimation("tooladd/bling.json");
            // 取得当前activity最外层的View
            FrameLayout rootView = ((Activity) getContext()).getWindow()
                    .getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            clp.gravity = Gravity.LEFT;
            // Places the overlay's top-left 60dp left of and above the image centre. Example: an
            // image at x=300px with width 80, and dp2px(60) giving 180, has centre 340 and
            // leftMargin 160.
            clp.leftMargin = location[0] + mImg.getWidth() / 2 - DensityUtil.dp2px(60);
            clp.topMargin = location[1] + mImg.getHeight() / 2 - DensityUtil.dp2px(60);
            rootView.addView(animView, clp);
            // Plays once per call instead of looping.
            lottieView.loop(false);
            lottieView.playAnimation();
        } else {
            lottieView.playAnimation();
        }
        // 延迟后在数量背景上方飘出 +n 文字
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(getContext());
                textView.setText(String.format("+ %d", num));
                textView.getPaint().setFakeBoldText(true);
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.tool_add_color));
                // The label is anchored on the count badge background and moved by
                // TranslateFloatingTransition.
                FloatingElement floatingElement = new FloatingBuilder()
                        .anchorView(mNumBg)
                        .targetView(textView)
                        .floatingTransition(new TranslateFloatingTransition())
                        .build();
                // A new Floating is created for every label.
                Floating floating = new Floating((Activity) getContext());
                floating.startFloating(floatingElement);
            }
        }, 400);

    }


    /**
     * 看广告按钮显示呼吸灯动画
     */
    private void startScaleBreathAnimation() {
        // Each cycle scales from 0.6 to 1.0 over 4000 ms, shaped by BraetheInterpolator, and
        // repeats until cancelled, by the next call or when the button is hidden.
        if (breathAnim != null) {
            // Cancels the previous set so only one pulse drives the button's scale at a time.
            breathAnim.cancel();
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAdBtn, "scaleX", 0.6f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAdBtn, "scaleY", 0.6f, 1.0f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        // The duration set on the AnimatorSet applies to both child animators.
        animSet.setDuration(4000);
        animSet.setInterpolator(new BraetheInterpolator());
        animSet.start();
        breathAnim = animSet;
    }

    /**
     * 更改背景资源
     */
    public void useBackground() {
        // Names other than "5s" and "11s" leave the background unchanged.
        if (TextUtils.equals("5s", name)) {
            mBg.setBackgroundResource(R.drawable.use_green_prop_card_bg);
        } else if (TextUtils.equals("11s", name)) {
            mBg.setBackgroundResource(R.drawable.use_yellow_prop_card_bg);
        }
    }

    /**
     * 改变回正常的背景图片
     */
    public void stopBackground() {
        // Restores the same images that initView set for each name.
        if (TextUtils.equals("5s", name)) {
            mBg.setBackgroundResource(R.drawable.green_prop_card_bg);
        } else if (TextUtils.equals("11s", name)) {
            mBg.setBackgroundResource(R.drawable.yellow_prop_card_bg);
        }
    }

}
