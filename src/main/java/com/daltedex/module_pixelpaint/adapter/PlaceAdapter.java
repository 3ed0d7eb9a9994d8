/*
 * Shows a list of image cards in a RecyclerView, one card per ImageModel in the list handed to the
 * constructor. Each holder binds the name and tag texts and the card, then looks up saved painting
 * progress in the local database so that a progress bar appears only for partly finished images.
 * Partial rebinds with payloads refresh only the card, and each holder gets a small random tilt
 * the first time it is attached to the window. Clicks pass a fast-repeat check and then go to a
 * listener set by the caller.
 */
package com.daltedex.module_pixelpaint.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.module_pixelpaint.view.FancyCard;
import com.daltedex.module_pixelpaint.view.HanRoundedTextView;

import java.util.List;
import java.util.Random;

public class PlaceAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The list is kept by reference, so getItemCount and binding read whatever it holds when they
     * are called; the owner changes it and notifies the adapter.
     */
    private List<ImageModel> mImagesBeans;
    private OnItemClickListener mOnItemClickListener;


    public PlaceAdapter(Context context, List<ImageModel> imagesBeans) {
        mContext = context;
        mImagesBeans = imagesBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_place_card, parent, false);
        return new NormalVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a NormalVH, so this check passes for all
        // items here.
        if (holder instanceof NormalVH) {
            ((NormalVH) holder).bind(mImagesBeans.get(position), position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NormalVH) {
            ((NormalVH) holder).startAni();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // With no payloads, the base class falls back to the two-argument onBindViewHolder, which
        // gives a full bind; with payloads, only the card is rebound.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof NormalVH) {
                ((NormalVH) holder).bind(mImagesBeans.get(position), position, payloads);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every position shares one pool of NormalVH holders.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mImagesBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    class NormalVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        View mItemView;
        FancyCard mFancyCard;
        ImageModel mBean;
        HanRoundedTextView mTagLocate;
        /**
         * This is the position recorded at the last bind; onClick reports this value, not the
         * holder's current adapter position.
         */
        int mPosition;
        HanRoundedTextView mTag;
        HanRoundedTextView mTagDesc;
        ProgressBar mProgress;

        /**
         * Set after the first tilt and never cleared, so a recycled holder keeps the angle it
         * first got.
         */
        boolean mRotation;


        NormalVH(View itemView) {
            super(itemView);
            mItemView = itemView;
            mFancyCard = itemView.findViewById(R.id.fancy_card);
            mTagLocate = itemView.findViewById(R.id.tv_locate);
            mTag = itemView.findViewById(R.id.tv_tag);
            mTagDesc = itemView.findViewById(R.id.tv_tag_desc);
            mProgress = itemView.findViewById(R.id.progress_bar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Repeated taps inside the window checked by FastClickUtils are dropped before the
            // listener sees them.
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mPosition, itemView, mBean);
            }
        }

        public void bind(ImageModel bean, int position) {
            mBean = bean;
            mPosition = position;
            mTagLocate.setText(mBean.name);
            mFancyCard.bind(mBean);
            mTag.setText(mBean.tagName);
            mTagDesc.setText(mBean.name);

            ImageModel imageModel = DbImageModel.findByIdSync(mBean.imageId);
            // Only progress strictly between 0 and 1 shows the bar; 0, 1.0 or no database row
            // hides it. For example, 0.37 gives setProgress(37), since the int cast truncates
            // toward zero.
            if (imageModel != null && imageModel.progress > 0 && imageModel.progress < 1.0f) {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress((int) (imageModel.progress * 100));
                // The value just read from the database is saved back under the same image id.
                DbHelper.saveOrUpdateImageProgress(mBean.imageId, imageModel.progress);
            } else {
                mProgress.setVisibility(View.GONE);
            }
        }

        /**
         * Payload contents are not read; any non-empty payload list leads here and leaves the
         * texts and the progress bar as they were.
         */
        public void bind(ImageModel bean, int position, @NonNull List payloads) {
            mBean = bean;
            mPosition = position;
            mFancyCard.bind(mBean);
        }

        public void startAni() {
            if (!mRotation) {
                // nextInt(10) yields 0 to 9, so deg lies from -5 to 4 degrees; the same angle is
                // also stored as the card's tag.
                int deg = new Random().nextInt(10) - 5;
                mFancyCard.setRotation(deg);
                mFancyCard.setTag(deg);
                mRotation = true;
            }
        }
    }

    /**
     * Receives the bound position, the clicked row view and the ImageModel held by that holder.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View itemView, ImageModel itemData);
    }
}
