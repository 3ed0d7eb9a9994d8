/*
 * Groups image entries into tabs and a story line. Each TabBean holds its images in data_source,
 * and each ImagesBean carries an id and an unlock type that isNormal, isAd and isSubscribe test.
 */
package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * The material list read by ImageDataHelper: tabs and a story line, each a list of images.
 */
public class ImagesInfo {
    private List<TabBean> tabs;
    private List<TabBean> story_line;

    public List<TabBean> getTabs() {
        return tabs;
    }

    public List<TabBean> getStory_line() {
        return story_line;
    }

    public static class TabBean {
        private List<ImagesBean> data_source;

        public List<ImagesBean> getData_source() {
            return data_source;
        }
    }

    /**
     * unlock_type follows Constants.IMAGE_UNLOCK_TYPE_*: 0 normal, 1 ad, 2 subscribe.
     */
    public static class ImagesBean {
        private String id;
        /**
         * Any value other than 0, 1 or 2 makes all three checks false.
         */
        private int unlock_type;

        public String getId() {
            return id;
        }

        /**
         * The only setter, so callers can change an image's unlock type after it is read; setting
         * 0 makes isNormal true.
         */
        public void setUnlock_type(int unlock_type) {
            this.unlock_type = unlock_type;
        }

        public boolean isNormal() {
            return unlock_type == 0;
        }

        public boolean isAd() {
            return unlock_type == 1;
        }

        public boolean isSubscribe() {
            return unlock_type == 2;
        }
    }
}
