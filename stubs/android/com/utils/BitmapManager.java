/*
 * Stand-in for the image loading library's BitmapManager (not served): shows the placeholder, then
 * the image fetched in the background, made round.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.com.belterix.clover.AppContext;

import java.io.InputStream;
import java.net.URL;

public class BitmapManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void displayRoundImage(final String url, final ImageView imageView, int placeholder) {
        imageView.setImageResource(placeholder);
        imageView.setTag(url);
        AppContext.getInstance().getExecutor().execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return; // the placeholder stays
            }
            if (bitmap == null) return;
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // a recycled row may show another address by now
            handler.post(() -> {
                if (url.equals(imageView.getTag())) imageView.setImageBitmap(round);
            });
        });
    }
}
