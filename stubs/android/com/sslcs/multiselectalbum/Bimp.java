/*
 * Stand-in for the multi-select album library's holder of picked images (not served): their paths
 * and thumbnails.
 */
package com.sslcs.multiselectalbum;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
    public static List<String> drr = new ArrayList<>();
    public static List<Bitmap> bmp = new ArrayList<>();

    public static void destory() {
        drr.clear();
        bmp.clear();
    }
}
