/*
 * Links WidgetConfig's annotated view fields to the views in its layout and clears them again
 * later. The one-argument constructor searches the activity's decor view. Every lookup is
 * required, so a missing id or a wrong view type fails at bind time, not at first use. unbind
 * nulls each field and may run only once.
 */
package com.TelvoNia.Einkaufen5.widget.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class WidgetConfig_ViewBinding implements Unbinder {
  private WidgetConfig target;

  @UiThread
  public WidgetConfig_ViewBinding(WidgetConfig target) {
    // Searches the whole window, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetConfig_ViewBinding(WidgetConfig target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing or of another
    // type.
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.widget_config_spinner, "field 'mSpinner'", Spinner.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.widget_config_grid_view, "field 'mGridView'", GridView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // These two are plain Views, so no type check is needed.
    target.mViewDone = Utils.findRequiredView(source, R.id.done_discard_toolbar_create, "field 'mViewDone'");
    target.mViewCancel = Utils.findRequiredView(source, R.id.done_discard_toolbar_cancel, "field 'mViewCancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetConfig target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
    target.mGridView = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mViewDone = null;
    target.mViewCancel = null;
  }
}
