package com.daltedex.module_pixelpaint.view.auto_draw;

public interface AutoDrawCountDownListener {
    /**
     * Once a second, with the time left as mm:ss.
     */
    void onTick(String countDown);

    void onFinish();
}
