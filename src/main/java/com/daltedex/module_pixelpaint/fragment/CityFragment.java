/*
 * Shows one city's grid of picture cards and routes each tap to the puzzle screen, a full-screen
 * video ad, or an enlarged card overlay with unlock, open and replay buttons. onViewCreated
 * resolves the city by name, binds views, then wires the adapter, click listeners and ad helpers;
 * onResume refreshes the grid and level view and may show an upgrade dialog. The enlarge animation
 * and its reverse in shrunkCard share mTransitionView, mTransitionX/Y, mTransitionPosition and
 * mFocusImageModel, so a shrink only makes sense after an enlarge. EventBus registration between
 * onAttach and onDetach lets other screens ask for one card to be redrawn by image id.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.FancyActivity;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.activity.ShareActivity;
import com.daltedex.module_pixelpaint.adapter.PlaceAdapter;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.listener.DataChangedListener;
import com.daltedex.module_pixelpaint.datacenter.model.CityLevel;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.SettingDialog;
import com.daltedex.module_pixelpaint.dialog.UpgradeDialog;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.puzzle.PuzzleActivity;
import com.daltedex.module_pixelpaint.util.CityResUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.ScreenSizeUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.FancyBlankView;
import com.daltedex.module_pixelpaint.view.FancyCard;
import com.daltedex.module_pixelpaint.view.LevelView;
import com.daltedex.module_pixelpaint.view.PlaceLayoutManager;
import com.daltedex.module_pixelpaint.view.ScaleRecycleView;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class CityFragment extends LazyFragment implements View.OnClickListener, PlaceAdapter.OnItemClickListener, DataChangedListener {

    /**
     * Bundle key under which newInstance stores the city name and onCreate reads it back.
     */
    private static final String ARG_PARAM = "param";
    private static final int PADDING = 40;
    /**
     * Length in ms of the shrink animation: shrunkCard spends half on each of its two vertical
     * steps, so 400 gives two 200 ms steps while the scale runs the full 400 ms.
     */
    public static final int DEFAULT_ANIMATION_DURATION = 400;
    private String mCityName;

    private CityModel mCityModel;
    /**
     * Same list object as mCityModel.imageModelList; the adapter and onMessageEvent both index it,
     * so a grid position equals an index here.
     */
    private List<ImageModel> mImageModelList;

    private LevelView mLvLevel;
    private ImageView mIvCityName;
    private ImageView mIvCityBg;
    private ScaleRecycleView mRecyclerView;
    private View mBtnSetting;
    private View mTransitionView;
    /**
     * Overlay behind the enlarged card; its enabled flag gates the blank and close taps so they
     * are ignored while a card is still animating.
     */
    FancyBlankView mBlankView;

    //设置移动的x、y
    private float mTransitionX;
    /**
     * Set to -cardTop when a card is enlarged and reused by shrunkCard to lift the card back to
     * that same height before dropping it to 0.
     */
    private float mTransitionY;
    /**
     * Image of the enlarged card; the unlock, open and replay buttons and the unlock-ad callbacks
     * all act on it.
     */
    private ImageModel mFocusImageModel;
    private int mFocusId;

    private PlaceAdapter mAdapter;
    private ImageView mIvChina;

    private ImageView mIvLottery;

    /**
     * Grid position of the enlarged card, or -1 when none; passed to
     * ScaleRecycleView.setSelectPosition.
     */
    private int mTransitionPosition = -1;

    private boolean mLoading;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Set by showCardDialog to the position of a card it has just unlocked, else -1.
     */
    private int mNotifyChangedPosition = -1;
    // 3次广告
    private FullScreenVideoAdHelper mFullScreenVideoAdHelper;
    /**
     * Last tapped image; the full-screen ad callbacks open it once the ad ends, so onItemClick
     * sets it before any ad starts.
     */
    private ImageModel mCurrentImage;

    /**
     * Reward ad behind the unlock button; its close and full callbacks unlock mFocusImageModel and
     * open the puzzle.
     */
    private RewardVideoAdHelper mImgUnlockAdHelper;


    /**
     * The city name is used for every ModelManager lookup.
     */
    public static CityFragment newInstance(String cityName) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, cityName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCityName stays null and is passed as it is to every ModelManager and
        // CityResUtil lookup.
        if (getArguments() != null) {
            mCityName = getArguments().getString(ARG_PARAM);
        }
        // Builds both ad helpers early; init calls initAd again once the view exists, replacing
        // these instances.
        initAd();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_city;
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData must set mCityModel before init reads cityImageUrl and builds
        // the adapter, and initView must find the views before init wires them.
        initData();
        initView();
        init();
    }

    /**
     * All setup runs in onViewCreated, so nothing is deferred to this hook.
     */
    @Override protected void lazyLoad() {

    }

    /**
     * getCityByName must return a city for mCityName, because its image list is read without a
     * check.
     */
    private void initData() {
        mCityModel = ModelManager.getInstance().getCityByName(mCityName);
        mImageModelList = mCityModel.imageModelList;
    }

    private void initView() {
        mLvLevel = mRootView.findViewById(R.id.lv_level);
        mIvCityName = mRootView.findViewById(R.id.iv_city_name);
        mIvCityBg = mRootView.findViewById(R.id.iv_city_bg);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mBlankView = mRootView.findViewById(R.id.blank);
        mBtnSetting = mRootView.findViewById(R.id.btn_setting);
        mIvChina = mRootView.findViewById(R.id.iv_country_title);
        // A tap outside the card shrinks it only once the overlay is enabled, that is, 500 ms
        // after the enlarge animation ends.
        mBlankView.setBlankClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mBlankView.isEnabled()) {
                    return;
                }
                shrunkCard(DEFAULT_ANIMATION_DURATION);
            }
        });
        mBlankView.setBtnClickListener(new FancyCard.OnStatusBtnClickListener() {
            @Override
            public void onClosebtn() {
                if (!mBlankView.isEnabled()) {
                    return;
                }
                shrunkCard(DEFAULT_ANIMATION_DURATION);
            }

            @Override
            public boolean onStatusBtnClick(int btnState) {
                // Returns true only for the replay state; unlock and open fall through to false.
                if (btnState == FancyCard.TYPE_CLICK_UNLOCK) {
                    // The reward ad starts in onRequestComplete whatever was granted or denied, so
                    // the permission result never blocks the unlock.
                    PermissionUtil.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
                        @Override
                        public void onRequestComplete(List<String> granted, List<String> denied) {
                            StatRecorder.record("path_homepage", "home_unlock_dialog_open", mFocusImageModel.imageId);
                            mImgUnlockAdHelper.startRewardAD(mBlankView, null);
                        }

                        @Override
                        public void onPermissionGranted(String permission) {

                        }

                        @Override
                        public void onPermissionDenied(String permission) {

                        }
                    });
                } else if (btnState == FancyCard.TYPE_CLICK_OPEN) {

                    // Opens the puzzle with the focused image, then collapses the card 2000 ms
                    // later on the UI thread.
                    PuzzleActivity.startActivity (BaseUtil.getAppContext(), mFocusImageModel);

                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            shrunkCard(DEFAULT_ANIMATION_DURATION);
                        }
                    }, 2000L);

                } else if (btnState == FancyCard.TYPE_CLICK_REPLAY) {
                    StatRecorder.record("path_homepage", "home_fin_dialog_replay", mFocusImageModel.imageId);
                    // Replay opens ShareActivity with the image id and iscomplete set to true.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShareActivity.class);
                    intent.putExtra("materialId", mFocusImageModel.imageId);
                    intent.putExtra("iscomplete", true);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        mIvLottery = mRootView.findViewById(R.id.iv_lottery);

        // Initial state only; the enlarge animation hides the icon and shrunkCard shows it again.
        if (PixelPaintExpEntry.canShowLottery()) {
            mIvLottery.setVisibility(View.VISIBLE);
        } else {
            mIvLottery.setVisibility(View.GONE);
        }

        View placeHolder = mRootView.findViewById(R.id.size);
        ViewGroup.LayoutParams params = placeHolder.getLayoutParams();
        // Placeholder height is the available screen height plus the navigation bar height, e.g.
        // 1920 + 144 = 2064 px.
        params.height = ScreenSizeUtil.getAvailScreenHeight() + ScreenSizeUtil.getNavBarHeight();
    }

    /**
     * Reverses the enlarge: a chain lifts the card back to mTransitionY, then drops it to 0 and
     * restores its rotation, each step taking duration/2, while a parallel animation scales it
     * back to 1 and resets X over the full duration. With 400 the lift ends at 200 ms and the drop
     * and scale both end at 400 ms.
     */
    final void shrunkCard(int duration) {
        // Looks inside mTransitionView, which only an earlier enlarge sets, so the card found is
        // the one that was enlarged.
        FancyCard v = mTransitionView.findViewById(R.id.fancy_card);
        View vBlank = mTransitionView.findViewById(R.id.card_blacnk);
        v.animate().translationZ(0).translationY(mTransitionY).setDuration(duration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                vBlank.setVisibility(View.VISIBLE);
                // The tag holds the card's resting rotation; a card without a tag returns to 0
                // degrees.
                Integer originalRotation = (Integer) v.getTag();
                if (originalRotation == null) {
                    originalRotation = 0;
                }
                final int finalOriginalRotation = originalRotation;
                // Clears the selection halfway so the grid redraws without the highlighted card
                // before it lands.
                mTransitionPosition = -1;
                mRecyclerView.setSelectPosition(mTransitionPosition);
                mRecyclerView.invalidate();
                v.animate().rotation(finalOriginalRotation).translationY(0).setDuration(duration / 2).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mIvLottery.setVisibility(View.VISIBLE);
                    }
                }).start();
            }
        }).start();
        // Runs alongside the translation chain; only its end hides the overlay.
        v.animate().scaleX(1).scaleY(1).setDuration(duration).translationX(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                mBlankView.setVisibility(View.GONE);
            }
        }).start();
        // These lines run at once, before the first frame, so the overlay is hidden and disabled
        // for the whole shrink.
        v.setVisibility(View.VISIBLE);
        mBlankView.setVisibility(View.VISIBLE);
        mBlankView.hideBlank();
        // Stays disabled until showCardDialogOverLollipop re-enables it after the next enlarge.
        mBlankView.setEnabled(false);
    }

    private void init() {
        // Yields "<external files dir>/materials/data/city//<cityImageUrl>", because the literal
        // already ends in a slash before File.separator is added.
        String path = BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/data/city/" + File.separator + mCityModel.cityImageUrl;
        Bitmap bitmap = Util.getBitmapFromExternalFilesDir(path);
        mIvCityBg.setImageBitmap(bitmap);
        PlaceLayoutManager manager = PlaceLayoutManager.getInstance(getContext());
        mRecyclerView.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new PlaceAdapter(getContext(), mImageModelList);
        mRecyclerView.setAdapter(mAdapter);
        mBtnSetting.setOnClickListener(this);
        mIvCityName.setImageResource(CityResUtil.getRes(mCityName));
        // Registered here and unregistered in onDetach.
        ModelManager.getInstance().registerDataChangedListener(this);
        mAdapter.setOnItemClickListener(this);
        mIvChina.setOnClickListener(this);
        mIvLottery.setOnClickListener(this);
        initAd();
    }

    @Override
    public void onItemClick(int position, View view, ImageModel model) {
        StatRecorder.record("path_homepage", "home_click_item", position);
        mCurrentImage = model;
        ImageModel preImageModel = DbImageModel.findByIdSync(model.imageId);
        float progress = preImageModel != null ? preImageModel.progress : 0;
        if (model.unlockType == 0) {
            if (progress >= 1) {
                ToastUtil.showMessage(getContext(), " " + "打卡已成功，快去下一站吧~");
                StatRecorder.recordEvent("path_homepage", "done_item_click");
            } else {
                tryGoInActivity(model);
            }
        } else {
            if (PixelPaintExpEntry.shouldShowAd()) {
                showCardDialog(position, view, model);
            } else {
                PuzzleActivity.startActivity (BaseUtil.getAppContext(), model);
            }
        }
        SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();
    }

    private void showCardDialog(int position, View view, ImageModel model) {
        // From Lollipop on, a card with unlockType 1 whose previous image (preImageId) is finished
        // is unlocked in ModelManager, saved with unlockType 0 and its position recorded before
        // the overlay opens. Example: previous progress 1.0 unlocks it; previous progress 0.5
        // leaves it locked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String preImageId = model.preImageId;
            ImageModel preImageModel = DbImageModel.findByIdSync(preImageId);
            float progress = preImageModel != null ? preImageModel.progress : 0;
            mNotifyChangedPosition = -1;
            if (progress >= 1 && model.unlockType == 1) {
                ModelManager.getInstance().unlockImage(model.imageId);
                model.unlockType = 0;
                DbImageModel.saveSync(model);
                mNotifyChangedPosition = position;
            }
            showCardDialogOverLollipop(position, view, model);
        } else {
            showCardDialogBelowLollipop(position, view, model);
        }
    }

    /**
     * Lifts the card by width - height - 10dp, e.g. 300 - 360 - 30 = -90 px upward, then starts
     * FancyActivity with a shared-element transition named "fancy" under request code 0, which
     * onActivityResult handles.
     */
    private void showCardDialogBelowLollipop(final int position, final View view, final ImageModel image) {
        View cardView = view.findViewById(R.id.fancy_card);
        int liftY = cardView.getWidth() - cardView.getHeight() - DimentionUtil.dp2px(10);
        // Here mTransitionView is the card itself, whose tag onActivityResult reads to restore the
        // rotation.
        mTransitionView = cardView;
        cardView.animate().rotation(0).translationY(liftY).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Intent intent = new Intent(getActivity(), FancyActivity.class);
                intent.putExtra(FancyActivity.PARAM_DATA, (Parcelable) image);
                intent.putExtra(FancyActivity.PARAM_POSITION, position);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(getActivity(), cardView, "fancy");
                startActivityForResult(intent, 0, options.toBundle());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Enlarges the card in place over the grid. The scale fits the card to screen width minus
     * 80dp, e.g. (1080 - 240) / 280 = 3.0. targetTop centres the card in the area between the
     * status and navigation bars, less 77dp: with height 2160, status 72, nav 144, card 279 and
     * 77dp = 231, (2160 - 72 - 144 - 279 - 231) / 2 + 72 = 789.
     */
    private void showCardDialogOverLollipop(int position, final View view, final ImageModel image) {
        mTransitionView = view;
        mFocusImageModel = image;
        final FancyCard cardView = view.findViewById(R.id.fancy_card);
        final View vBlank = view.findViewById(R.id.card_blacnk);
        int[] location = new int[2];
        cardView.getLocationOnScreen(location);
        int cardSize = cardView.getHeight();
        int cardWidth = cardView.getWidth();
        //算出放大的比例系数
        float scale = (float) (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(80))
                / cardWidth;
        mTransitionPosition = position;
        mRecyclerView.setSelectPosition(mTransitionPosition);

        // 算出y轴移动值
        int cardTop = location[1];
        float targetTop = (ScreenSizeUtil.getScreenSize().heightPixels - ScreenSizeUtil.getStatusBarHeight() - ScreenSizeUtil.getNavBarHeight() - cardSize - DimentionUtil.dp2px(77)) / 2 + ScreenSizeUtil.getStatusBarHeight();
        // This translation moves the card's current top (cardTop) onto targetTop.
        float moveY = -cardTop + targetTop;//算出最终y轴移动值
        // Cards within 200dp of the top get a longer first upward step, since mTransitionY is -cardTop.
        if (cardTop < DimentionUtil.dp2px(200)) {
            cardTop += DimentionUtil.dp2px(200);
            // moveY keeps its value from before the 200dp adjustment, so the second step still
            // lands the card's top on targetTop.
            moveY += DimentionUtil.dp2px(0);
        }
        //计算图标X向移动的位置
        int left = ScreenSizeUtil.getScreenSize().widthPixels / 2 - cardWidth / 2 - DimentionUtil.dp2px(11);
        if (position % 2 != 0) {
            left = (-ScreenSizeUtil.getScreenSize().widthPixels/2)+ ScreenSizeUtil.getScreenSize().widthPixels/2 - cardWidth/2 -  DimentionUtil.dp2px(11);
        }
        //计算X方向上移动的距离
        mTransitionX = left;
        //计算Y方向上移动的距离
        mTransitionY = -cardTop;
        final float rectY = moveY;

        // First lifts the card to mTransitionY over 300 ms, then hides the card's blank and moves
        // it to rectY with elevation 10 over 200 ms, then shows the overlay, hides the lottery
        // icon and enables the overlay 500 ms later.
        cardView.animate().rotation(0).translationY(mTransitionY).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                vBlank.setVisibility(View.GONE);
                mRecyclerView.invalidate();
                cardView.animate().translationZ(10).translationY(rectY).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mBlankView.showBlank();
                        mIvLottery.setVisibility(View.GONE);
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                mBlankView.setEnabled(true);
                            }
                        }, 500L);
                    }
                }).start();
            }
        }).start();

        // Binds the overlay with the target top and card size so it can lay out around the
        // enlarged card; it stays disabled until that last delay ends.
        mBlankView.bindImage(mFocusImageModel, targetTop, cardWidth, cardSize, scale);
        mBlankView.setVisibility(View.VISIBLE);
        mBlankView.setEnabled(false);
        // Scale and horizontal shift run in parallel with the vertical chain, accelerating over
        // 500 ms.
        cardView.animate().scaleX(scale).scaleY(scale).setDuration(500).translationX(mTransitionX).setInterpolator(new AccelerateInterpolator()).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from showCardDialogBelowLollipop is handled, and only after a card
        // has been lifted.
        if (requestCode != 0 || mTransitionView == null) {
            return;
        }
        if (data != null) {
            int updatePosition = data.getIntExtra(FancyActivity.PARAM_POSITION, -1);
            if (updatePosition != -1) {
                // The empty payload list makes the adapter treat this as a partial change to that
                // one item.
                mAdapter.notifyItemChanged(updatePosition, new ArrayList<>());
            }
            int type = data.getIntExtra(FancyActivity.PARAM_TYPE, 0);
            ImageModel model = data.getParcelableExtra(FancyActivity.PARAM_DATA);
            // Type 1 from FancyActivity means the user chose to open the puzzle for the returned
            // image.
            if (type == 1 && model != null) {
                PuzzleActivity.startActivity (BaseUtil.getAppContext(), model);
            }
        }
        Object tag = mTransitionView.getTag();
        if (tag != null) {
            // The tag must be an Integer rotation; the card returns to it and drops back to
            // translation 0.
            int originRotation = (int) tag;
            mTransitionView.animate().setDuration(200).rotation(originRotation).translationY(0).setListener(null).start();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subscribers are registered here and removed in onDetach, so events only arrive while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        ModelManager.getInstance().unregisterDataChangedListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onImageDataChanged(ImageModel model) {

    }

    @Override
    public void onLevelInfoChanged(CityLevel cityLevel) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_setting) {
            SettingDialog dialog = new SettingDialog();
            dialog.show(getFragmentManager(), "settingDialog");
            StatRecorder.recordEvent("path_homepage", "home_setting_click");
            SoundManager.getSoundManager(getContext()).playClickSound();
        } else if (id == R.id.iv_country_title) {
            StatRecorder.recordEvent("path_homepage", "home_local_click");
            // Posts HOME_CHANGE_TO_ABROAD with an empty message to switch the home screen.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.HOME_CHANGE_TO_ABROAD, ""));
            SoundManager.getSoundManager(getContext()).playClickSound();
        } else if (id == R.id.iv_lottery) {
            Intent intent = new Intent(getContext(), LotteryActivity.class);
            startActivity(intent);
            StatRecorder.recordEvent("path_lottery", "lottery_entrance");
            SoundManager.getSoundManager(getContext()).playClickSound();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * Rebinds the whole grid and the level view on every resume. When the stored and current
     * levels differ, doCityLevelUpgrade runs first and the dialog gets the CityLevel that was read
     * before it.
     */
    private void updateData() {
        CityLevel cityLevel = ModelManager.getInstance().getCityLevel(mCityName);
        mAdapter.notifyDataSetChanged();
        mLvLevel.bind(mCityName);
        if (cityLevel.memoryLevel != cityLevel.currentLevel) {
            ModelManager.getInstance().doCityLevelUpgrade(mCityName);
            UpgradeDialog dialog = UpgradeDialog.getInstance(cityLevel);
            dialog.show(getFragmentManager(), "upgradeDialog");
        }
    }

    private void initAd() {

        // After the full-screen ad closes or completes, the puzzle opens for mCurrentImage only
        // when the reward id list is not empty; a failure does nothing.
        mFullScreenVideoAdHelper = new FullScreenVideoAdHelper(getContext(), Constants.TU_FULL_3_TIMES);
        mFullScreenVideoAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFailed(View view, List rewardIds) {

            }

            @Override
            public void onVideoClosed(View view, List rewardIds) {
                if (rewardIds != null && rewardIds.size() > 0) {
                    PuzzleActivity.startActivity (BaseUtil.getAppContext(), mCurrentImage);
                }
            }

            @Override
            public void onVideoFull(View view, List rewardIds) {
                if (rewardIds != null && rewardIds.size() > 0) {
                    PuzzleActivity.startActivity (BaseUtil.getAppContext(), mCurrentImage);
                }
            }

        });

        // The unlock ad's close and full callbacks both unlock and open mFocusImageModel without
        // checking rewardIds, then collapse the card 2000 ms later; a failure leaves the card
        // enlarged.
        mImgUnlockAdHelper = new RewardVideoAdHelper(getActivity(), Constants.TU_UNLOCK_IMAGE);
        mImgUnlockAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFailed(View view, List rewardIds) {

            }

            @Override
            public void onVideoClosed(View view, List rewardIds) {
                ModelManager.getInstance().unlockImage(mFocusImageModel.imageId);
                PuzzleActivity.startActivity (BaseUtil.getAppContext(), mFocusImageModel);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        shrunkCard(DEFAULT_ANIMATION_DURATION);
                    }
                }, 2000L);
            }

            @Override
            public void onVideoFull(View view, List rewardIds) {
                ModelManager.getInstance().unlockImage(mFocusImageModel.imageId);
                PuzzleActivity.startActivity (BaseUtil.getAppContext(), mFocusImageModel);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        shrunkCard(DEFAULT_ANIMATION_DURATION);
                    }
                }, 2000L);
            }

        });
    }

    private void tryGoInActivity(ImageModel model) {
        // Passes a one-item id list so the callbacks see a non-empty reward list and open
        // mCurrentImage.
        if (shouldShowAdBeforeGo()) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(model.imageId);
            mFullScreenVideoAdHelper.startShowAD(mBtnSetting, ids);
        } else {
            PuzzleActivity.startActivity (BaseUtil.getAppContext(), model);
        }
    }

    /**
     * Requires a network connection and ads enabled, then shows the ad on every third open by the
     * stored count: 2 gives (2 + 1) % 3 = 0, so an ad; 3 gives 1, so none. The count is only read
     * here.
     */
    private boolean shouldShowAdBeforeGo() {
        if (!NetworkUtil.isConnected(getContext())) {
            return false;
        }
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return false;
        }
        long openCount = PrefUtil.getKeyLong(Constants.KEY_OPEN_DRAWACTIVITY_COUNT, 0);
        return ((openCount + 1) % 3) == 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Finds the first image whose id equals the message and redraws only that item; a null
        // message or an id with no match changes nothing.
        if (MessageEvent.HOME_ITEM_CHANGE.equals(event.event)) {
            String id = event.msg;
            if (id != null) {
                int position = -1;
                for (int i = 0; i < mImageModelList.size(); i++) {
                    ImageModel imageModel = mImageModelList.get(i);
                    if (imageModel.imageId.equals(id)) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    mAdapter.notifyItemChanged(position, new ArrayList<>());
                }
            }
        }
    }
}
