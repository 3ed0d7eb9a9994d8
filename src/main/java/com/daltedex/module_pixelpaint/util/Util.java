package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Util {
    private static final int CACHE_CELL_SIZE = 20;

    public static String readFromExternalFile(String path, Context context) {
        return readSdCardFile(path);
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readSdCardFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] bytes = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Folder of the player's files (saved work, uploads, share image), ending with a separator.
     */
    public static String getAppRoot(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "pixel" + File.separator;
    }

    /**
     * Saves the work as <appRoot><id>/cache.json and its picture as cache.png: painted cells in
     * the colour put on them, the others faint in their unpainted colour.
     */
    public static void cacheRoundData(Context context, RoundData roundData, String materialId) throws IOException {
        File folder = new File(getAppRoot(context) + materialId);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, "cache.json"))) {
            out.write(new Gson().toJson(roundData).getBytes(StandardCharsets.UTF_8));
        }
        Bitmap bitmap = Bitmap.createBitmap(roundData.col * CACHE_CELL_SIZE, roundData.row * CACHE_CELL_SIZE,
                Bitmap.Config.ARGB_8888);
        drawRoundData(new Canvas(bitmap), roundData, 0, 0, CACHE_CELL_SIZE, new Paint());
        try (OutputStream out = new FileOutputStream(new File(folder, "cache.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Draws the work on white, its top-left cell at (left, top): painted cells in the colour put on
     * them, the others faint in their unpainted colour.
     */
    public static void drawRoundData(Canvas canvas, RoundData roundData, float left, float top, float size, Paint p) {
        canvas.drawColor(Color.WHITE);
        for (int j = 0; j < roundData.row; j++) {
            for (int k = 0; k < roundData.col; k++) {
                Pixel pixel = roundData.map.get(j).get(k);
                if (pixel.selected) {
                    p.setColor(Color.parseColor(roundData.colors.get(pixel.curId)[0]));
                } else {
                    p.setColor(Color.parseColor(roundData.colors.get(pixel.id)[1]));
                    p.setAlpha(100);
                }
                canvas.drawRect(left + k * size, top + j * size, left + (k + 1) * size, top + (j + 1) * size, p);
            }
        }
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * Null when the file is missing or not an image.
     */
    public static Bitmap getBitmapFromExternalFilesDir(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static boolean activityIsAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
