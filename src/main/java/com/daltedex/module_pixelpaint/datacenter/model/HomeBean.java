/*
 * Gson root of the home data, whose data_source array becomes the list of parts.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBean {
    @SerializedName(value = "data_source")
    public List<PartModel> partModelList;
}
