/*
 * Displays one day cell of a seven-day check-in strip, made of a title text and an image inflated
 * into this LinearLayout. setPrize picks the reward icon and the day label, and stores both
 * values. The getters return those values so the check-in callback can decide how much reward to
 * grant. setChecked and setTodayTitle then overwrite the icon or the title in place, so a later
 * setPrize call would undo their effect.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

public class CheckinItemView extends LinearLayout implements ICheckinItemView{

    private Context mContext;
    private TextView mDayTitle;
    private ImageView mDayImage;
    /**
     * Reward kind last passed to setPrize; stays 0 until setPrize runs.
     */
    private int mRewardType;
    /**
     * Zero-based day index; a day_position of 3 shows the label for the fourth day.
     */
    private int mCheckinDay;

    public CheckinItemView(Context context) {
        this(context, null);
    }

    public CheckinItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckinItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    public void initView() {
        // Inflating with this as the root attaches the layout's children here, so the lookups
        // below search that inflated tree.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_checkin, this);
        mDayTitle = inflate.findViewById(R.id.item_title);
        mDayImage = inflate.findViewById(R.id.item_image);
    }

    @Override
    public void setChecked(){
        // Replaces whatever reward icon setPrize chose; only another setPrize call brings the
        // prize icon back.
        mDayImage.setImageResource(R.drawable.ic_checkin);
    }

    @Override
    public void setTodayTitle() {
        mDayTitle.setText("今天");
        mDayTitle.setTextColor(Color.parseColor("#FF5B00"));
    }

    @Override
    public void setPrize(int type, int day_position){
        // 0: 抽奖次数, 1: 碎片, 2: 礼物
        switch (type){
            case 0:
                mDayImage.setImageResource(R.drawable.lottery_exchange_time);
                break;
            case 1:
                mDayImage.setImageResource(R.drawable.huodong_shoujisuipian_icon);
                break;
            case 2:
                mDayImage.setImageResource(R.drawable.ic_gift);
                break;
        }

        // Each label is day_position + 1; positions outside 0 to 6 keep the previous title.
        switch (day_position){
            case 0:
                mDayTitle.setText("1天");
                break;
            case 1:
                mDayTitle.setText("2天");
                break;
            case 2:
                mDayTitle.setText("3天");
                break;
            case 3:
                mDayTitle.setText("4天");
                break;
            case 4:
                mDayTitle.setText("5天");
                break;
            case 5:
                mDayTitle.setText("6天");
                break;
            case 6:
                mDayTitle.setText("7天");
                break;
        }

        mRewardType = type;
        mCheckinDay = day_position;

    }

    @Override
    public int getRewardType() {
        return mRewardType;
    }

    @Override
    public int getCheckinDay() {
        return mCheckinDay;
    }
}
