/*
 * Paths for a data package: relative asset paths under datainfo, plus BASE_DATA_PATH, the absolute
 * materials directory in the app's external files area, computed when the class is first loaded.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

public class ModelConstant {

    public static final String DATA_DIR = "materials";
    public static final String INIT_JSON_PATH = "datainfo/data_source.json";
    public static final String DATA_PATH = "datainfo/data.zip";                //整个数据包
    public static final String BASE_DATA_PATH = BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + DATA_DIR + File.separator;

}
