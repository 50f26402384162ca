/*
 * Deletes folder trees and writes bitmaps as JPEG files; neither method reports a failure to the
 * caller.
 */
package com.evnotra.nurse.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * File helpers of the settings and profile screens.
 */
public class FileUtil {

    /** deletes a file or a folder with everything in it */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Children are deleted first because a folder is only deleted once it is empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /** saves the bitmap as a JPEG named fileName in the app's cache folder */
    public static File saveImgFile(Context context, Bitmap bitmap, String fileName) {
        // The external cache is used when present, else the internal one. A file of the same name
        // is overwritten.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is returned even if writing failed.
        return file;
    }
}
