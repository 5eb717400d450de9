/*
 * Stand-in for the tools library's file helper (not served): only the size formatting.
 */
package com.tools;

import java.text.DecimalFormat;

public class FileUtils {

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) return size + "B";
        if (size < 1048576) return df.format(size / 1024.0) + "KB";
        if (size < 1073741824) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }
}
