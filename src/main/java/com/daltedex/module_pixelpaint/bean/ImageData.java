package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * Colour-by-number material as read from JSON. colors entries are [paint colour, colour of an
 * unpainted cell, "y" if protected]; index 0 is the #ffffff background. map holds a colour index
 * per cell, row by row.
 */
public class ImageData {
    public int row;
    public int col;
    public List<String[]> colors;
    public int[][] map;
}
