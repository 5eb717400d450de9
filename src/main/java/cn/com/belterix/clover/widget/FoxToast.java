/*
 * Static helpers that build a toast from either a string resource id or plain text and show it
 * immediately.
 */
package cn.com.belterix.clover.widget;

import android.content.Context;
import android.widget.Toast;

public class FoxToast {

    public static void showWarning(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
