/*
 * Assigns the footer's imageView from the child with id view_scondoo_footer_iv, and throws if that
 * child is absent or is not an ImageView. unbind clears the field and throws if called a second
 * time.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ScondooFooter_ViewBinding implements Unbinder {
  private ScondooFooter target;

  @UiThread
  public ScondooFooter_ViewBinding(ScondooFooter target) {
    // Uses the footer itself as the root to search.
    this(target, target);
  }

  @UiThread
  public ScondooFooter_ViewBinding(ScondooFooter target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.view_scondoo_footer_iv, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScondooFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
