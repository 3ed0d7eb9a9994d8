/*
 * Shows a list of ImageModel items in a RecyclerView once the fragment lazily loads. init sets the
 * layout manager from PlaceLayoutManager.getInstance and fills mData with ten newly constructed
 * ImageModel objects. It then gives that list to a PlaceAdapter.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.support.v7.widget.RecyclerView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.adapter.PlaceAdapter;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.view.PlaceLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PlaceFragment extends LazyFragment {
    private RecyclerView mRecyclerView;
    private PlaceAdapter mAdapter;
    private List<ImageModel> mData;

    @Override
    protected int setContentView() {
        return R.layout.fragment_place;
    }

    @Override
    protected void lazyLoad() {
        initView();
        init();
    }

    private void initView() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_View);
    }

    private void init() {
        mRecyclerView.setLayoutManager(PlaceLayoutManager.getInstance(getContext()));
        // Must run before the adapter is built, so the adapter is not given a null list.
        debugFake();
        mAdapter = new PlaceAdapter(getContext(), mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void debugFake(){
        mData = new ArrayList<>();
        for (int i = 0; i< 10; i++){
            mData.add(new ImageModel());
        }
    }
}
