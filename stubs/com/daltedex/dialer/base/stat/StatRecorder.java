package com.daltedex.dialer.base.stat;

import java.util.Map;

/**
 * Stand-in for the host app's analytics: records nothing and never throws.
 */
public class StatRecorder {
    public static void record(String path, String key, Object value) {
    }

    public static void record(String path, Map map) {
    }

    public static void recordEvent(String path, String key) {
    }
}
