/*
 * Fills the three @Bind fields of OnlinediskChooseImageActivity from a view hierarchy. bind looks
 * up each required id through the Finder and casts the view into the target field, and unbind sets
 * those same fields back to null.
 */
package cn.com.belterix.onlinedisk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belterix.clover.R;

public class OnlinediskChooseImageActivity$$ViewBinder<T extends OnlinediskChooseImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_main, "field 'gv_main'");
    target.gv_main = finder.castView(view, R.id.gv_main, "field 'gv_main'");
    view = finder.findRequiredView(source, R.id.ll_path, "field 'll_path'");
    target.ll_path = finder.castView(view, R.id.ll_path, "field 'll_path'");
    view = finder.findRequiredView(source, R.id.tv_path, "field 'tv_path'");
    target.tv_path = finder.castView(view, R.id.tv_path, "field 'tv_path'");
  }

  /**
   * Clears exactly the fields that bind set, so the target keeps no references to the detached
   * layout.
   */
  @Override public void unbind(T target) {
    target.gv_main = null;
    target.ll_path = null;
    target.tv_path = null;
  }
}
