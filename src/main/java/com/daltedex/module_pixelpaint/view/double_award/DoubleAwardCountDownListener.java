package com.daltedex.module_pixelpaint.view.double_award;

public interface DoubleAwardCountDownListener {
    /**
     * Once a second while a doubling round runs, with the time left.
     */
    void onTick(long millisLeft);

    void onFinish();
}
