/*
 * Binds AddShoppingList's own view fields to their layout views by id, after the superclass
 * binding has filled the base activity's fields. Every lookup is required and typed. unbind clears
 * this class's fields first and then lets the superclass clear its own.
 */
package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AddShoppingList_ViewBinding extends AddListActivity_ViewBinding {
  private AddShoppingList target;

  @UiThread
  public AddShoppingList_ViewBinding(AddShoppingList target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShoppingList_ViewBinding(AddShoppingList target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, so these ids
    // and field types must match the layout.
    target.btnAddShop = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_add_shop, "field 'btnAddShop'", ImageView.class);
    target.btnShopInfo = Utils.findRequiredViewAsType(source, R.id.add_list_btn_info_shop, "field 'btnShopInfo'", ImageView.class);
    target.spinnerShops = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_spinner_shop, "field 'spinnerShops'", Spinner.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.ivStore = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_icon_store, "field 'ivStore'", ImageView.class);
    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddShoppingList target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddShop = null;
    target.btnShopInfo = null;
    target.spinnerShops = null;
    target.mScrollView = null;
    target.ivStore = null;
    target.adBannerLayout = null;

    super.unbind();
  }
}
