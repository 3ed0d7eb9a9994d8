/*
 * A list of day entries, each pairing a yyyyMMdd string with an int index; only the day string can
 * be read back out.
 */
package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * A log of days, kept as JSON in preferences.
 */
public class CheckInInfo {
    /**
     * Null until set, so callers of getcheckin_info must handle that.
     */
    private List<DailyCheckInInfo> checkin_info;

    public List<DailyCheckInInfo> getcheckin_info() {
        return checkin_info;
    }

    public void setcheckin_info(List<DailyCheckInInfo> checkin_info) {
        this.checkin_info = checkin_info;
    }

    public static class DailyCheckInInfo {
        private String today; // yyyyMMdd
        private int index;

        public DailyCheckInInfo(String today, int index) {
            this.today = today;
            this.index = index;
        }

        public String getToday() {
            return today;
        }
    }
}
