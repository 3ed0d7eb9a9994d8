/*
 * Contract for one day cell, through which CheckinView and its check-in callback drive the cell
 * without using the concrete view class.
 */
package com.daltedex.module_pixelpaint.view.lottery;

public interface ICheckinItemView {

    void initView();
    void setChecked();
    void setTodayTitle();
    void setPrize(int type, int day);
    int getRewardType();
    int getCheckinDay();
}
