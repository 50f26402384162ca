/*
 * Adds up file lengths recursively and converts the total to the requested unit, rounded to two
 * decimals; a missing path counts as 0.
 */
package com.evnotra.nurse.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes of files and folders in B (type 1), KB (2), MB (3) or GB (4).
 */
public class FileSizeUtil {

    public static double getFolderSize(File file, int sizeType) {
        return formatFileSize(sizeOf(file), sizeType);
    }

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return formatFileSize(sizeOf(new File(filePath)), sizeType);
    }

    public static double formatFileSize(long size, int sizeType) {
        double d;
        switch (sizeType) {
            case 1: d = size; break;
            case 2: d = size / 1024d; break;
            case 3: d = size / 1048576d; break;
            case 4: d = size / 1073741824d; break;
            // Any other type gives 0.
            default: d = 0;
        }
        // This rounds half-up to two places: 1,000,000 bytes in MB is 0.9537… and gives 0.95, and
        // 1,536 bytes in KB gives 1.5.
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the folder can't be read, and the folder then counts as
        // empty.
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }
}
