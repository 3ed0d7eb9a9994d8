package com.daltedex.module_pixelpaint.bean;

/**
 * The lottery server's answer to an award request.
 */
public class ResultInfo {
    /**
     * "true" if the award was granted.
     */
    public String is_ok;
}
