/*
 * Finds the level-data JSON and turns it into lookup tables for cities, images and per-city
 * levels. On first run it copies that JSON from the app's assets into external storage and caches
 * the text in preferences. parseDataInfo must run before the getters, which read the maps, lists
 * and mHomeBean that it fills. Unlock state and saved levels are written to preferences, so later
 * parses still see them. The unlock methods and doCityLevelUpgrade change the cached models in
 * place and also write to preferences.
 */
package com.daltedex.module_pixelpaint.datacenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.data.ImageWorkInfoHelper;
import com.daltedex.module_pixelpaint.datacenter.model.CityLevel;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.HomeBean;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.datacenter.model.PartModel;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ProduceHelper {

    public static final String TAG = "ProduceHelper";
    /**
     * Null until parseDataInfo gets a non-null result. getCities and getNearByCityName read its
     * first part without checking it.
     */
    private HomeBean mHomeBean;
    /**
     * Keyed by city name, and mImageMap by image id. parseDataInfo overwrites entries but never
     * clears these maps, so a later name that repeats replaces the earlier one.
     */
    private HashMap<String, CityModel> mCityMap = new HashMap<>();
    private HashMap<String, ImageModel> mImageMap = new HashMap<>();
    private HashMap<String, CityLevel> mLevelMap = new HashMap<>();
    private ArrayList<String> mCityList = new ArrayList<>();//关卡顺序
    /**
     * Image ids from every part and city, in parse order. An index into this list is a mission
     * position for getImageByMissionPostion.
     */
    private ArrayList<String> mImageList = new ArrayList<>();

    /**
     * Returns the cached JSON text when preferences hold a non-empty value. Otherwise it copies
     * data.zip and data_source.json out of the assets, unzips the archive into materials, and
     * reads the JSON from that file. readJsonFromFile stores the text it reads, so the next call
     * takes the early return.
     */
    public String checkToCopy() { // 把asset拷贝到externalDir
        String dataInfo = PrefUtil.getKeyString(PrefKeys.COPY_JSON, "");
        TLog.i(TAG, "data info : " + dataInfo);
        if (!TextUtils.isEmpty(dataInfo)) {
            return dataInfo;
        }
        Context appContext = BaseUtil.getAppContext();
        // Without an app context or external files directory the copy is skipped, but the file
        // read below still runs.
        if (appContext != null && appContext.getExternalFilesDir(null) != null) {
            String dataFile = appContext.getExternalFilesDir(null) + File.separator + "materials/data.zip";
            String dataJson = "materials/data_source.json";
            String targetFolder = appContext.getExternalFilesDir(null).getAbsolutePath() + File.separator
                    + "materials";
            File file = new File(appContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials");
            boolean exist = file.exists();
            // The result of makeMaterialDir replaces exist, so if the folder can't be made the
            // unzip below is skipped.
            if (!exist) {
                exist = FileUtil.makeMaterialDir(
                        appContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "materials");
            }
            boolean copySuess = FileUtil.copyAssetsData(appContext.getAssets(), "materials/data.zip",
                    appContext.getExternalFilesDir(null).getAbsolutePath());
            boolean copyJson = FileUtil.copyAssetsData(appContext.getAssets(), dataJson,
                    appContext.getExternalFilesDir(null).getAbsolutePath());
            // Unzips only when the folder exists and both asset copies report success.
            if (exist && copySuess && copyJson) {
                boolean unZip = FileUtil.unZipFolder(dataFile, targetFolder);
                TLog.i(TAG, "unzip  = [%s]", unZip);
                // The zip is deleted only after a successful unzip, so a failed unzip leaves it in
                // place.
                if (unZip) {
                    File zip = new File(dataFile);
                    if (zip.exists()) {
                        TLog.i(TAG, "delete zip");
                        zip.delete();
                    }
                }
            }
        }
        // Reached whether or not the copy and unzip ran.
        return readJsonFromFile();
    }

    /**
     * 首次分析数据结构，并缓存到各个map和列表中。
     *
     * @param dataInfo raw数据
     * @return Data数据
     */
    public HomeBean parseDataInfo(String dataInfo) {
        // Fills the maps and lists afresh; a second call overwrites the maps' entries.
        mCityList.clear();
        mImageList.clear();
        mHomeBean = new Gson().fromJson(dataInfo, HomeBean.class);
        if (mHomeBean == null) {
            // Gson gives null for null or empty text, e.g. a missing data file.
            return null;
        }
        // Cities are linked to their neighbours only inside one part. The first city has no
        // preCityName, the last has no afterCityName, and cities in different parts are not
        // linked.
        for (int j = 0; j < mHomeBean.partModelList.size(); j++) {
            //关卡介绍页数据
            PartModel partModel = mHomeBean.partModelList.get(j);
            String partName = partModel.partName;
            for (int i = 0; i < partModel.cityModelList.size(); i++) {
                //章节页数据（可以认为章节页就是关卡页）
                CityModel cityModel = partModel.cityModelList.get(i);
                if (i != 0) {
                    cityModel.preCityName = partModel.cityModelList.get(i - 1).cityName;
                }
                if (i != partModel.cityModelList.size() - 1) {
                    cityModel.afterCityName = partModel.cityModelList.get(i + 1).cityName;
                }
                cityModel.parentPartName = partName;
                // A saved unlock clears only lock type 1. Any other lock value is left as parsed.
                boolean unlock = PrefUtil.getKeyBoolean(PrefKeys.UNLOCK_CITY_ + cityModel.cityName, false);
                if (unlock && cityModel.cityLockType == 1) {
                    cityModel.cityLockType = 0;
                }

                mCityMap.put(cityModel.cityName, cityModel);
                CityLevel cityLevel = new CityLevel();
                // Starts at 1 and goes up once per image whose progress has reached 1. For
                // example, progresses 1, 0.4 and 1 give currentLevel 3 and two finished ids.
                int currentLevel = 1;
                for (int k = 0; k < cityModel.imageModelList.size(); k++) {
                    ImageModel imageModel = cityModel.imageModelList.get(k);
                    if (k != 0) {
                        imageModel.preImageId = cityModel.imageModelList.get(k - 1).imageId;
                    }
                    if (k != cityModel.imageModelList.size() - 1) {
                        imageModel.afterImageId = cityModel.imageModelList.get(k + 1).imageId;
                    }
                    imageModel.parentCityName = cityModel.cityName;
                    imageModel.positionInCity = k;
                    // The key defaults to true, meaning locked. unlockImage and unlockCity (for the
                    // city's first image) write false, and only that clears unlock type 1 here.
                    boolean locked = PrefUtil.getKeyBoolean(PrefKeys.LOCK_IMAGE_ + imageModel.imageId, true);
                    if (!locked && imageModel.unlockType == 1) {
                        imageModel.unlockType = 0;
                    }
                    // Locked images get progress 0 without their saved work being read.
                    float progress = 0;
                    if (imageModel.unlockType == 0) {
                        progress = ImageWorkInfoHelper.getImageProgress(imageModel.imageId);
                    }
                    mImageMap.put(imageModel.imageId, imageModel);
                    cityLevel.progressMap.put(imageModel.imageId, progress);
                    if (progress >= 1) {
                        currentLevel++;
                        cityLevel.finishedImageIds.add(imageModel.imageId);
                    }
                    mImageList.add(imageModel.imageId);
                }
                cityLevel.cityName = cityModel.cityName;
                // memoryLevel is the saved level, 1 by default. doCityLevelUpgrade compares it
                // with currentLevel.
                cityLevel.memoryLevel = PrefUtil.getKeyInt(PrefKeys.LEVEL_CITY_ + cityModel.cityName, 1);
                cityLevel.currentLevel = currentLevel;
                // Runs once progressMap holds every image of the city.
                cityLevel.caculateProgress();
                mLevelMap.put(cityLevel.cityName, cityLevel);
                mCityList.add(cityModel.cityName);
            }
        }
        return mHomeBean;
    }

    public CityModel getCity(String cityName) {
        if (mCityMap.containsKey(cityName)) {
            return mCityMap.get(cityName);
        }
        return null;
    }

    public ImageModel getImage(String imageId) {
        if (mImageMap.containsKey(imageId)) {
            return mImageMap.get(imageId);
        }
        return null;
    }

    public CityLevel getLevel(String cityName) {
        if (mLevelMap.containsKey(cityName)) {
            return mLevelMap.get(cityName);
        }
        return null;
    }

    /**
     * Stores the new progress and raises currentLevel only the first time the image reaches 1,
     * since finishedImageIds blocks repeats. An unknown id gives a pair of nulls.
     */
    public Pair<String, CityLevel> updateImageProgress(String imageId, float progress) {
        if (mImageMap.containsKey(imageId)) {
            ImageModel imageModel = mImageMap.get(imageId);
            // Follows parentCityName, which parseDataInfo set, to find the city and its level.
            CityModel cityModel = mCityMap.get(imageModel.parentCityName);
            CityLevel cityLevel = mLevelMap.get(cityModel.cityName);
            // The new value is stored even if it is lower than the old one. A finished image stays
            // in finishedImageIds.
            cityLevel.progressMap.put(imageId, progress);
            cityLevel.caculateProgress();
            if (progress >= 1 && !cityLevel.finishedImageIds.contains(imageId)) {
                cityLevel.finishedImageIds.add(imageId);
                cityLevel.currentLevel++;//TODO 还没升级，先大致
            }
            return new Pair<>(imageId, cityLevel);
        }
        return new Pair<>(null, null);
    }

    /**
     * Copies currentLevel into memoryLevel and saves it, returning the level only when the two
     * differed. For example, memory 2 and current 3 saves 3 and returns the level; a second call
     * returns null. An unknown city also gives null.
     */
    public CityLevel doCityLevelUpgrade(String cityName) {
        if (mLevelMap.containsKey(cityName)) {
            CityLevel cityLevel = mLevelMap.get(cityName);
            if (cityLevel.memoryLevel != cityLevel.currentLevel) {
                cityLevel.memoryLevel = cityLevel.currentLevel;
                PrefUtil.setKey(PrefKeys.LEVEL_CITY_ + cityName, cityLevel.memoryLevel);
                return cityLevel;
            }
        }
        return null;
    }

    /**
     * Walks the first part's cities and takes the first city whatever its lock. Each later city
     * that isn't lock type 1 and has an unlocked image replaces it, and the walk stops at the
     * first city with lock type 1. For example, A, B (unlocked, with an unlocked image), C
     * (locked), D gives B. With no cities it returns null.
     */
    public String getNearByCityName() {
        String latestCityName = null;
        List<CityModel> cityData = mHomeBean.partModelList.get(0).cityModelList;
        for (CityModel cityModel : cityData) {
            TLog.i(TAG, cityModel.cityName);
            if (TextUtils.isEmpty(latestCityName)) {
                latestCityName = cityModel.cityName;
            } else {
                TLog.i(TAG, cityModel.cityName + "|||" + cityModel.cityLockType);
                if (cityModel.cityLockType == 1) {//未解锁
                    break;
                } else {
                    List<ImageModel> imageData = cityModel.imageModelList;
                    for (ImageModel imageModel : imageData) {
                        if (imageModel.unlockType == 0) {
                            latestCityName = cityModel.cityName;
                            break;
                        }
                    }
                }

            }
        }
        return latestCityName;
    }

    /**
     * Returns the id only when the image is known and was not yet unlocked, and saves false under
     * its LOCK_IMAGE_ key so parseDataInfo keeps it unlocked. An unknown or already unlocked image
     * gives null.
     */
    public String unlockImage(String imageId) {
        if (mImageMap.containsKey(imageId)) {
            ImageModel imageModel = mImageMap.get(imageId);
            if (imageModel.unlockType == 0) {
                return null;
            }
            imageModel.unlockType = 0;
            PrefUtil.setKey(PrefKeys.LOCK_IMAGE_ + imageModel.imageId, false);
        } else {
            return null;
        }
        return imageId;
    }

    /**
     * Unlocks the city and its first image in memory and in preferences, and returns that image's
     * id. It expects at least one image. An unknown name gives null.
     */
    public String unlockCity(String cityName) {
        String imageId = null;
        if (mCityMap.containsKey(cityName)) {
            CityModel city = mCityMap.get(cityName);
            city.cityLockType = 0;
            PrefUtil.setKey(PrefKeys.UNLOCK_CITY_ + cityName, true);
            ImageModel image = city.imageModelList.get(0);
            image.unlockType = 0;
            PrefUtil.setKey(PrefKeys.LOCK_IMAGE_ + image.imageId, false);
            imageId = image.imageId;
        }
        return imageId;
    }

    public List<CityModel> getCities() {
        // Returns the parsed list itself, so changes made through it reach the cached models.
        return mHomeBean.partModelList.get(0).cityModelList;
    }

    private String readJsonFromFile() {
        String data = Util.readFromExternalFile(
                BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/data_source.json",
                BaseUtil.getAppContext());
        // Caches the text so later checkToCopy calls return it without touching files.
        PrefUtil.setKey(PrefKeys.COPY_JSON, data);
        return data;
    }

    //地区数量
    public int getCityCount() {
        return mCityList.size();
    }

    //图片数量
    public int getImageCount() {
        return mImageList.size();
    }

    /**
     * order is zero-based over all images. Values outside the list give null.
     */
    public String getImageByMissionPostion(int order) {
        if (order >= 0 && order < mImageList.size()) {
            return mImageList.get(order);
        }
        return null;
    }
    /**
     * order indexes mCityList, which follows the parse order across all parts.
     */
    public String getCityByMissionPosition(int order){
        if(order<mCityList.size()){
            return mCityList.get(order);
        }
        return null;
    }
}
