/*
 * Connects the seven annotated icon and toolbar fields of EditItemSuper to their views, and clears
 * them again on unbind.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.activity.own;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class EditItemSuper_ViewBinding implements Unbinder {
  private EditItemSuper target;

  @UiThread
  public EditItemSuper_ViewBinding(EditItemSuper target) {
    // Looks the views up from the window's decor view, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditItemSuper_ViewBinding(EditItemSuper target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another type. The quoted string
    // names the field in that error.
    target.ivCat = Utils.findRequiredViewAsType(source, R.id.edit_item_icon_cat, "field 'ivCat'", ImageView.class);
    target.ivQty = Utils.findRequiredViewAsType(source, R.id.edit_item_icon_qty, "field 'ivQty'", ImageView.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.edit_item_icon_price, "field 'ivPrice'", ImageView.class);
    target.ivNote = Utils.findRequiredViewAsType(source, R.id.edit_item_icon_note, "field 'ivNote'", ImageView.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditItemSuper target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views once the bindings are
    // released.
    target.ivCat = null;
    target.ivQty = null;
    target.ivPrice = null;
    target.ivNote = null;
    target.viewCancel = null;
    target.viewCreate = null;
    target.mToolbarTitle = null;
  }
}
