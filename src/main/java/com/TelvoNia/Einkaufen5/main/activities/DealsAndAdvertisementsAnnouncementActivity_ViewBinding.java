package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

/**
 * Binds DealsAndAdvertisementsAnnouncementActivity's mToolbar and bExit fields to views under a
 * root view, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as the root. findRequiredViewAsType throws, naming the field, when an id is missing or has
 * another type. unbind may be called only once.
 */
public class DealsAndAdvertisementsAnnouncementActivity_ViewBinding implements Unbinder {
  private DealsAndAdvertisementsAnnouncementActivity target;

  @UiThread
  public DealsAndAdvertisementsAnnouncementActivity_ViewBinding(DealsAndAdvertisementsAnnouncementActivity target) {
    // The decor view contains the content layout, so both ids are found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealsAndAdvertisementsAnnouncementActivity_ViewBinding(DealsAndAdvertisementsAnnouncementActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_deals_and_advertisements_announcement_toolbar, "field 'mToolbar'", Toolbar.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.activity_deals_and_advertisements_announcement_button_exit, "field 'bExit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsAndAdvertisementsAnnouncementActivity target = this.target;
    // Reached only on a repeated unbind, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.bExit = null;
  }
}
