/*
 * Copies the title, description, image and terms views of one page into a CrossFadePageTransformer
 * so it can move them, and nulls those fields again on unbind. It uses plain findViewById, so a
 * page that lacks one of these ids leaves that field null, and the transformer skips null fields.
 */
package com.TelvoNia.Einkaufen5.intro.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;

public class IntroActivity$CrossFadePageTransformer_ViewBinding implements Unbinder {
  private IntroActivity.CrossFadePageTransformer target;

  @UiThread
  public IntroActivity$CrossFadePageTransformer_ViewBinding(IntroActivity.CrossFadePageTransformer target,
      View source) {
    this.target = target;

    target.textTitle = source.findViewById(R.id.fragment_intro_tv_title);
    target.textDesc = source.findViewById(R.id.fragment_intro_tv_desc);
    target.image = source.findViewById(R.id.fragment_intro_iv);
    target.tos = source.findViewById(R.id.fragment_intro_tos);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity.CrossFadePageTransformer target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textDesc = null;
    target.image = null;
    target.tos = null;
  }
}
