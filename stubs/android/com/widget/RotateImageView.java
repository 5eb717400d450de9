/*
 * Stand-in for the widget library's rotating image view (not served): a plain ImageView.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
