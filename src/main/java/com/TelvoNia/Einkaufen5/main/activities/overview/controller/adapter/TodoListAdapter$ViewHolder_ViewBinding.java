/*
 * Links each ViewHolder field to its view in the row layout by id, and clears the fields again on
 * unbind. The constructor runs on the UI thread and fills every field from the source view.
 * Utils.findRequiredViewAsType fails when an id is missing or its view has another type, and the
 * quoted field name goes into the error message. unbind may run only once: it drops the target
 * reference first, so a second call throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.views.HoloCircularProgressBar;

public class TodoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which also marks the bindings as cleared.
   */
  private TodoListAdapter.ViewHolder target;

  @UiThread
  public TodoListAdapter$ViewHolder_ViewBinding(TodoListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_title, "field 'tvName'", TextView.class);
    target.checkedView = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_checked_view, "field 'checkedView'", ImageView.class);
    target.checkedViewIcon = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_checked_view_icon, "field 'checkedViewIcon'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_progressbar, "field 'mProgressBar'", HoloCircularProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_progress_text, "field 'tvProgress'", TextView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_preview, "field 'tvPreview'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_background, "field 'background'", RelativeLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_more, "field 'moreView'", ImageView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.row_overview_todo_flipper, "field 'mViewFlipper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodoListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    // Nulling every field releases the holder's references to the row views.
    target.tvName = null;
    target.checkedView = null;
    target.checkedViewIcon = null;
    target.mProgressBar = null;
    target.tvProgress = null;
    target.tvPreview = null;
    target.background = null;
    target.moreView = null;
    target.mViewFlipper = null;
  }
}
