/*
 * Changes the child drawing order so the child bound to the selected adapter position is drawn
 * last. Children drawn after it move one step earlier.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that draws the card at the selected adapter position above its siblings, so a card
 * grown in place covers its neighbours. -1 selects none.
 */
public class ScaleRecycleView extends RecyclerView {
    private int mSelectPosition = -1;

    public ScaleRecycleView(Context context) {
        this(context, null);
    }

    public ScaleRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = -1;
        // The loop is skipped when nothing is selected. If the selected position has no child on
        // screen, the normal order is kept.
        for (int j = 0; j < childCount && mSelectPosition != -1; j++) {
            if (getChildAdapterPosition(getChildAt(j)) == mSelectPosition) {
                selected = j;
                break;
            }
        }
        if (selected == -1 || i < selected) {
            return i;
        }
        // Example with 4 children and the selected one at index 1: draw slots 0, 1, 2, 3 return
        // children 0, 2, 3, 1.
        return i == childCount - 1 ? selected : i + 1;
    }
}
