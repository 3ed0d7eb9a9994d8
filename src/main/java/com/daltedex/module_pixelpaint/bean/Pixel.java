package com.daltedex.module_pixelpaint.bean;

/**
 * One cell of the grid. id is the colour index the cell asks for, curId the one painted on it.
 */
public class Pixel {
    public int id;
    public int curId;
    public boolean selected;
}
