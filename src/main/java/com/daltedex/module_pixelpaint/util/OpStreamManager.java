package com.daltedex.module_pixelpaint.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The paints of one image in the order they were made, kept in <appRoot><id>/ops: one line
 * "row col colorId" per cell, colorId -1 for a cell the eraser cleared. DrawView records, the
 * share screen replays.
 */
public class OpStreamManager {
    private final File file;

    public OpStreamManager(Context context, String materialId) {
        file = new File(Util.getAppRoot(context) + materialId, "ops");
    }

    /**
     * Appends the cells of one paint, each {row, col, colorId}.
     */
    public void add(List<int[]> ops) {
        if (ops.isEmpty()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file, true)) {
            for (int[] op : ops) {
                out.write(op[0] + " " + op[1] + " " + op[2] + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every recorded cell, oldest first.
     */
    public List<int[]> getOps() {
        List<int[]> ops = new ArrayList<>();
        String text = Util.readSdCardFile(file.getPath());
        if (text == null) {
            return ops;
        }
        for (String line : text.split("\n")) {
            String[] parts = line.split(" ");
            if (parts.length == 3) {
                ops.add(new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])});
            }
        }
        return ops;
    }
}
