/*
 * A card that shows one picture's preview, description, star level and state, and reports its
 * buttons to a listener. The constructor inflates the layout, reads the "from" attribute to decide
 * whether the close button shows, and records a show event. bind() then fills the card from an
 * ImageModel and reads the stored progress for that picture to choose between the done tag, the
 * unlock button and the open button. onClick() drops fast repeat taps, forwards the tapped button
 * to the listener if one is set, records a stat and plays a click sound.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.FastClickUtils;

public class FancyCard extends FrameLayout implements View.OnClickListener {

    private OnStatusBtnClickListener mListener;
    private TextView mTvDesc;
    private ImageView mImageCardView;
    public static final int TYPE_CLICK_REPLAY = 0;
    public static final int TYPE_CLICK_UNLOCK = 1;
    public static final int TYPE_CLICK_OPEN = 2;
    private View mBtnUnlock;
    private View mBtnOpen;
    private View mTagDone;
    private ImageModel mBean;

    private ImageView mStar;

    private View mClose;
    /**
     * Defaults to HOME_SHOW, so a card built in code or without the attribute hides its close
     * button.
     */
    private String from = "home_show";
    public static final String HOME_SHOW = "home_show";//从首页拉起
    public static final String OTHER_SHOW_CLOSE = "other_show_close";//从别页显示，且只有一个关闭按钮


    public FancyCard(Context context) {
        this(context, null);
    }

    public FancyCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.view_fancty_card, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FancyCard);
        if (ta != null) {
            // Overwrites the "home_show" default only when the layout sets the attribute.
            if (ta.hasValue(R.styleable.FancyCard_from)) {
                from = ta.getString(R.styleable.FancyCard_from);
            }
            ta.recycle();
        }

        mImageCardView = findViewById(R.id.iv_card);
        mTagDone = findViewById(R.id.iv_done);
        mBtnUnlock = findViewById(R.id.btn_unlock);
        mBtnOpen = findViewById(R.id.btn_open);
        mBtnUnlock.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        mTvDesc = findViewById(R.id.tv_desc);
        mStar = findViewById(R.id.stars);
        mClose = findViewById(R.id.close);

        // Only an exact "home_show" hides the close button; any other value shows it.
        if (TextUtils.equals(from, HOME_SHOW)) {
            mClose.setVisibility(GONE);
        } else {
            mClose.setVisibility(VISIBLE);
        }

        mClose.setOnClickListener(this);

        // Recorded on every construction, whether or not bind() is ever called.
        StatRecorder.recordEvent("path_homepage", "fancy_card_show");
    }

    public void bind(ImageModel bean) {
        bind(bean, false);
    }

    /**
     * The bean must not be null because its fields are read straight away. The stored progress for
     * the same imageId decides the state. For example, unlockType 1 with stored progress 1 shows
     * both the done tag and the unlock button, and unlockType 0 with progress 0.4 shows only the
     * open button.
     */
    public void bind(ImageModel bean, boolean update) {
        mBean = bean;

        Glide.with(getContext()).load(ResManager.getInstance().getPreview(bean.imageId))
                .into(mImageCardView);
        mTvDesc.setText(mBean.desc);

        // The database lookup is synchronous and runs on the calling thread, usually the UI
        // thread. A null result (never saved) counts as progress 0.
        ImageModel imageModel = DbImageModel.findByIdSync(mBean.imageId);

        float progress = imageModel != null ? imageModel.progress : 0;

        // A done event is recorded on every bind of a finished picture, not only the first one.
        if (imageModel != null && imageModel.progress >= 1) {
            mTagDone.setVisibility(VISIBLE);
            StatRecorder.recordEvent("path_homepage", "home_fancy_card_done");
        } else {
            mTagDone.setVisibility(INVISIBLE);
        }

        //        1锁定
        if (bean.unlockType == 1) {
            mBtnUnlock.setVisibility(View.VISIBLE);
            mBtnOpen.setVisibility(View.GONE);
        } else {
            // A finished, unlocked picture shows neither button, so only the done tag and the
            // close button, when visible, stay clickable.
            if (progress >= 1) {
                mBtnUnlock.setVisibility(View.GONE);
                mBtnOpen.setVisibility(View.GONE);
            } else {
                mBtnUnlock.setVisibility(View.GONE);
                mBtnOpen.setVisibility(View.VISIBLE);
            }
        }

        int level = mBean.level;

        // Only levels 1 to 3 set an image. Any other level leaves whatever star image the view
        // already had, such as one from an earlier bind.
        if (level == 1) {
            mStar.setImageResource(R.drawable.one_star);
        } else if (level == 2) {
            mStar.setImageResource(R.drawable.two_star);
        } else if (level == 3) {
            mStar.setImageResource(R.drawable.three_star);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that FastClickUtils reports as too soon after the last one is dropped, so it sends
        // no callback, stat or sound.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        if (v == mBtnUnlock) {
            if (mListener != null) {
                // The listener's return value is ignored.
                mListener.onStatusBtnClick(TYPE_CLICK_UNLOCK);
            }
            StatRecorder.recordEvent("path_homepage", "fancy_card_unlock_click");

            SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();

        } else if (v == mBtnOpen) {
            if (mListener != null) {
                mListener.onStatusBtnClick(TYPE_CLICK_OPEN);
            }
            StatRecorder.recordEvent("path_homepage", "fancy_card_start_click");

            SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
        } else if (v == mClose) {
            if (mListener != null) {
                mListener.onClosebtn();
            }
            StatRecorder.recordEvent("path_homepage", "fancy_card_close_click");

            SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
        }
    }


    public void setOnStatusBtnClickListener(OnStatusBtnClickListener listener) {
        mListener = listener;
    }

    /**
     * This class sends only TYPE_CLICK_UNLOCK and TYPE_CLICK_OPEN to onStatusBtnClick, never
     * TYPE_CLICK_REPLAY. The close button goes to onClosebtn instead.
     */
    public interface OnStatusBtnClickListener {

        /**
         * 点击事件监听
         *
         * @param type {@link #TYPE_CLICK_UNLOCK}
         *             {@link #TYPE_CLICK_OPEN}
         * @return 是否拦截事件
         */
        boolean onStatusBtnClick(int type);

        void onClosebtn();
    }
}
