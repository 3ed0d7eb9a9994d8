/*
 * Adapts a list of integer piece ids to a RecyclerView, with each row loading the image file
 * numbered id+1 from the PuzzleConfig assets folder. The list is kept by reference and mutated in
 * place by removed, swap and inserted, so the caller's list follows every change. Touches on a row
 * go to an optional ItemTouchListener. DragItemHelperCallback drives the mutations and identifies
 * pieces through getItemId.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.framework.SourceWrapper;

import java.util.Collections;
import java.util.List;

public class PuzzleBlockAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Integer> mImagesIds;
    private ItemTouchListener mItemTouchListener;
    private LayoutInflater mLayoutInflater;

    public PuzzleBlockAdapter(Context context, List<Integer> imageIds) {
        mContext = context;
        this.mImagesIds = imageIds;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public long getItemId(int position) {
        // The id is the list value rather than the position, so it stays with a piece as it moves.
        return mImagesIds.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_puzzle_block, parent, false);
        return new NormalVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalVH) {
            ((NormalVH) holder).bind(mImagesIds.get(position), position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
            List payloads) {
        // A bind with payloads does nothing, so partial updates never reload the image; an empty
        // payload list falls through to the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mImagesIds.size();
    }

    public void removed(int position) {
        // Each mutation notifies the exact change so the RecyclerView animates it; an out-of-range
        // position makes the list throw.
        mImagesIds.remove(position);
        notifyItemRemoved(position);
    }

    public void swap(int position1, int position2) {
        Collections.swap(mImagesIds, position1, position2);
        notifyItemMoved(position1, position2);
    }

    public void inserted(int position, int id) {
        // The position may equal the current size, which appends the id.
        mImagesIds.add(position, id);
        notifyItemInserted(position);
    }

    class NormalVH extends RecyclerView.ViewHolder {

        ImageView blockView;
        View mItemView;

        NormalVH(View itemView) {
            super(itemView);
            mItemView = itemView;

            blockView = itemView.findViewById(R.id.iv_block);
            itemView.setClickable(true);
            // Returns the listener's answer; without a listener, every touch is consumed.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (mItemTouchListener != null) {
                        return mItemTouchListener.onTouch(NormalVH.this, motionEvent);
                    }
                    return true;
                }
            });

        }

        /**
         * An id of 3 loads 4.png, matching the numbering used when a piece is dragged out.
         */
        public void bind(Integer id, int index) {
            Glide.with(BaseUtil.getAppContext()).load(Uri.parse(SourceWrapper.file(PuzzleConfig.get().getAssetsFolderPath()
                    + (id + 1) + ".png"))).into(blockView);
        }
    }

    public void setItemTouchListener(ItemTouchListener itemTouchListener) {
        this.mItemTouchListener = itemTouchListener;
    }

    public interface ItemTouchListener {

        boolean onTouch(RecyclerView.ViewHolder viewHolder, MotionEvent motionEvent);
    }
}
