/*
 * Fills the four view fields of Reminders by looking up their ids in a view, by default the
 * window's decor view, and clears them again on unbind, which may run only once.
 */
package com.TelvoNia.Einkaufen5.management.activities.reminders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class Reminders_ViewBinding implements Unbinder {
  private Reminders target;

  @UiThread
  public Reminders_ViewBinding(Reminders target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Reminders_ViewBinding(Reminders target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is of another class, naming
    // the quoted field in its message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.reminders_toolbar, "field 'mToolbar'", Toolbar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.reminder_grid_view, "field 'gridView'", GridView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.reminder_tvHint, "field 'tvHint'", TextView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.reminder_fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Reminders target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a second unbind throws instead of nulling them again.
    this.target = null;

    target.mToolbar = null;
    target.gridView = null;
    target.tvHint = null;
    target.mFab = null;
  }
}
