/*
 * Fills AddItemsCat's bound view fields from a source view, which defaults to the activity's decor
 * view, and sets them back to null in unbind. Each lookup uses findRequiredViewAsType, which
 * throws with the field name in its message when an id is missing or has the wrong type. The
 * expandable list is not handled here; AddItemsCat finds it itself by id.
 */
package com.TelvoNia.Einkaufen5.shoppingList.addItems;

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

public class AddItemsCat_ViewBinding implements Unbinder {
  private AddItemsCat target;
  
  @UiThread
  public AddItemsCat_ViewBinding(AddItemsCat target) {
    // Searching the decor view covers the whole window, so the ids only need to exist somewhere in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public AddItemsCat_ViewBinding(AddItemsCat target, View source) {
    this.target = target;
    
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'tvTitle'", TextView.class);
    target.btnExpandCollapse = Utils.findRequiredViewAsType(source, R.id.add_items_cat_expand_btn, "field 'btnExpandCollapse'", Button.class);
    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    AddItemsCat target = this.target;
    // The target is cleared first, so unbind works only once and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mToolbar = null;
    target.viewCancel = null;
    target.viewCreate = null;
    target.tvTitle = null;
    target.btnExpandCollapse = null;
    target.adBannerLayout = null;
  }
}
