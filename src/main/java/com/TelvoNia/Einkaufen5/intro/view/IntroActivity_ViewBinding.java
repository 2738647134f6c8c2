/*
 * Fills the activity's five view fields from the layout and nulls them on unbind. Each lookup goes
 * through Utils.findRequiredViewAsType, which throws when the id is missing or the view has
 * another type. A layout change therefore fails at bind time rather than showing up as a later
 * null.
 */
package com.TelvoNia.Einkaufen5.intro.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    // The one-argument form searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.activity_intro_root, "field 'rootView'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_intro_vp, "field 'viewPager'", ViewPager.class);
    target.containerCircles = Utils.findRequiredViewAsType(source, R.id.activity_intro_circles_container, "field 'containerCircles'", LinearLayout.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.activity_intro_skip, "field 'skip'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.activity_intro_done, "field 'next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.viewPager = null;
    target.containerCircles = null;
    target.skip = null;
    target.next = null;
  }
}
