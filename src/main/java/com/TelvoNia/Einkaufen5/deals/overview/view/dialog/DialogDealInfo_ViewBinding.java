/*
 * Connects and disconnects the three view fields of DialogDealInfo. The constructor looks up each
 * id in the inflated view and casts it to the field's type, and unbind clears the fields so the
 * fragment no longer references the views.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogDealInfo_ViewBinding implements Unbinder {
  private DialogDealInfo target;

  @UiThread
  public DialogDealInfo_ViewBinding(DialogDealInfo target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, with an error that names the field.
    target.textViewDealInfo = Utils.findRequiredViewAsType(source, R.id.dialog_deal_info_tv, "field 'textViewDealInfo'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dialog_deal_info_iv, "field 'imageView'", ImageView.class);
    target.textViewDealInfoTitle = Utils.findRequiredViewAsType(source, R.id.dialog_deal_info_tv_title, "field 'textViewDealInfoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDealInfo target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDealInfo = null;
    target.imageView = null;
    target.textViewDealInfoTitle = null;
  }
}
