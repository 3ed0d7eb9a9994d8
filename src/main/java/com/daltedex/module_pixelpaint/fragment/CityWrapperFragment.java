/*
 * Hosts one city page inside the home pager and picks which child page fills its fl_container
 * slot. After the view is created it looks up the city named in newInstance through ModelManager.
 * A missing city, a lock type of 0, or ads switched off opens the city page; otherwise the ticket
 * page opens with this fragment as its callback. Buying a ticket posts a HOME_VIEWPAGER_CHANGE
 * event so the home pager rebuilds its list of cities.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.util.FragmentUtil;

import org.greenrobot.eventbus.EventBus;

public class CityWrapperFragment extends LazyFragment implements TicketFragment.TicketCallback {
    private static final String ARG_PARAM = "param";
    private static final String ARG_POSITION_PARAM = "position_param";

    private String mCityName;
    private int mPosition;

    public static CityWrapperFragment newInstance(String cityName, int position) {
        CityWrapperFragment fragment = new CityWrapperFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, cityName);
        args.putInt(ARG_POSITION_PARAM, position);
        fragment.setArguments(args);
        return fragment;
    }

    public CityWrapperFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was not built through newInstance; the city
        // name then stays null.
        if (getArguments() != null) {
            mCityName = getArguments().getString(ARG_PARAM);
            mPosition = getArguments().getInt(ARG_POSITION_PARAM);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_city_wrapper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        init();
    }

    private void initView() {
    }

    private void init() {
        fetchData();
    }

    private void fetchData() {
        CityModel cityModel = ModelManager.getInstance().getCityByName(mCityName);

        // Example: a city with cityLockType 1 gets the ticket page only while shouldShowAd() is
        // true; with ads off every city opens directly.
        if (cityModel == null || cityModel.cityLockType == 0 || !PixelPaintExpEntry.shouldShowAd()) {
            changeToPage(CityFragment.newInstance(mCityName));
        } else {
            changeToPage(TicketFragment.newInstance(mCityName, this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is kept only between attach and detach and is cleared again in onDetach.
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    protected void lazyLoad() {
    }

    private void changeToPage(Fragment fragment) {
        // The child fragment manager keeps the page inside this wrapper, and the replacement
        // happens without animation.
        FragmentUtil.replaceFragmentWithNoAnimation(getChildFragmentManager(), R.id.fl_container, fragment);
    }

    @Override
    public void onBuyTicket() {
        // The message is empty; HomeFragment reacts to this event by rebuilding its visible city
        // list.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.HOME_VIEWPAGER_CHANGE, ""));
    }
}
