/*
 * Binds and releases the button field of AdapterDealOverview.ViewHolderPollfish, working on the
 * item view passed to ButterKnife.bind.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDealOverview$ViewHolderPollfish_ViewBinding implements Unbinder {
  private AdapterDealOverview.ViewHolderPollfish target;

  @UiThread
  public AdapterDealOverview$ViewHolderPollfish_ViewBinding(AdapterDealOverview.ViewHolderPollfish target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view there is not a Button,
    // so a renamed id fails as soon as the holder is built.
    target.btn = Utils.findRequiredViewAsType(source, R.id.view_pollfish_survey_btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDealOverview.ViewHolderPollfish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
  }
}
