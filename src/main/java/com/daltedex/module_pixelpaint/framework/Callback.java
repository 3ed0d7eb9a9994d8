package com.daltedex.module_pixelpaint.framework;

/**
 * @describe 一个简单的回调接口
 */
public interface Callback<T> {
    /**
     * 回调执行方法
     *
     * @param value 任意类型数据
     */
    void call(T value);
}
