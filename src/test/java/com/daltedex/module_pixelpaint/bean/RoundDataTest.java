/*
 * Tests how colour material becomes a round: the grid size, per-cell palette ids, the palette and
 * the number shown for each colour. Also tests that a painted round written to the cache reads
 * back with its paint and its numbers.
 */
package com.daltedex.module_pixelpaint.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundDataTest {
    /**
     * A 2-row by 3-column grid. The four palette entries are string triples. Each map row lists
     * palette indices, so the cell at row 1, column 0 uses entry 3. Entries 0 and 2 are white
     * (#ffffff).
     */
    private static final String MATERIAL = "{\"row\":2,\"col\":3,\"colors\":[[\"#ffffff\",\"#ffffff\",\"n\"],"
            + "[\"#e53935\",\"#c0c0c0\",\"n\"],[\"#ffffff\",\"#f0f0f0\",\"n\"],[\"#1e88e5\",\"#b0b0b0\",\"y\"]],"
            + "\"map\":[[0,1,1],[3,2,1]]}";

    @Test
    public void materialGivesGridPaletteAndNumbers() {
        RoundData roundData = new RoundData(new Gson().fromJson(MATERIAL, ImageData.class));

        assertEquals(2, roundData.row);
        assertEquals(3, roundData.col);
        // map.get(row).get(column), unpainted
        Pixel pixel = roundData.map.get(1).get(0);
        assertEquals(3, pixel.id);
        // An unpainted cell starts with curId equal to its target id and is not selected.
        assertEquals(3, pixel.curId);
        assertFalse(pixel.selected);
        assertEquals(2, roundData.map.get(1).get(1).id);
        assertEquals("#1e88e5", roundData.colors.get(3)[0]);
        // white palette entries get no number; the others are numbered 1, 2, ...
        assertNull(roundData.colorMap.get(0));
        assertNull(roundData.colorMap.get(2));
        assertEquals(1, (int) roundData.colorMap.get(1));
        assertEquals(2, (int) roundData.colorMap.get(3));
    }

    @Test
    public void cachedWorkReadsBackWithItsPaintAndNumbers() throws Exception {
        Context context = BaseUtil.getAppContext();
        RoundData roundData = new RoundData(new Gson().fromJson(MATERIAL, ImageData.class));
        // The cell at (0,2) has target id 1 but is painted with colour 3. Because the two values
        // differ, the round trip has to keep them apart.
        Pixel pixel = roundData.map.get(0).get(2);
        pixel.selected = true;
        pixel.curId = 3;
        assertFalse(ImageFileHelper.hasCacheFile(context, "1001"));

        // Writes both the JSON cache that hasCacheFile checks and cache.png.
        Util.cacheRoundData(context, roundData, "1001");

        assertTrue(ImageFileHelper.hasCacheFile(context, "1001"));
        assertTrue(Util.isFileExist(Util.getAppRoot(context) + "1001/cache.png"));
        RoundData read = new Gson().fromJson(ImageFileHelper.getCacheFileJson(context, "1001"), RoundData.class);
        // initColors is called on the Gson copy before colorMap is read. Entry 3 must then be
        // numbered 2 again, as in the original.
        read.initColors();
        assertTrue(read.map.get(0).get(2).selected);
        assertEquals(3, read.map.get(0).get(2).curId);
        assertEquals(1, read.map.get(0).get(2).id);
        assertEquals(2, (int) read.colorMap.get(3));
    }
}
