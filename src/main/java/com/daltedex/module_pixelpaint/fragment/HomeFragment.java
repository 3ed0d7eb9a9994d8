/*
 * Shows the home screen as a pager of city pages, one CityWrapperFragment for each entry in
 * mShowCityList. When the fragment first loads, lazyLoad starts ModelManager's data load, finds
 * the views and registers on the EventBus. The data listener then fills mShowCityList, builds the
 * adapter, restores the saved page and may offer the lottery dialog. Later EventBus messages
 * rebuild the list after a ticket is bought, show the abroad panel, or jump to a named city.
 * onStop saves the page index that the next load restores.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.adbase.util.SPUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.dialog.LotteryAccessDialogNew;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.view.CityNaviView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends LazyFragment {

    private static final String ARG_PARAM = "param";

    private String mParam;
    private Context mContext;

    private ViewPager mViewPager;
    private CityNaviView mCityNav;
    private boolean mLoading;
    private CityModel mCityModel;
    /**
     * Every city from ModelManager, kept so the visible list can be rebuilt on
     * HOME_VIEWPAGER_CHANGE.
     */
    private List<CityModel> mCityList;
    /**
     * The cities the pager shows, shared by the adapter and the navigation view, so any change
     * must be followed by a rebind and notifyDataSetChanged.
     */
    private List<CityModel> mShowCityList = new ArrayList<>();
    private MyFragmentStatePagerAdapter mPagerAdapter;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private LinearLayout mLoadingView;
    private ImageView mIvAbroad;
    /**
     * Package-private so AbroadCloseListener can hide it.
     */
    ConstraintLayout mAbroadHomeView;

    /**
     * Registered in initData and dropped in onDetach; it fills the visible list once the city data
     * is loaded.
     */
    private DataInitListener dataInitListener = new DataInitListener() {
        @Override
        public void onInitSuccess() {
            mCityList = ModelManager.getInstance().getCurrentAllCities();

            // Example: with lock types 0, 0, 2, 0 and ads on, the first three cities are added;
            // with ads off the if never matches and every city is added.
            for (CityModel cityModel : mCityList) {
                if (cityModel.cityLockType != 0 && PixelPaintExpEntry.shouldShowAd()) {
                    //只加第一个locktype不为0的城市来显示
                    mShowCityList.add(cityModel);
                    break;
                } else {
                    mShowCityList.add(cityModel);
                }

            }

            String name = ModelManager.getInstance().getNearbyCityName();
            mCityModel = ModelManager.getInstance().getCityByName(name);
            // loadData reads mShowCityList, so the list must be filled before it runs.
            loadData();
            mLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onInitFailed() {
            ToastUtil.showMessageInCenter(getContext(), "加载失败，请退出重试！");
        }
    };

    public HomeFragment() {
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {
        initData();
        initView();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Home music plays only while the fragment is resumed and is stopped again in onPause.
        SoundManager.getSoundManager(getContext()).playLongBgm(SoundManager.HOME_BGM);
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getSoundManager(getContext()).stopLongBgm(SoundManager.HOME_BGM);
    }

    private void initData() {
        ModelManager.getInstance().registerDataInitListener(dataInitListener);
        // The returned subscription is kept so onDetach can unsubscribe it.
        mCompositeSubscription.add(ModelManager.getInstance().initData());
    }

    /**
     * Preference key for the page index that onStop saves and loadData restores.
     */
    private static final String CURRENT_PAGE = "currentPage";

    private void initView() {
        mViewPager = mRootView.findViewById(R.id.view_pager);
        mCityNav = mRootView.findViewById(R.id.cl_bottom);
        mIvAbroad = mRootView.findViewById(R.id.iv_abroad_title);
        mAbroadHomeView = mRootView.findViewById(R.id.cl_abroad_home);
        // The listener gets this fragment so its click can hide mAbroadHomeView.
        mIvAbroad.setOnClickListener(new AbroadCloseListener(this));
        mLoadingView = mRootView.findViewById(R.id.lottie_loading);
    }

    private void init() {
        // The check stops a repeated call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadData() {
        StatRecorder.record("path_homepage", "home_show_city", 0);
        // The saved index is appended to the event name, so a saved page 3 records
        // home_show_city3.
        StatRecorder.recordEvent("path_homepage", "home_show_city" + SPUtil.getInt(getContext(), CURRENT_PAGE, 0));
        // Keeps up to nine pages on each side of the current one alive, so city pages are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(9);
        mPagerAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Restores the saved index without animation; ViewPager clamps an index past the end to
        // the last page.
        mViewPager.setCurrentItem(SPUtil.getInt(getContext(), CURRENT_PAGE, 0), false);
        // Binds the bottom navigation to the same list the adapter reads.
        mCityNav.bind(mViewPager, mShowCityList);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page index is appended to the event name, e.g. page 2 records
                // "home_show_city2". The restored page is recorded above when loading.
                StatRecorder.recordEvent("path_homepage", "home_show_city" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the pager is set up, so the dialog appears over a loaded home page.
        showLotteryAccessDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        // Dropping the listener, the bus registration and the load subscription keeps a late load
        // result or event from touching this detached fragment.
        ModelManager.getInstance().unregisterDataInitListener(dataInitListener);
        EventBus.getDefault().unregister(this);
        if(mCompositeSubscription != null){
            mCompositeSubscription.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Rebuilds the list after a ticket is bought; unlike onInitSuccess it does not check
        // shouldShowAd. Example: lock types 0, 0, 2, 3 give three pages, and once the third reads
        // 0 the list reaches the fourth city.
        if (MessageEvent.HOME_VIEWPAGER_CHANGE.equals(event.event)) {
            mShowCityList.clear();
            for (CityModel cityModel : mCityList) {
                if (cityModel.cityLockType != 0) {
                    //只加第一个locktype不为0的城市来显示
                    mShowCityList.add(cityModel);
                    break;
                } else {
                    mShowCityList.add(cityModel);
                }

            }

            mCityNav.bind(mViewPager, mShowCityList);
            // Because getItemPosition returns POSITION_NONE, this recreates every page from the
            // new list.
            mPagerAdapter.notifyDataSetChanged();

        } else if (MessageEvent.HOME_CHANGE_TO_ABROAD.equals(event.event)) {
            // Reveals the panel that AbroadCloseListener hides again.
            mAbroadHomeView.setVisibility(View.VISIBLE);
            StatRecorder.recordEvent("path_homepage", "abroad_home_show");
        } else if (MessageEvent.HOME_CHANGE_PAGE.equals(event.event)) {
            //跳转至具体城市
            String cityName = event.msg;
            mCityNav.changeByCityName(cityName);
        }
    }

    /**
     * Creates a fresh CityWrapperFragment for each position from the current mShowCityList and
     * passes the position along.
     */
    class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CityWrapperFragment.newInstance(mShowCityList.get(position).cityName, position);
        }

        @Override
        public int getCount() {
            return mShowCityList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate all pages on notifyDataSetChanged,
            // so a rebuilt list shows no stale cities.
            return POSITION_NONE;
        }

    }

    private void showLotteryAccessDialog() {
        // Shows the dialog at most once: the lottery_dialog preference defaults to true and is set
        // to false before showing. The isStateSaved check avoids showing a dialog after state was
        // saved, which would throw.
        if (PixelPaintExpEntry.canShowLottery() && PrefUtil.getKeyBoolean("lottery_dialog", true) && !isStateSaved()) {
            PrefUtil.setKey("lottery_dialog", false);
            LotteryAccessDialogNew.getInstance("home_page").show(getFragmentManager(), "LotteryAccessDialogNew");
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_access_dialog_show", 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter is null until the data load builds it; in that case nothing is written and
        // the previously saved index stays.
        if (mPagerAdapter == null) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        int count = mPagerAdapter.getCount();
        // The last page is not saved as the current one; the one before it is used instead
        int realPage;
        // Example: with 4 pages and page 3 current, 2 is saved; with a single page, 0 is saved as
        // is.
        if (currentItem == count - 1 && count > 1) {
            realPage = count - 2;
        } else {
            realPage = currentItem;
        }
        SPUtil.putInt(getContext(), CURRENT_PAGE, realPage);
    }
}
