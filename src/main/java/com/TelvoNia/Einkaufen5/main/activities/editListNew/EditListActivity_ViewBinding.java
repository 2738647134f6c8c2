/*
 * Binds and releases the shared views of EditListActivity. The constructor looks up each required
 * view under the given root and stores it in the activity's field, and unbind later sets those
 * fields back to null. Binding must happen after the layout has been set, because every lookup is
 * required. Unbind may run only once per binding.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;

public class EditListActivity_ViewBinding implements Unbinder {
  private EditListActivity target;

  @UiThread
  public EditListActivity_ViewBinding(EditListActivity target) {
    // Uses the window's decor view as the root, so every bound view is searched for in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditListActivity_ViewBinding(EditListActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field when the id is missing or the view
    // has another type, instead of leaving the field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFloatLabelName = Utils.findRequiredViewAsType(source, R.id.add_list_floating_label, "field 'mFloatLabelName'", TextInputLayout.class);
    target.mTopLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mRevealView = Utils.findRequiredViewAsType(source, R.id.add_list_reveal_view, "field 'mRevealView'", RevealBackgroundView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.add_list_edit_text, "field 'editText'", EditText.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFloatLabelName = null;
    target.mTopLayout = null;
    target.mRevealView = null;
    target.mToolbarTitle = null;
    target.editText = null;
    target.viewCancel = null;
    target.viewCreate = null;
  }
}
