/*
 * Shows the ticket page for a locked city: a trip from the previous city to mCityName, the city's
 * picture, and a button that starts a reward video ad. When the video is closed or reported full,
 * the city is unlocked in ModelManager and the TicketCallback is told. For CityWrapperFragment,
 * that callback makes the home pager rebuild. Button clicks build a join point and hand a closure
 * to the aspect call named in onClick, and onClick_aroundBody0 holds the click behaviour. Views
 * and the ad helper are set up in lazyLoad, so click handling depends on that having run.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.CityNameView;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;

import java.io.File;
import java.util.List;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class TicketFragment extends LazyFragment implements View.OnClickListener, IVideoRewardCallback {

    private static final String ARG_CITY_NAME = "ARG_CITY_NAME";
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private View mBtnBuyTicket;
    private CityNameView mStartCityName, mDestCityName;
    private HanRoundedTextView mtvDestCityName, mtvTip, mCurrentCity;

    private ImageView mivCity;

    public interface TicketCallback {
        void onBuyTicket();
    }

    /**
     * Set only by newInstance and not stored in the arguments, so a fragment recreated by the
     * system has null here; the video callbacks check for that.
     */
    private TicketCallback mTicketCallback;

    private String mCityName;

    private RewardVideoAdHelper mAdHelper;

    /**
     * Set true on each click before the ad starts and cleared by onVideoFull, so a full report
     * during startRewardAD suppresses the toast that follows it.
     */
    private boolean showToast = true;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TicketFragment.java", TicketFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.TicketFragment", "android.view.View", "v", "", "void"), 143);
    }

    public static TicketFragment newInstance(String cityName, TicketCallback ticketCallback) {
        TicketFragment fragment = new TicketFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CITY_NAME, cityName);
        fragment.setArguments(args);
        fragment.mTicketCallback = ticketCallback;
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_ticket;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCityName = getArguments().getString(ARG_CITY_NAME);
        }
    }

    @Override
    protected void lazyLoad() {
        StatRecorder.recordEvent("path_homepage", "home_ticket_page");
        initView();
        init();
    }

    private void initView() {
        mBtnBuyTicket = mRootView.findViewById(R.id.btn_buy_ticket);
        mStartCityName = mRootView.findViewById(R.id.city_start);
        mDestCityName = mRootView.findViewById(R.id.city_dest);
        mtvDestCityName = mRootView.findViewById(R.id.tv_name);
        mtvTip = mRootView.findViewById(R.id.text_tip);
        mivCity = mRootView.findViewById(R.id.iv_city);
        mCurrentCity = mRootView.findViewById(R.id.hr_curr_name);
    }

    private void init() {
        // Uses the ticket-buying ad unit, and this fragment receives the video results.
        mAdHelper = new RewardVideoAdHelper(mContext, Constants.TU_BUY_TICKET);
        mAdHelper.setCallback(this);

        mBtnBuyTicket.setOnClickListener(this);

        // City fields are read with no null check; CityWrapperFragment only opens this page for a
        // city it found with a non-zero lock type.
        CityModel city = ModelManager.getInstance().getCityByName(mCityName);
        String start = city.preCityName;
        // With no previous city the start label is hidden but keeps its space, and mCurrentCity
        // keeps its layout text.
        if (!TextUtils.isEmpty(start)) {
            mStartCityName.setText(start);
            mCurrentCity.setText(start);
        } else {
            mStartCityName.setVisibility(View.INVISIBLE);
        }

        mDestCityName.setText(mCityName);
        mtvDestCityName.setText(mCityName);

        mtvTip.setText("目的地<" + mCityName + ">未解锁\n需要买票才能抵达哦");

        // Example: with cityImageUrl "a.png" the path becomes the external files dir followed by
        // /materials/data/city//a.png.
        String image = BaseUtil.getAppContext().getExternalFilesDir(null) +
                File.separator + "materials/data/city/" +
                File.separator + city.cityImageUrl;
        Bitmap bitmap = Util.getBitmapFromExternalFilesDir(image);
        mivCity.setImageBitmap(bitmap);
    }

    /*------------------------------------------------广告相关---------------------------------------------------*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdHelper is null if lazyLoad never ran, so the check keeps onDestroy working for a page
        // that was never shown.
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
    }

    @Override
    public void onVideoClosed(View adView, List reward) {
        // Closing the video counts as buying the ticket: the city is unlocked and the host is
        // told, without looking at the reward list.
        ModelManager.getInstance().unlockCity(mCityName);
        if (mTicketCallback != null) {
            mTicketCallback.onBuyTicket();
        }
    }

    @Override
    public void onVideoFailed(View adView, List reward) {

    }

    @Override
    public void onVideoFull(View adView, List reward) {
        ModelManager.getInstance().unlockCity(mCityName);
        if (mTicketCallback != null) {
            mTicketCallback.onBuyTicket();
        }
        showToast = false;
    }

    /**
     * Static so it can be called with the stored fragment and view.
     */
    static final void onClick_aroundBody0(TicketFragment fragment, View view, JoinPoint joinPoint) {
        // Drops rapid repeat taps before any ad starts.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.btn_buy_ticket) {
            StatRecorder.recordEvent("path_homepage", "home_ticket_btn_click");
            fragment.showToast = true;
            fragment.mAdHelper.startRewardAD(fragment.mBtnBuyTicket, null);
            // mContext is null once the fragment is detached, so no toast is attempted then.
            if (fragment.mContext != null && fragment.showToast) {
                ToastUtil.showMessage(fragment.mContext, "看一小段广告视频即可抵达下一站~");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Click handling is routed through the auto-track aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new TicketFragment$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
    }
}
