/*
 * Fills the activity's view fields by id from a source view and clears them again on unbind. The
 * one-argument constructor searches the whole window, so it must run after setContentView. Each
 * lookup throws if the view is missing or has the wrong type, and names the field in the message.
 */
package com.TelvoNia.Einkaufen5.main.activities.dragSort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DragSortSuper_ViewBinding implements Unbinder {
  private DragSortSuper target;

  @UiThread
  public DragSortSuper_ViewBinding(DragSortSuper target) {
    // The decor view is the window's top view, so it contains every view of the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DragSortSuper_ViewBinding(DragSortSuper target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewDone = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewDone'", Button.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.drag_sort_root_view, "field 'rootView'");
    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DragSortSuper target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding stops holding the activity even while the
    // fields are cleared.
    this.target = null;

    target.mToolbar = null;
    target.viewCancel = null;
    target.viewDone = null;
    target.mToolbarTitle = null;
    target.rootView = null;
    target.adBannerLayout = null;
  }
}
