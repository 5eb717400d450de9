package cn.com.belterix.clover.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager; its screens keep it from being swiped.
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Only the layout-inflation constructor exists, so create it from XML.
     */
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
