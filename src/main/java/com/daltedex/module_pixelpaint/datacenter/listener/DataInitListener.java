/*
 * Lets callers be told whether data setup succeeded or failed.
 */
package com.daltedex.module_pixelpaint.datacenter.listener;

public interface DataInitListener {
    void onInitSuccess();

    void onInitFailed();
}
