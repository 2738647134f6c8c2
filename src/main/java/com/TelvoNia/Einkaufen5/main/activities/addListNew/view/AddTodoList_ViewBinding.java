package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AddTodoList_ViewBinding extends AddListActivity_ViewBinding {
  private AddTodoList target;

  @UiThread
  public AddTodoList_ViewBinding(AddTodoList target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTodoList_ViewBinding(AddTodoList target, View source) {
    super(target, source);

    this.target = target;

    // Fails if the layout has no view with this id or that view is not a LinearLayout.
    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddTodoList target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adBannerLayout = null;

    super.unbind();
  }
}
