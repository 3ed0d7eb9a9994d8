/*
 * Navigation bar that mirrors a ViewPager of cities, with a previous button, a next button and a
 * middle area that also advances. It keeps the current index and city in sync with the pager in
 * both directions: it moves the pager when tapped and updates from onPageSelected when the pager
 * moves. bind must run with a non-empty list before clicks or position changes take effect. The
 * labels and the lock icon are recomputed from the current city's neighbour names each time the
 * position changes.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.manager.SoundManager;

import java.util.List;

public class CityNaviView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Callback shape whose constants mark the previous or the next side.
     */
    public interface OnClickNavListener {
        int TYPE_PRE = 0;
        int TYPE_NEXT = 1;

        void onClickNav(int type, String name);
    }

    private ConstraintLayout mllPre;
    private ConstraintLayout mllNext;
    private HanRoundedTextView mTvPre;
    private HanRoundedTextView mTvNext;
    private ConstraintLayout mllMiddle;
    private ImageView mLocked;

    private ViewPager mViewPager;
    /**
     * Index into mCityList, kept equal to the pager's current item.
     */
    private int mCurrentPosition;
    private List<CityModel> mCityList;
    private CityModel mCurrentCityModel;

    public CityNaviView(@NonNull Context context) {
        this(context, null);
    }

    public CityNaviView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityNaviView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_city_navi, this);

        mllPre = findViewById(R.id.ll_pre);
        mllNext = findViewById(R.id.ll_next);
        mTvPre = findViewById(R.id.tv_pre);
        mTvNext = findViewById(R.id.tv_next);
        mllMiddle = findViewById(R.id.ll_m);
        mLocked = findViewById(R.id.iv_locked);

        mllNext.setOnClickListener(this);
        mllPre.setOnClickListener(this);
        mllMiddle.setOnClickListener(this);
    }

    /**
     * The list is stored even when it is null or empty. In that case the pager is not attached
     * and, on a first call, mCurrentCityModel stays null, so clicks do nothing.
     */
    public void bind(ViewPager anotherViewPager, List<CityModel> cityList){
        mCityList = cityList;
        if (mCityList == null || mCityList.size() < 1)
            return;

        mViewPager = anotherViewPager;
        mViewPager.addOnPageChangeListener(this);

        // The pager's current item is used directly as an index, so it must be within the list's
        // size.
        mCurrentPosition = mViewPager.getCurrentItem();
        mCurrentCityModel = mCityList.get(mCurrentPosition);

        updateUI();
    }

    private void updateUI(){
        String preName = mCurrentCityModel.preCityName;
        String afterName = mCurrentCityModel.afterCityName;
        String thisName = mCurrentCityModel.cityName;

        // lock type 0: not locked by ad, 1: locked by ad
        int afterLockType = 0;
        // The next city's lock type is looked up by name through ModelManager. A missing name or
        // an unknown city leaves it at 0.
        if (!TextUtils.isEmpty(afterName)){
            CityModel afterCity = ModelManager.getInstance().getCityByName(afterName);
            if (afterCity != null) {
                afterLockType = afterCity.cityLockType;
            }
        }

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        if (TextUtils.isEmpty(preName)){
            mllPre.setVisibility(INVISIBLE);
        }else{
            mllPre.setVisibility(VISIBLE);
            mTvPre.setText(preName);
        }

        // When the current city is locked and ads are enabled, the next button shows the current
        // city's own name instead of the following one. The lock icon still follows the next
        // city's lock type.
        if (mCurrentCityModel.cityLockType != 0 && PixelPaintExpEntry.shouldShowAd()){
            mllNext.setVisibility(VISIBLE);
            mTvNext.setText(thisName);
            if (afterLockType == 1) {
                mLocked.setVisibility(VISIBLE);
            }else{
                mLocked.setVisibility(GONE);
            }
        }else if (!TextUtils.isEmpty(afterName)){
            mllNext.setVisibility(VISIBLE);
            mTvNext.setText(afterName);
            if (afterLockType == 1){
                mLocked.setVisibility(VISIBLE);
            }else{
                mLocked.setVisibility(GONE);
            }
        } else{
            // With no following city, the button keeps its space but is hidden, and the lock icon
            // is removed.
            mllNext.setVisibility(INVISIBLE);
            mLocked.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCurrentCityModel == null)
            return;

        int id = v.getId();
        if (id == R.id.ll_pre){
            // At the first position nothing moves, but the click sound still plays.
            if (mCurrentPosition > 0){
                mCurrentPosition --;
                mCurrentCityModel = mCityList.get(mCurrentPosition);
                updateUI();

                // Moving the pager also fires onPageSelected with the same position, which runs
                // updateUI again with the same state.
                mViewPager.setCurrentItem(mCurrentPosition, true);
            }

            SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();

        }else if (id == R.id.ll_next || id == R.id.ll_m){
            if (id == R.id.ll_next){
                StatRecorder.recordEvent("path_homepage", "home_click_city");
            } else{
                StatRecorder.recordEvent("path_homepage", "home_click_next");
            }
            if (mCurrentPosition < mCityList.size() - 1){
                mCurrentPosition ++;
                mCurrentCityModel = mCityList.get(mCurrentPosition);
                updateUI();

                mViewPager.setCurrentItem(mCurrentPosition, true);
            }

            SoundManager.getSoundManager(BaseUtil.getAppContext()).playClickSound();

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the state in sync when the user swipes the pager directly.
        mCurrentPosition = position;
        mCurrentCityModel = mCityList.get(mCurrentPosition);

        updateUI();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void changeByCityName(String cityName){
        if (cityName == null)
            return;

        // The first city whose name matches exactly wins. With no match, pos stays -1, which
        // changeToPosition ignores.
        int pos = -1;
        for (int i = 0; i < mCityList.size(); i ++){
            CityModel city = mCityList.get(i);
            if (cityName.equals(city.cityName)){
                pos = i;
                break;
            }
        }

        changeToPosition(pos);
    }

    public void changeToPosition(int pos){
        // Out-of-range positions are ignored. This needs a prior bind with a non-null list.
        if (pos < 0 || pos >= mCityList.size())
            return;

        mCurrentPosition = pos;
        mCurrentCityModel = mCityList.get(mCurrentPosition);

        updateUI();

        mViewPager.setCurrentItem(mCurrentPosition, true);
    }
}
