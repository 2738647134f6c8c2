/*
 * Connects the fields of an AdapterColorSelection row holder to the views in its inflated row, and
 * clears them again. The constructor looks up each view by id in the source view and stores it in
 * the target. unbind drops both the target and the stored views so the row no longer holds them.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterColorSelection$ViewHolder_ViewBinding implements Unbinder {
  private AdapterColorSelection.ViewHolder target;

  @UiThread
  public AdapterColorSelection$ViewHolder_ViewBinding(AdapterColorSelection.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row and the view to have the given class. The
    // quoted field name only appears in the failure message.
    target.background = Utils.findRequiredViewAsType(source, R.id.row_edit_design_toolbar_color_background, "field 'background'", RelativeLayout.class);
    target.vClicker = Utils.findRequiredView(source, R.id.row_edit_design_toolbar_color_clicker, "field 'vClicker'");
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.row_edit_design_toolbar_color_img_selected, "field 'ivSelected'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.row_edit_design_toolbar_color_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterColorSelection.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.vClicker = null;
    target.ivSelected = null;
    target.tvDesc = null;
  }
}
