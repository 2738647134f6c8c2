/*
 * Binds a layout rooted in a ConstraintLayout to an image, a text and three buttons, and exposes
 * the root a second time as rootLayout. The inflate overloads create the layout unattached,
 * optionally add it to the parent, and call bind. bind looks up five children in order and throws
 * a NullPointerException naming the first ID that is missing.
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
import com.google.android.material.button.MaterialButton;

public final class UserAccountDeletedActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView userDeletedIcon;

  /**
   * The same object as rootView and getRoot; it is taken from the root by a cast, not found by ID.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView userDeletedText;

  @NonNull
  public final MaterialButton backupButton;

  @NonNull
  public final MaterialButton contactSupportButton;

  @NonNull
  public final MaterialButton resetButton;

  private UserAccountDeletedActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actUserAccountDeletedIv,
      @NonNull ConstraintLayout actUserAccountDeletedRootLayout,
      @NonNull TextView actUserAccountDeletedTv, @NonNull MaterialButton btnBackup,
      @NonNull MaterialButton btnContactSupport, @NonNull MaterialButton btnReset) {
    this.rootView = rootView;
    this.userDeletedIcon = actUserAccountDeletedIv;
    this.rootLayout = actUserAccountDeletedRootLayout;
    this.userDeletedText = actUserAccountDeletedTv;
    this.backupButton = btnBackup;
    this.contactSupportButton = btnContactSupport;
    this.resetButton = btnReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAccountDeletedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAccountDeletedActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent only supplies layout params for the root. Attaching is left to the check
    // below, so inflate returns the root that bind casts.
    View root = inflater.inflate(R.layout.act_user_account_deleted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAccountDeletedActivityBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.act_user_account_deleted_iv;
      ImageView actUserAccountDeletedIv = ViewBindings.findChildViewById(rootView, id);
      if (actUserAccountDeletedIv == null) {
        break missingId;
      }

      // The root is not searched, because findChildViewById looks only at its descendants, so the
      // root itself is reused here by a cast. id is not updated because this step cannot fail with
      // a missing view.
      ConstraintLayout actUserAccountDeletedRootLayout = (ConstraintLayout) rootView;

      // If this text is missing, id was just set to its ID, so the message names
      // act_user_account_deleted_tv rather than the image ID set before the cast.
      id = R.id.act_user_account_deleted_tv;
      TextView actUserAccountDeletedTv = ViewBindings.findChildViewById(rootView, id);
      if (actUserAccountDeletedTv == null) {
        break missingId;
      }

      id = R.id.btn_backup;
      MaterialButton btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btn_contact_support;
      MaterialButton btnContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnContactSupport == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      // The ConstraintLayout is passed twice, as rootView and as rootLayout, so the two fields
      // always hold the same object.
      return new UserAccountDeletedActivityBinding((ConstraintLayout) rootView, actUserAccountDeletedIv,
          actUserAccountDeletedRootLayout, actUserAccountDeletedTv, btnBackup, btnContactSupport,
          btnReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
