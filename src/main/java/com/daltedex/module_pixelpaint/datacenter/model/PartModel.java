/*
 * Gson model of one part: its name and, under data_source, its list of cities.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartModel {
    @SerializedName(value = "name")
    public String partName;
    @SerializedName(value = "data_source")
    public List<CityModel> cityModelList;
}
