package cn.com.belterix.onlinedisk.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belterix.clover.R;

/**
 * Binds the three views by id. A missing id fails in findRequiredView.
 */
public class OnlinediskChooseImageActivity$$ViewBinder<T extends OnlinediskChooseImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.gv_main, "field 'gv_main'");
    target.gv_main = (GridView) finder.castView(view, R.id.gv_main, "field 'gv_main'");
    view = (View) finder.findRequiredView(source, R.id.ll_path, "field 'll_path'");
    target.ll_path = (RelativeLayout) finder.castView(view, R.id.ll_path, "field 'll_path'");
    view = (View) finder.findRequiredView(source, R.id.tv_path, "field 'tv_path'");
    target.tv_path = (TextView) finder.castView(view, R.id.tv_path, "field 'tv_path'");
  }

  /**
   * Drops the view references so they are not kept after unbind.
   */
  @Override public void unbind(T target) {
    target.gv_main = null;
    target.ll_path = null;
    target.tv_path = null;
  }
}
