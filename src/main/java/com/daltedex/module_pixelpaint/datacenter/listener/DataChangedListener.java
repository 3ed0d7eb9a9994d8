/*
 * Callback for changes to one image's data or to one city's level information.
 */
package com.daltedex.module_pixelpaint.datacenter.listener;

import com.daltedex.module_pixelpaint.datacenter.model.CityLevel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

public interface DataChangedListener {
    void onImageDataChanged(ImageModel model);

    void onLevelInfoChanged(CityLevel cityLevel);
}
