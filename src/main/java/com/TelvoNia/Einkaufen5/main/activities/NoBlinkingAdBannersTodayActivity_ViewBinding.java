/*
 * Looks up each view NoBlinkingAdBannersTodayActivity declares with @BindView by its id under a
 * root view, checks it has the expected class and stores it in the matching field. unbind nulls
 * those fields again. The one-argument constructor searches the activity window's decor view, so
 * it needs the content view to be set already or the required lookups fail.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class NoBlinkingAdBannersTodayActivity_ViewBinding implements Unbinder {
  private NoBlinkingAdBannersTodayActivity target;

  @UiThread
  public NoBlinkingAdBannersTodayActivity_ViewBinding(NoBlinkingAdBannersTodayActivity target) {
    // The decor view is the top of the window's view tree, so ids anywhere in the inflated layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoBlinkingAdBannersTodayActivity_ViewBinding(NoBlinkingAdBannersTodayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type. The quoted field
    // name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_no_blinking_ad_banners_today_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.activity_no_blinking_ad_banners_today_tv_exit, "field 'tvExit'", TextView.class);
    target.ivWhatsApp = Utils.findRequiredViewAsType(source, R.id.activity_no_blinking_ad_banners_today_iv_whatsapp, "field 'ivWhatsApp'", ImageView.class);
    target.ivFacebookMessenger = Utils.findRequiredViewAsType(source, R.id.activity_no_blinking_ad_banners_today_iv_facebook_messenger, "field 'ivFacebookMessenger'", ImageView.class);
    target.ivTwitter = Utils.findRequiredViewAsType(source, R.id.activity_no_blinking_ad_banners_today_iv_twitter, "field 'ivTwitter'", ImageView.class);
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.activity_no_blinking_ad_banners_today_iv_email, "field 'ivEmail'", ImageView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.activity_no_blinking_ad_banners_today_tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoBlinkingAdBannersTodayActivity target = this.target;
    // The binding is single-use. A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views after unbind, so any use of
    // them afterwards would meet null.
    target.toolbar = null;
    target.tvExit = null;
    target.ivWhatsApp = null;
    target.ivFacebookMessenger = null;
    target.ivTwitter = null;
    target.ivEmail = null;
    target.tvEmail = null;
  }
}
