package com.daltedex.module_pixelpaint.datacenter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Level of a city: 1 plus its finished images. progress is the mean progress of its images.
 */
public class CityLevel implements Serializable {
    public String cityName;
    public HashMap<String, Float> progressMap = new HashMap<>();
    public List<String> finishedImageIds = new ArrayList<>();
    public int memoryLevel;
    public int currentLevel;
    public float progress;

    public void caculateProgress() {
        float sum = 0;
        for (Float imageProgress : progressMap.values()) {
            sum += imageProgress;
        }
        progress = progressMap.isEmpty() ? 0 : sum / progressMap.size();
    }
}
