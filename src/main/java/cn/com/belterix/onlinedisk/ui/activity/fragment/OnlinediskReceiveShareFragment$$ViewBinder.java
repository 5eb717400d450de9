/*
 * Wires the fragment's four bound fields to views in its layout: bind looks up each id, fails with
 * the field name in the message when a required view is absent, and casts the view to the field's
 * declared type. unbind sets the same fields back to null, so they must not be used after it runs
 * until bind is called again.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.widget.NoScrollViewPager;

public class OnlinediskReceiveShareFragment$$ViewBinder<T extends OnlinediskReceiveShareFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_receive_list, "field 'tvReceiveList'");
        target.tvReceiveList = finder.castView(view, R.id.tv_receive_list, "field 'tvReceiveList'");
        view = finder.findRequiredView(source, R.id.tv_share_list, "field 'tvShareList'");
        target.tvShareList = finder.castView(view, R.id.tv_share_list, "field 'tvShareList'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
        target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    }

    @Override
    public void unbind(T target) {
        target.tvReceiveList = null;
        target.tvShareList = null;
        target.viewPager = null;
        target.llTop = null;
    }
}
