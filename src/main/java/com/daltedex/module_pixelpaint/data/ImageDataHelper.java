/*
 * Loads the image catalog from a JSON file in the app's external files directory, and the set of
 * unlocked image ids from DbHelper. It then serves lookups over the catalog's tabs and story
 * lines. The single instance fills both on construction and again on updateData. Lookups mark
 * beans as unlocked by calling setUnlock_type(0) on the parsed objects themselves, so the change
 * stays in the cached catalog until a reload replaces it. The picker methods walk lists in order
 * and return the first bean that is not in My Work and passes a type test.
 */
package com.daltedex.module_pixelpaint.data;

import android.graphics.Bitmap;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.data.dbmodel.UnLockImageInfo;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有图片的数据的来源的整合
 */
public class ImageDataHelper {

    /**
     * Created on the first get() under the class lock. The constructor already loads all data, so
     * that first call reads a file and queries the database.
     */
    private static ImageDataHelper sInstance;

    public ImagesInfo mImageListInfo;

    /**
     * Used as a set: each key maps to itself, and only containsKey is ever read.
     */
    private HashMap<String, String> mUnlockImageIds;

    public static ImageDataHelper get() {
        if (sInstance == null) {
            synchronized (ImageDataHelper.class) {
                if (sInstance == null) {
                    sInstance = new ImageDataHelper();
                }
            }
        }
        return sInstance;
    }

    private ImageDataHelper() {
        initData();
    }

    /**
     * Reloads the image data
     */
    public void updateData() {
        initData();
    }

    /**
     * Initialize the data
     */
    private void initData() {
        // The JSON catalog and the unlock ids are loaded in turn. Lookups need both, since
        // getImageById reads mUnlockImageIds without a null check.
        initJsonData();

        initUnlockImageData();
    }

