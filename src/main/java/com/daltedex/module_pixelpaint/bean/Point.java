/*
 * A mutable point with float coordinates, set from coordinates, from another point, or as the
 * midpoint of two points: (0,0) and (4,2) give (2,1).
 */
package com.daltedex.module_pixelpaint.bean;

public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 两点的中点
     */
    public void set(float x1, float y1, float x2, float y2) {
        set((x1 + x2) / 2, (y1 + y2) / 2);
    }

    public void set(Point p) {
        set(p.x, p.y);
    }
}
