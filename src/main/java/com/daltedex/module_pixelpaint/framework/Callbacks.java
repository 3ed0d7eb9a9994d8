package com.daltedex.module_pixelpaint.framework;

/**
 * @describe 可变长参数的的回调接口
 */
public interface Callbacks {
    /**
     * 回调执行方法
     *
     * @param value 可变长参数的的数据
     */
    void call(Object... value);
}
