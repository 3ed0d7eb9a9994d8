package com.daltedex.module_pixelpaint.bean;

/**
 * The lottery server's answer to a draw (prize, is_sup, con) and to the totals query (prize_count,
 * win_count, con).
 */
public class PrizeInfo {
    /**
     * The wheel's prize code: 8 nothing; 10, 20, 30, 40, 50 a fragment; 60, 70 one more draw.
     */
    public int prize;
    /**
     * 1 if the drawn prize may be doubled, 0 if not.
     */
    public int is_sup;
    /**
     * Fragments collected, in tenths, e.g. 3.7.
     */
    public float prize_count;
    /**
     * How many times fragments were exchanged.
     */
    public int win_count;
    /**
     * True once today's draws are used up.
     */
    public boolean con;
}
