package com.daltedex.module_pixelpaint.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The painting state of an image, saved as cache.json. colorMap is not saved: initColors builds it.
 */
public class RoundData {
    public int row;
    public int col;
    public List<List<Pixel>> map;
    public List<String[]> colors;
    /**
     * Colour index to the number shown on its palette item: 1, 2, ... over the non-white colours.
     */
    public transient Map<Integer, Integer> colorMap;

    public RoundData(ImageData imageData) {
        row = imageData.row;
        col = imageData.col;
        colors = imageData.colors;
        map = new ArrayList<>();
        for (int j = 0; j < row; j++) {
            List<Pixel> line = new ArrayList<>();
            for (int k = 0; k < col; k++) {
                Pixel pixel = new Pixel();
                pixel.id = imageData.map[j][k];
                pixel.curId = pixel.id;
                line.add(pixel);
            }
            map.add(line);
        }
        initColors();
    }

    public void initColors() {
        colorMap = new HashMap<>();
        int number = 1;
        for (int i = 0; i < colors.size(); i++) {
            if (!colors.get(i)[0].equals("#ffffff")) {
                colorMap.put(i, number++);
            }
        }
    }
}
