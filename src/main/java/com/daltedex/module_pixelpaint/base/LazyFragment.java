/*
 * Defers a subclass's data loading until its view exists and the fragment is marked visible to the
 * user, then calls lazyLoad once per created view. Both onCreateView and setUserVisibleHint route
 * through isCanLoadData, so whichever of the two comes last triggers the load. onDestroyView
 * clears both flags, so a recreated view loads again.
 */
package com.daltedex.module_pixelpaint.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends PixelBaseFragment {

    /**
     * 视图是否已经初始化
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;
    protected Context mContext;
    protected View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setContentView returns the layout resource id to inflate; because onCreateView is final,
        // subclasses supply their layout only through it.
        mRootView = inflater.inflate(setContentView(), container, false);
        // Must be set before isCanLoadData runs, because that method returns early while isInit is
        // false.
        isInit = true;
        /**初始化的时候去加载数据**/
        isCanLoadData();

        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 布局
     */
    protected abstract int setContentView();

    /**
     * 懒加载的方法
     */
    protected abstract void lazyLoad();

    /**
     * 视图已初始化且对用户可见时，只加载一次数据
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (!isLoad) {
                lazyLoad();
            }
            // isLoad is only set inside the visible branch, so a hidden fragment stays unloaded
            // until setUserVisibleHint(true) arrives.
            isLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        /**当前这个view 被销毁，view 的创建状态就置为false*/
        isInit = false;

        isLoad = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    protected boolean isInit() {
        return isInit;
    }

    protected boolean isLoaded() {
        return isLoad;
    }
}