    /**
     * Init data from json data
     */
    private void initJsonData() {
        String json = Util.readFromExternalFile(BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/material_data_source.json", BaseUtil.getAppContext());
        Gson gson = new Gson();
        // Gson returns null for null or empty input, and the getters below then return null
        // instead of throwing.
        mImageListInfo = gson.fromJson(json, ImagesInfo.class);
    }

    /**
     * Init unlock image data
     */
    private void initUnlockImageData() {
        // 获取所有已经解锁的图片id
        ArrayList<UnLockImageInfo> unlockImageInfos = DbHelper.queryAllUnlockImageInfo();
        // A new map replaces the old one, so ids removed from the database stop counting as
        // unlocked after updateData.
        mUnlockImageIds = new HashMap<>();
        for (UnLockImageInfo unLockImageInfo : unlockImageInfos) {
            mUnlockImageIds.put(unLockImageInfo.getImage_id(), unLockImageInfo.getImage_id());
        }
    }

    /**
     * get the image info bean by id
     *
     * @param imgId
     */
    public ImagesInfo.ImagesBean getImageById(int type, String imgId) {
        // Searches tabs first and story lines second, and returns the first bean whose id equals
        // imgId, so an id present in both is taken from tabs. The bean returned is the cached
        // object, so an unlock_type of 0 set here stays on it.
        if (mImageListInfo == null) return null;
        List<ImagesInfo.TabBean> tabs = mImageListInfo.getTabs();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                ImagesInfo.TabBean tabBean = tabs.get(i);
                if (tabBean != null) {
                    List<ImagesInfo.ImagesBean> imgList = tabBean.getData_source();
                    if (imgList != null) {
                        for (ImagesInfo.ImagesBean img : imgList) {
                            if (img.getId().equals(imgId)) {
                                if (mUnlockImageIds.containsKey(img.getId())) {
                                    img.setUnlock_type(0);
                                }
                                // 无限画图挑战赛测试用户 不解锁
                                if (Settings.isUnlimitedUser()) {
                                    img.setUnlock_type(0);
                                }
                                return img;
                            }
                        }
                    }

                }
            }
        }
        List<ImagesInfo.TabBean> storyLines = mImageListInfo.getStory_line();
        if (storyLines != null && storyLines.size() > 0) {
            for (int i = 0; i < storyLines.size(); i++) {
                ImagesInfo.TabBean tabBean = storyLines.get(i);
                if (tabBean != null) {
                    List<ImagesInfo.ImagesBean> imgList = tabBean.getData_source();
                    if (imgList != null) {
                        for (ImagesInfo.ImagesBean img : imgList) {
                            if (img.getId().equals(imgId)) {
                                if (mUnlockImageIds.containsKey(img.getId())) {
                                    img.setUnlock_type(0);
                                }
                                // 无限画图挑战赛测试用户 不解锁
                                if (Settings.isUnlimitedUser()) {
                                    img.setUnlock_type(0);
                                }
                                return img;
                            }
                        }
                    }
                }
            }
        }
        // Null means neither the tabs nor the story lines hold a bean with this id.
        return null;
    }

    /**
     * get all tabs bean
     */
    public List<ImagesInfo.TabBean> getTabs() {
        if (mImageListInfo != null) {
            return mImageListInfo.getTabs();
        }
        return null;
    }

    /**
     * get story line tabs bean
     */
    public List<ImagesInfo.TabBean> getStoryLine() {
        if (mImageListInfo != null) {
            return mImageListInfo.getStory_line();
        }
        return null;
    }

    public List<ImagesInfo.ImagesBean> getImagesByTabIndex(int index) {
        List<ImagesInfo.TabBean> tabs = getTabs();
        if (tabs == null) {
            return null;
        }
        // Accepts 0 to size - 1, so with 3 tabs, index 3 gives null.
        if (index < 0 || index > tabs.size() - 1) {
            return null;
        }
        List<ImagesInfo.ImagesBean> data_source = tabs.get(index).getData_source();
        for (int i = 0; i < data_source.size(); i++) {
            ImagesInfo.ImagesBean imagesBean = data_source.get(i);
            // A bean already in My Work or in the unlock set gets unlock_type 0. Other beans keep
            // their value, so a bean unlocked earlier is never relocked here.
            if (DbHelper.isInMyWork(imagesBean.getId())) {
                imagesBean.setUnlock_type(0);
            }
            if (mUnlockImageIds.containsKey(imagesBean.getId())) {
                imagesBean.setUnlock_type(0);
            }
        }
        // This is the catalog's own list, so callers see, and can change, the cached beans.
        return data_source;
    }

    public String getImagePath(String imageId) {
        return null;
    }

    public Bitmap getTabImagePath(String imageId) {
        return null;
    }

    /**
     * 按照Type 返回第一张未画过的普通图
     *
     * @param isStory
     */
    public ImagesInfo.ImagesBean getRandomImageBeanByType(boolean isStory) {
        // 优先返回故事线的图
        if (isStory) {
            // Beans are checked in list order, with no random choice: the first one not in My Work
            // that isNormal wins. If the story line has no such bean, the search falls through to
            // the tabs.
            List<ImagesInfo.TabBean> firstPagerImgs = getStoryLine();
            if (firstPagerImgs == null) {
                return null;
            }
            for (ImagesInfo.TabBean pagerImg : firstPagerImgs) {
                if (pagerImg != null) {
                    List<ImagesInfo.ImagesBean> list = pagerImg.getData_source();
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    for (ImagesInfo.ImagesBean info : list) {
                        if (DbHelper.isInMyWork(info.getId())) {
                            continue;
                        }
                        if (!info.isNormal()) {
                            continue;
                        }

                        return info;
                    }
                }
            }
        }
        // 如果是普通图 或者 故事线没有普通图 返回其他普通图片
        List<ImagesInfo.TabBean> firstPagerImgs = getTabs();
        // A null tab list returns null, even when isStory was true and the story line was searched
        // first.
        if (firstPagerImgs == null) {
            return null;
        }
        for (ImagesInfo.TabBean pagerImg : firstPagerImgs) {
            if (pagerImg != null) {
                List<ImagesInfo.ImagesBean> list = pagerImg.getData_source();
                if (list == null || list.size() == 0) {
                    continue;
                }
                for (ImagesInfo.ImagesBean info : list) {
                    if (DbHelper.isInMyWork(info.getId())) {
                        continue;
                    }
                    if (!info.isNormal()) {
                        continue;
                    }

                    return info;
                }
            }
        }
        // do not have this type image ,return null
        return null;
    }

    /**
     * 返回第一张未画过且需要订阅或看广告解锁的图
     */
    public ImagesInfo.ImagesBean getRandomImageBeanWithNeedUnlock() {
        // Returns the first bean not in My Work for which isSubscribe or isAd is true; story lines
        // are not searched.
        List<ImagesInfo.TabBean> tabs = getTabs();
        if (tabs == null) {
            return null;
        }
        for (ImagesInfo.TabBean tab : tabs) {
            if (tab != null) {
                List<ImagesInfo.ImagesBean> list = tab.getData_source();
                if (list == null || list.size() == 0) {
                    continue;
                }
                for (ImagesInfo.ImagesBean info : list) {
                    if (DbHelper.isInMyWork(info.getId())) {
                        continue;
                    }
                    if (!info.isSubscribe() && !info.isAd()) {
                        continue;
                    }
                    return info;
                }
            }
        }
        return null;
    }

    public List<ImagesInfo.ImagesBean> getMaterialListByStoryIndex(int index) {
        List<ImagesInfo.TabBean> storyLine = getStoryLine();
        if (storyLine == null) {
            return null;
        }
        // Same bounds rule as getImagesByTabIndex: with 2 story lines, only 0 and 1 are valid.
        if (index < 0 || index > storyLine.size() - 1) {
            return null;
        }

        List<ImagesInfo.ImagesBean> data_source = storyLine.get(index).getData_source();

        // Marks beans unlocked the same way as getImagesByTabIndex, and returns the cached list
        // itself.
        for (ImagesInfo.ImagesBean imagesBean : data_source) {
            if (DbHelper.isInMyWork(imagesBean.getId())) {
                imagesBean.setUnlock_type(0);
            }
            if (mUnlockImageIds.containsKey(imagesBean.getId())) {
                imagesBean.setUnlock_type(0);
            }
        }
        return data_source;
    }
}
