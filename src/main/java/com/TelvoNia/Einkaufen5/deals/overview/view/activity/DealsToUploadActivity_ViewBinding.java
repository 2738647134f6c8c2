/*
 * Looks up the toolbar and recycler view of the activity and assigns them to its fields. unbind
 * nulls the fields again and fails if the bindings were already cleared.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DealsToUploadActivity_ViewBinding implements Unbinder
{
  private DealsToUploadActivity target;

  @UiThread
  public DealsToUploadActivity_ViewBinding(DealsToUploadActivity target)
  {
    // The window's decor view is used as the root, so views anywhere in the content view are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealsToUploadActivity_ViewBinding(DealsToUploadActivity target, View source)
  {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_deals_to_upload_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_deals_to_upload_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    DealsToUploadActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
