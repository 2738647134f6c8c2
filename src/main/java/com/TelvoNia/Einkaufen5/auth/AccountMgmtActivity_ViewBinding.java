/*
 * Binds AccountMgmtActivity's annotated view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * have run first.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AccountMgmtActivity_ViewBinding implements Unbinder {
  private AccountMgmtActivity target;

  @UiThread
  public AccountMgmtActivity_ViewBinding(AccountMgmtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountMgmtActivity_ViewBinding(AccountMgmtActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given type, so a layout mismatch fails at bind time rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_acc_mgmt_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImageViewEditMail = Utils.findRequiredViewAsType(source, R.id.activity_acc_mgmt_edit_mail, "field 'mImageViewEditMail'", ImageView.class);
    target.mTextViewMail = Utils.findRequiredViewAsType(source, R.id.activity_acc_mgmt_tv_mail, "field 'mTextViewMail'", TextView.class);
    target.mImageViewEditPassword = Utils.findRequiredViewAsType(source, R.id.activity_acc_mgmt_edit_password, "field 'mImageViewEditPassword'", ImageView.class);
    target.mTextViewResetPassword = Utils.findRequiredViewAsType(source, R.id.activity_acc_mgmt_tv_reset_password, "field 'mTextViewResetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountMgmtActivity target = this.target;
    // unbind works once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImageViewEditMail = null;
    target.mTextViewMail = null;
    target.mImageViewEditPassword = null;
    target.mTextViewResetPassword = null;
  }
}
