/*
 * Binds the views of the shopping-list edit screen into fields of the given EditShoppingList,
 * after the superclass has bound the shared edit-list views from the same root. unbind() clears
 * this class's fields first and then hands off to the superclass, so each level releases only its
 * own views.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class EditShoppingList_ViewBinding extends EditListActivity_ViewBinding {
    private EditShoppingList target;

    @UiThread
    public EditShoppingList_ViewBinding(EditShoppingList target) {
        // With no root view given, the window's decor view is used, so lookups search the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditShoppingList_ViewBinding(EditShoppingList target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view has the wrong type;
        // the quoted field name is used in that message.
        target.btnAddShop = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_add_shop, "field 'btnAddShop'", ImageView.class);
        target.btnShopInfo = Utils.findRequiredViewAsType(source, R.id.add_list_btn_info_shop, "field 'btnShopInfo'", ImageView.class);
        target.spinnerShops = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_spinner_shop, "field 'spinnerShops'", Spinner.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_scroll_view, "field 'mScrollView'", ScrollView.class);
        target.ivStore = Utils.findRequiredViewAsType(source, R.id.add_shopping_list_icon_store, "field 'ivStore'", ImageView.class);
        target.linearLayoutShop = Utils.findRequiredViewAsType(source, R.id.add_list_linear_layout_shop, "field 'linearLayoutShop'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EditShoppingList target = this.target;
        // A second unbind() fails here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAddShop = null;
        target.btnShopInfo = null;
        target.spinnerShops = null;
        target.mScrollView = null;
        target.ivStore = null;
        target.linearLayoutShop = null;

        super.unbind();
    }
}
