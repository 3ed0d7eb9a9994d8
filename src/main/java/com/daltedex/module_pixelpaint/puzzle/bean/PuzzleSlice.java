package com.daltedex.module_pixelpaint.puzzle.bean;

import com.litesuits.orm.db.a.c;
import com.litesuits.orm.db.a.i;
import com.litesuits.orm.db.a.j;
import com.litesuits.orm.db.enums.AssignType;

/**
 * frameIndex stacks slices: PuzzlePanel.restore adds them in ascending frameIndex, so
 * later-dragged slices are added last and drawn on top.
 */
@j(a = "ImageModel")
public class PuzzleSlice {

    @c(a = "id")
    @i(a = AssignType.AUTO_INCREMENT)
    private long id;

    /**
     * 图片 id
     */
    @c(a = "imageId")
    public String imageId;

    /**
     * 图片 资源位置
     */
    @c(a = "index")
    public int index;

    /**
     * line and column are the slice's current grid cell. PuzzlePanel.isInRightPlace compares them
     * with index % slice and index / slice.
     */
    @c(a = "line")
    public int line;

    @c(a = "column")
    public int column;

    /**
     * 图片 宽度
     */
    @c(a = "width")
    public float width = 265;

    /**
     * 图片 高度
     */
    @c(a = "height")
    public float height = 265;

    /**
     * item 重合区域
     */
    @c(a = "overlap")
    public float overlap = 50f;

    /**
     * 图片 缩放比例
     */
    @c(a = "scale")
    public float scale;

    @c(a = "frameIndex")
    public int frameIndex;
}
