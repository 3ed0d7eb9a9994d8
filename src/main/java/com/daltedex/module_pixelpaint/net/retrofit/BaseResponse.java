package com.daltedex.module_pixelpaint.net.retrofit;

/**
 * The server's answer to getTimestamp.
 */
public class BaseResponse {
    /**
     * Server time in epoch seconds.
     */
    public String timestamp;
}
