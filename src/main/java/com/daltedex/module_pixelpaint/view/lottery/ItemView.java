package com.daltedex.module_pixelpaint.view.lottery;

/**
 * One slot of the lottery panel; the focused slot is the one the running light is on.
 */
public interface ItemView {
    void setFocus(boolean isFocused);
}
