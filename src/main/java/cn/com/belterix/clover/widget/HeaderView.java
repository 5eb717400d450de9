/*
 * Binds to header views already present in the activity's layout and wires up the back button.
 * onCreate must run after setContentView, and before setTitle or getOperateTextView, because it
 * looks up the views those methods use.
 */
package cn.com.belterix.clover.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.belterix.clover.R;

/**
 * Drives the header an activity's layout includes (layout/header): title, operate text and back,
 * which finishes the activity unless the listener returns true.
 */
public class HeaderView {

    public interface OnButtonClickListener {
        boolean onClick(View button);
    }

    private final Activity activity;
    private TextView title;
    private TextView operate;
    private OnButtonClickListener listener;

    public HeaderView(Activity activity, ViewType type) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        title = (TextView) activity.findViewById(R.id.header_title);
        operate = (TextView) activity.findViewById(R.id.header_operate);
        activity.findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnButtonClickListener works whether it
                // is called before or after onCreate.
                if (listener == null || !listener.onClick(v)) activity.finish();
            }
        });
    }

    public void setTitle(String text) {
        // Throws a NullPointerException if called before onCreate, while title is still null.
        title.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public TextView getOperateTextView() {
        return operate;
    }
}
