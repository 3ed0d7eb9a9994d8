/*
 * Persistent record of one puzzle piece, stored by LiteOrm in the ImageModel table. It holds which
 * image the piece belongs to, which piece it is, the grid cell it occupies, its size, overlap and
 * scale, and its stacking order among placed pieces.
 */
package com.daltedex.module_pixelpaint.puzzle.bean;

import com.daltedex.module_pixelpaint.puzzle.PuzzleConstant;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table(value = "ImageModel")
public class PuzzleSlice implements Serializable {

    @Column(value = "id")
    @PrimaryKey(value = AssignType.AUTO_INCREMENT)
    private long id;

    /**
     * 图片 id
     */
    @Column(value = "imageId")
    public String imageId;

    /**
     * 图片 资源位置
     */
    @Column(value = "index")
    public int index;

    /**
     * Grid row the piece currently occupies; PuzzlePanel counts it correct when this equals index
     * divided by the slice count.
     */
    @Column(value = "line")
    public int line;

    /**
     * Grid column the piece currently occupies; it is correct when this equals index modulo the
     * slice count.
     */
    @Column(value = "column")
    public int column;

    /**
     * 图片 宽度
     */
    @Column(value = "width")
    public float width = PuzzleConstant.SLICE_SIZE;

    /**
     * 图片 高度
     */
    @Column(value = "height")
    public float height = PuzzleConstant.SLICE_SIZE;

    /**
     * item 重合区域
     */
    @Column(value = "overlap")
    public float overlap = PuzzleConstant.OVERLAP;

    /**
     * 图片 缩放比例
     */
    @Column(value = "scale")
    public float scale;

    /**
     * Stacking order: a higher value means the piece was dragged more recently, and restore adds
     * it later so it is drawn on top.
     */
    @Column(value = "frameIndex")
    public int frameIndex;
}
