/*
 * Binds the password-changed screen's layout to typed fields so callers can reach its views
 * without looking them up by id. Either inflate method builds the view tree from the layout and
 * hands the root to bind, which finds each required child and fails fast with the missing id's
 * resource name. The finished binding is immutable: every field is final and set once in the
 * private constructor. Callers use getRoot as the content view and the public fields for the
 * image, texts and four option rows.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class ActPasswordChangedBinding implements ViewBinding {
  /**
   * Holds the same object as actPasswordChangedRootLayout, because bind passes the root view for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actPasswordChangedIv;

  @NonNull
  public final ConstraintLayout actPasswordChangedRootLayout;

  @NonNull
  public final TextView actPasswordChangedTvCreateBackup;

  @NonNull
  public final TextView actPasswordChangedTvEnterPassword;

  @NonNull
  public final TextView actPasswordChangedTvForgotPassword;

  @NonNull
  public final ConstraintLayout layoutContactSupport;

  @NonNull
  public final ConstraintLayout layoutCreateBackup;

  @NonNull
  public final ConstraintLayout layoutEnterPassword;

  @NonNull
  public final ConstraintLayout layoutForgotPassword;

  @NonNull
  public final TextView tv;

  private ActPasswordChangedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actPasswordChangedIv,
      @NonNull ConstraintLayout actPasswordChangedRootLayout,
      @NonNull TextView actPasswordChangedTvCreateBackup,
      @NonNull TextView actPasswordChangedTvEnterPassword,
      @NonNull TextView actPasswordChangedTvForgotPassword,
      @NonNull ConstraintLayout layoutContactSupport,
      @NonNull ConstraintLayout layoutCreateBackup,
      @NonNull ConstraintLayout layoutEnterPassword,
      @NonNull ConstraintLayout layoutForgotPassword, @NonNull TextView tv) {
    this.rootView = rootView;
    this.actPasswordChangedIv = actPasswordChangedIv;
    this.actPasswordChangedRootLayout = actPasswordChangedRootLayout;
    this.actPasswordChangedTvCreateBackup = actPasswordChangedTvCreateBackup;
    this.actPasswordChangedTvEnterPassword = actPasswordChangedTvEnterPassword;
    this.actPasswordChangedTvForgotPassword = actPasswordChangedTvForgotPassword;
    this.layoutContactSupport = layoutContactSupport;
    this.layoutCreateBackup = layoutCreateBackup;
    this.layoutEnterPassword = layoutEnterPassword;
    this.layoutForgotPassword = layoutForgotPassword;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPasswordChangedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPasswordChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added afterwards, so a given parent still
    // supplies layout params. Passing attachToParent as true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.act_password_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up nine children in a fixed order. That order decides which id is reported when several
   * are absent; for example, if both tv and layout_create_backup are missing, the error names
   * layout_create_backup.
   */
  @NonNull
  public static ActPasswordChangedBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.act_password_changed_iv;
      ImageView actPasswordChangedIv = ViewBindings.findChildViewById(rootView, id);
      if (actPasswordChangedIv == null) {
        break missingId;
      }

      // This one is not found by id; the root itself is cast, so a root that is not a
      // ConstraintLayout throws ClassCastException here, before the remaining lookups.
      ConstraintLayout actPasswordChangedRootLayout = (ConstraintLayout) rootView;

      id = R.id.act_password_changed_tv_create_backup;
      TextView actPasswordChangedTvCreateBackup = ViewBindings.findChildViewById(rootView, id);
      if (actPasswordChangedTvCreateBackup == null) {
        break missingId;
      }

      id = R.id.act_password_changed_tv_enter_password;
      TextView actPasswordChangedTvEnterPassword = ViewBindings.findChildViewById(rootView, id);
      if (actPasswordChangedTvEnterPassword == null) {
        break missingId;
      }

      id = R.id.act_password_changed_tv_forgot_password;
      TextView actPasswordChangedTvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (actPasswordChangedTvForgotPassword == null) {
        break missingId;
      }

      id = R.id.layout_contact_support;
      ConstraintLayout layoutContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactSupport == null) {
        break missingId;
      }

      id = R.id.layout_create_backup;
      ConstraintLayout layoutCreateBackup = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateBackup == null) {
        break missingId;
      }

      id = R.id.layout_enter_password;
      ConstraintLayout layoutEnterPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterPassword == null) {
        break missingId;
      }

      id = R.id.layout_forgot_password;
      ConstraintLayout layoutForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ActPasswordChangedBinding((ConstraintLayout) rootView, actPasswordChangedIv,
          actPasswordChangedRootLayout, actPasswordChangedTvCreateBackup,
          actPasswordChangedTvEnterPassword, actPasswordChangedTvForgotPassword,
          layoutContactSupport, layoutCreateBackup, layoutEnterPassword, layoutForgotPassword, tv);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
