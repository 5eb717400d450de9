/*
 * Wires OnlinediskIndexActivity's footer tabs, edit-mode action buttons and two bottom bars to
 * their layout views. bind resolves each id with findRequiredView, which in ButterKnife fails with
 * the quoted field description if the view is absent, and castView converts the view to the
 * field's declared type. unbind releases every one of those fields. The order of lookups only
 * decides which missing view is reported first.
 */
package cn.com.belterix.onlinedisk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.belterix.clover.R;

public class OnlinediskIndexActivity$$ViewBinder<T extends OnlinediskIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast in two steps, so a missing view and a view of the wrong
   * type are reported separately, both naming the field in quotes.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.ll_footer_my_files, "field 'llFooterMyFiles'");
    target.llFooterMyFiles = finder.castView(view, R.id.ll_footer_my_files, "field 'llFooterMyFiles'");
    // The share-record footer id binds to the field llFooterShare; the description string follows
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.ll_footer_share_record, "field 'llFooterShare'");
    target.llFooterShare = finder.castView(view, R.id.ll_footer_share_record, "field 'llFooterShare'");
    view = finder.findRequiredView(source, R.id.ll_footer_trans_progress, "field 'llFooterTransProgress'");
    target.llFooterTransProgress = finder.castView(view, R.id.ll_footer_trans_progress, "field 'llFooterTransProgress'");
    view = finder.findRequiredView(source, R.id.ll_footer_recycler, "field 'llFooterRecycler'");
    target.llFooterRecycler = finder.castView(view, R.id.ll_footer_recycler, "field 'llFooterRecycler'");
    view = finder.findRequiredView(source, R.id.tab_bottom, "field 'tabBottom'");
    target.tabBottom = finder.castView(view, R.id.tab_bottom, "field 'tabBottom'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
    target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.tv_move, "field 'tvMove'");
    target.tvMove = finder.castView(view, R.id.tv_move, "field 'tvMove'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_resave, "field 'tvResave'");
    target.tvResave = finder.castView(view, R.id.tv_resave, "field 'tvResave'");
    view = finder.findRequiredView(source, R.id.tv_restore, "field 'tvRestore'");
    target.tvRestore = finder.castView(view, R.id.tv_restore, "field 'tvRestore'");
    view = finder.findRequiredView(source, R.id.tv_clearall, "field 'tvClearAll'");
    target.tvClearAll = finder.castView(view, R.id.tv_clearall, "field 'tvClearAll'");
    view = finder.findRequiredView(source, R.id.tv_share_cancel, "field 'tvShareCancel'");
    target.tvShareCancel = finder.castView(view, R.id.tv_share_cancel, "field 'tvShareCancel'");
    // llBottom is the container of the action buttons bound just above; the activity toggles its
    // visibility against tabBottom.
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
  }

  /**
   * Nulls all fifteen bound fields, matching bind one to one, so none still points at the detached
   * layout.
   */
  @Override public void unbind(T target) {
    target.llContainer = null;
    target.llFooterMyFiles = null;
    target.llFooterShare = null;
    target.llFooterTransProgress = null;
    target.llFooterRecycler = null;
    target.tabBottom = null;
    target.tvDownload = null;
    target.tvShare = null;
    target.tvMove = null;
    target.tvDelete = null;
    target.tvResave = null;
    target.tvRestore = null;
    target.tvClearAll = null;
    target.tvShareCancel = null;
    target.llBottom = null;
  }
}
