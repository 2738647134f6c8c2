/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderUserInfo: it fills the info image and its
 * text view from the inflated row, and unbind clears both fields again.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderUserInfo_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderUserInfo target;

  @UiThread
  public ShoppingListAdapter$ViewHolderUserInfo_ViewBinding(ShoppingListAdapter.ViewHolderUserInfo target,
      View source) {
    this.target = target;

    // Both lookups throw if a view is missing or has another type, naming the field, for example
    // 'imageView', in the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_user_info_image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_user_info_textview, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderUserInfo target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
