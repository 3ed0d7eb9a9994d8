/*
 * Helpers that put materials on disk. copyAssetsData copies one asset and unZipFolder expands an
 * archive. Both stream through the shared 8 KB copy loop, and both print an IOException and return
 * false.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    public static boolean makeMaterialDir(String dir) {
        File file = new File(dir);
        // Also true when the folder already existed, because mkdirs returns false in that case.
        return file.mkdirs() || file.isDirectory();
    }

    /**
     * Copies the asset to destRoot/assetPath, making the folders on the way.
     */
    public static boolean copyAssetsData(AssetManager assets, String assetPath, String destRoot) {
        File dest = new File(destRoot, assetPath);
        // The result of mkdirs is ignored. If it fails, opening the output stream throws and the
        // method returns false.
        dest.getParentFile().mkdirs();
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unpacks every entry of the zip under targetFolder, keeping the entries' paths.
     */
    public static boolean unZipFolder(String zipPath, String targetFolder) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are joined to targetFolder as given, so nested names land in
                // matching subfolders.
                File file = new File(targetFolder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here too, because a file entry may come before its
                // folder entry or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy stops at the end of the current entry. The inner try closes only the
                    // output file and leaves the zip stream open for the next entry.
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
