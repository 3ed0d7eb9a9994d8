package com.daltedex.module_pixelpaint.framework;

public class SourceWrapper {

    /**
     * A file path as a file:// uri; a uri that has its scheme already is kept.
     */
    public static String file(String path) {
        if (path.startsWith("file://")) {
            return path;
        }
        return "file://" + path;
    }
}
