/*
 * Holds one city from the level JSON, mapped by Gson names. It also carries neighbour and parent
 * links, which are filled after parsing rather than read from JSON.
 */
package com.daltedex.module_pixelpaint.datacenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityModel implements Serializable {
    @SerializedName(value = "name")
    public String cityName;
    @SerializedName(value = "city_bg")
    public String cityImageUrl;
    @SerializedName(value = "city_icon")
    public String cityIconUrl;
    /**
     * Parsed from is_lock. ProduceHelper clears the value 1 to 0 when an unlock is saved.
     */
    @SerializedName(value = "is_lock")
    public int cityLockType;// 1为锁定状态，0为解锁状态
    @SerializedName(value = "data_source")
    public List<ImageModel> imageModelList;

    /**
     * Has no JSON name. ProduceHelper.parseDataInfo sets it with afterCityName and parentPartName,
     * and the first or last city of a part keeps null.
     */
    public String preCityName;
    public String afterCityName;
    public String parentPartName;

    @Override
    public String toString() {
        return "CityModel{" +
                "cityName='" + cityName + '\'' +
                ", cityImageUrl='" + cityImageUrl + '\'' +
                ", cityLockType=" + cityLockType +
                ", imageModelList=" + imageModelList +
                ", preCityName='" + preCityName + '\'' +
                ", afterCityName='" + afterCityName + '\'' +
                ", parentPartName='" + parentPartName + '\'' +
                '}';
    }
}
