/*
 * Binds the AddItems screen's views into its fields. The constructor looks up the toolbar, its
 * cancel and create controls, the title, the recycler view and the ad banner container by id under
 * a root view, and assigns each one to the activity. unbind clears them again. Every lookup is
 * required and typed, so a view that is missing or of the wrong class makes construction fail
 * instead of leaving a null field.
 */
package com.TelvoNia.Einkaufen5.shoppingList.addItems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AddItems_ViewBinding implements Unbinder {
  private AddItems target;

  @UiThread
  public AddItems_ViewBinding(AddItems target) {
    // When only the activity is given, the search starts at the window's decor view, so it covers
    // every view in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddItems_ViewBinding(AddItems target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.add_items_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddItems target = this.target;
    // Only one unbind per instance works; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that runs later must not touch them.
    target.mToolbar = null;
    target.viewCancel = null;
    target.viewCreate = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.adBannerLayout = null;
  }
}
