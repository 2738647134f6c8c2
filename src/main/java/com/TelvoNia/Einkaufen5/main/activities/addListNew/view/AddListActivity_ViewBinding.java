/*
 * Connects the views declared on AddListActivity to the matching views in a layout, and later
 * detaches them. The one-argument constructor searches the activity's decor view, so it only finds
 * views after setContentView has run. unbind clears every field and may be called only once.
 */
package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;

public class AddListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; unbind uses it both to reach the activity and as the guard
   * against a second call.
   */
  private AddListActivity target;

  @UiThread
  public AddListActivity_ViewBinding(AddListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddListActivity_ViewBinding(AddListActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message when the id is missing or the view has
    // another type, so a layout lacking any of these ids cannot be bound.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFloatLabelName = Utils.findRequiredViewAsType(source, R.id.add_list_floating_label, "field 'mFloatLabelName'", TextInputLayout.class);
    target.mTopLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.editText = Utils.findRequiredViewAsType(source, R.id.add_list_edit_text, "field 'editText'", TextInputEditText.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mRevealView = Utils.findRequiredViewAsType(source, R.id.add_list_reveal_view, "field 'mRevealView'", RevealBackgroundView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws instead of silently nulling fields
    // that are already null.
    this.target = null;

    target.mToolbar = null;
    target.mFloatLabelName = null;
    target.mTopLayout = null;
    target.editText = null;
    target.viewCancel = null;
    target.viewCreate = null;
    target.mToolbarTitle = null;
    target.mRevealView = null;
  }
}
