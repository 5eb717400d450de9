package cn.com.belterix.clover.album.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.com.belterix.clover.R;

import com.sslcs.multiselectalbum.Bimp;

import java.io.File;

public class UIhelper {

    /**
     * Starts the camera for request code 1 and returns the new file path it writes the picture
     * to. from and crop are the caller's marks; the picture is kept as taken.
     */
    public static String startTakePicture(Activity activity, String from, boolean crop) {
        // Named by the current time in milliseconds; the file exists only once the camera writes
        // it.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // The caller's onActivityResult must look for request code 1.
        activity.startActivityForResult(intent, 1);
        return file.getAbsolutePath();
    }

    /** Shows the picked image Bimp.drr[index]. */
    public static void lookPictureAtIndex(Activity activity, int index) {
        // index must lie within Bimp.drr.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(Bimp.drr.get(index))), "image/*"));
    }

    /** The icon for a file of this type (its suffix). */
    public static Bitmap getFileBm(Context context, String type) {
        // Commas on both sides match whole suffixes only: "JPG" is an image, "jp" and ".jpg" are
        // not; null reads as "null".
        boolean image = ",jpg,jpeg,png,gif,bmp,".contains("," + String.valueOf(type).toLowerCase() + ",");
        return BitmapFactory.decodeResource(context.getResources(), image ? R.drawable.onlinedisk_image : R.drawable.onlinedisk_file);
    }
}
