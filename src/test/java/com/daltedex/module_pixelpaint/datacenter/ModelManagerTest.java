/*
 * Tests the catalogue manager against the shipped and stored catalogue. Covers the city order, the
 * lock states, the unpacked files for each image, unlocks surviving a reload, failure reporting
 * for a missing or broken catalogue, mission positions after a second load, and city levels raised
 * by finished images. Each test clears saved work first and reloads the catalogue through TestApp.
 */
package com.daltedex.module_pixelpaint.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.TestApp;
import com.daltedex.module_pixelpaint.common.PrefKeys;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.DbHelperTest;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.datacenter.listener.DataChangedListener;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.CityLevel;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.manager.ResManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = BaseUtil.getAppContext();
        // Saved progress would change levels and unlocks, so earlier tests' rows are removed.
        DbHelperTest.clearWork();
    }

    @Test
    public void shippedCatalogueGivesCitiesAndTheirMaterial() throws Exception {
        ModelManager manager = TestApp.loadCatalogue();

        List<CityModel> cities = manager.getCurrentAllCities();
        // Three cities in order. Each links to its neighbours by name. Only the first is open, and
        // it starts at level 1.
        assertEquals(3, cities.size());
        assertEquals("北京", cities.get(0).cityName);
        assertNull(cities.get(0).preCityName);
        assertEquals("上海", cities.get(0).afterCityName);
        assertEquals("北京", cities.get(1).preCityName);
        assertEquals("杭州", cities.get(1).afterCityName);
        assertEquals(0, cities.get(0).cityLockType);
        assertEquals(1, cities.get(1).cityLockType);
        assertEquals(1, manager.getImageByMaterialId("1003").unlockType);
        assertEquals("1002", manager.getImageByMaterialId("1003").preImageId);
        assertEquals(1, manager.getCityLevel("北京").currentLevel);
        // With nothing unlocked, the nearby city is the first one.
        assertEquals("北京", manager.getNearbyCityName());

        // the zip is unpacked and removed; every image has its picture, pieces and colour material
        File materials = new File(context.getExternalFilesDir(null), "materials");
        // The zip is removed once unpacked, so only the extracted files must exist.
        assertFalse(new File(materials, "data.zip").exists());
        for (CityModel city : cities) {
            assertTrue(new File(materials, "data/city/" + city.cityImageUrl).exists());
            for (ImageModel image : city.imageModelList) {
                assertTrue(new File(ResManager.getInstance().getPreview(image.imageId)).exists());
                String path = ResManager.getInstance().getPath(image.imageId);
                assertTrue(new File(path + image.pieces * image.pieces + ".png").exists());
                // Each piece is its share of the full width plus an overlap on both sides. For
                // example, a width of 600 in 2 pieces with an overlap of 10 gives 320.
                assertEquals(image.allWidth / image.pieces + 2 * image.overlap, image.singleWidth);
                ImageData data = new Gson().fromJson(ImageFileHelper.getExternalFileJson(context, image.imageId),
                        ImageData.class);
                // Every image's colour material makes a 10-row grid.
                assertEquals(10, new RoundData(data).map.size());
            }
        }
    }

    @Test
    public void storedUnlocksSurviveAReload() throws Exception {
        ModelManager manager = TestApp.loadCatalogue();
        manager.unlockCity("上海");
        manager.unlockImage("1003");

        manager = TestApp.loadCatalogue();

        // The reload reads back the stored unlocks. 上海 is open while 杭州 stays locked, and the
        // nearby city follows the unlocked 上海.
        assertEquals(0, manager.getCityByName("上海").cityLockType);
        assertEquals(1, manager.getCityByName("杭州").cityLockType);
        assertEquals(0, manager.getImageByMaterialId("1003").unlockType);
        assertEquals("上海", manager.getNearbyCityName());
    }

    @Test
    public void anUnlockedCityKeepsItsFirstImageOpenAfterAReload() throws Exception {
        // A one-city catalogue stored under COPY_JSON, with image 2001 marked locked.
        PrefUtil.setKey(PrefKeys.COPY_JSON, "{\"data_source\":[{\"name\":\"p\",\"data_source\":[{\"name\":\"上海\","
                + "\"is_lock\":1,\"data_source\":[{\"id\":\"2001\",\"unlock_type\":1}]}]}]}");
        TestApp.loadCatalogue().unlockCity("上海");

        // Even though the catalogue marks 2001 locked, a reload after unlocking the city opens its
        // first image.
        assertEquals(0, TestApp.loadCatalogue().getImageByMaterialId("2001").unlockType);
    }

    @Test
    public void aMissingOrTruncatedCatalogueTellsTheListenersInitFailed() throws Exception {
        // A null catalogue string parses to null.
        assertNull(new ProduceHelper().parseDataInfo(null));
        // A truncated catalogue. Clearing sInst forces a new manager, so initData parses this
        // string instead of reusing loaded data.
        PrefUtil.setKey(PrefKeys.COPY_JSON, "{\"data_source\":[");
        ModelManager.sInst = null;
        // A one-element array lets the anonymous listener set a flag that the test can poll.
        final boolean[] failed = new boolean[1];
        ModelManager.getInstance().registerDataInitListener(new DataInitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailed() {
                failed[0] = true;
            }
        });
        ModelManager.getInstance().initData();
        TestApp.idleUntil(() -> failed[0]);
    }

    @Test
    public void loadingAgainAsARecreatedHomeDoesKeepsOneMissionPerImage() throws Exception {
        ModelManager manager = TestApp.loadCatalogue();
        // A second load, as a recreated home would run. The test waits until its subscription has
        // ended.
        Subscription again = manager.initData();
        TestApp.idleUntil(again::isUnsubscribed);

        // Position 6 is the last mission and 7 is empty. Missions added twice would leave entries
        // past 6.
        assertEquals("3002", manager.getImageByMissionPostion(6));
        assertNull(manager.getImageByMissionPostion(7));
    }

    @Test
    public void finishedImagesRaiseTheirCityLevelOnce() throws Exception {
        // 1002 is finished. 1003 is also set to 1 but is locked, so only one finished image
        // counts.
        DbHelper.saveOrUpdateImageProgress("1002", 1f);
        DbHelper.saveOrUpdateImageProgress("1003", 1f); // locked: does not count
        ModelManager manager = TestApp.loadCatalogue();
        final List<CityLevel> changes = new ArrayList<>();
        manager.registerDataChangedListener(new DataChangedListener() {
            @Override
            public void onImageDataChanged(ImageModel model) {
            }

            @Override
            public void onLevelInfoChanged(CityLevel cityLevel) {
                changes.add(cityLevel);
            }
        });
        CityLevel level = manager.getCityLevel("北京");
        // Trace: one of three images is done, so progress is 1/3 and the level is 2. memoryLevel
        // stays at 1 until the upgrade is taken.
        assertEquals(2, level.currentLevel);
        assertEquals(1, level.memoryLevel);
        assertEquals(1 / 3f, level.progress, 0.001f);

        manager.updateImageProgress("1001", 0.5f);
        assertEquals(2, level.currentLevel);
        // Half of 1001 adds 0.5, giving 1.5/3, without changing the level.
        assertEquals(1.5f / 3, level.progress, 0.001f);
        manager.updateImageProgress("1001", 1f);
        manager.updateImageProgress("1001", 1f);

        // The first full 1001 raises the level to 3. The repeat leaves it at 3, while each of the
        // three updates tells the listener once.
        assertEquals(3, level.currentLevel);
        assertEquals(3, changes.size());
        manager.doCityLevelUpgrade("北京");
        // doCityLevelUpgrade stores 3 as memoryLevel, so a reload reads it back.
        assertEquals(3, TestApp.loadCatalogue().getCityLevel("北京").memoryLevel);
    }
}
