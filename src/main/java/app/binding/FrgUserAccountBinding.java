/*
 * Inflates the frg_user_account layout and exposes its CoordinatorLayout root plus eleven child
 * views: three buttons, the name field and its input layout, a constraint layout, three image
 * views, a circular profile image and the toolbar. Both inflate overloads feed bind, which
 * resolves each child by id in a fixed order and builds the holder only once all are found. Any
 * missing child ends the lookup at once and raises NullPointerException naming that id, so a
 * constructed instance never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FrgUserAccountBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnDeleteAccount;

  @NonNull
  public final MaterialButton btnEditPassword;

  @NonNull
  public final MaterialButton btnForgotPassword;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final ConstraintLayout frgUserAccountConstraintLayout;

  @NonNull
  public final ImageView frgUserAccountIvCamera;

  @NonNull
  public final ImageView ivCameraBackground;

  @NonNull
  public final CircleImageView ivProfile;

  @NonNull
  public final ImageView ivProfileDefault;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked are
   * non-null.
   */
  private FrgUserAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnDeleteAccount, @NonNull MaterialButton btnEditPassword,
      @NonNull MaterialButton btnForgotPassword, @NonNull TextInputEditText edtName,
      @NonNull ConstraintLayout frgUserAccountConstraintLayout,
      @NonNull ImageView frgUserAccountIvCamera, @NonNull ImageView ivCameraBackground,
      @NonNull CircleImageView ivProfile, @NonNull ImageView ivProfileDefault,
      @NonNull TextInputLayout textInputLayoutName, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnEditPassword = btnEditPassword;
    this.btnForgotPassword = btnForgotPassword;
    this.edtName = edtName;
    this.frgUserAccountConstraintLayout = frgUserAccountConstraintLayout;
    this.frgUserAccountIvCamera = frgUserAccountIvCamera;
    this.ivCameraBackground = ivCameraBackground;
    this.ivProfile = ivProfile;
    this.ivProfileDefault = ivProfileDefault;
    this.textInputLayoutName = textInputLayoutName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterwards keeps the returned root as the
    // inflated view rather than the parent; attachToParent true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.frg_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgUserAccountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves id on
    // that view; the first missing id in this order is the one reported, e.g. with both edt_name
    // and toolbar absent the message names edt_name.
    missingId: {
      id = R.id.btn_delete_account;
      MaterialButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_edit_password;
      MaterialButton btnEditPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPassword == null) {
        break missingId;
      }

      id = R.id.btn_forgot_password;
      MaterialButton btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.edt_name;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.frg_user_account_constraintLayout;
      ConstraintLayout frgUserAccountConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgUserAccountConstraintLayout == null) {
        break missingId;
      }

      id = R.id.frg_user_account_iv_camera;
      ImageView frgUserAccountIvCamera = ViewBindings.findChildViewById(rootView, id);
      if (frgUserAccountIvCamera == null) {
        break missingId;
      }

      id = R.id.iv_camera_background;
      ImageView ivCameraBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBackground == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      CircleImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_profile_default;
      ImageView ivProfileDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileDefault == null) {
        break missingId;
      }

      id = R.id.text_input_layout_name;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type fails
      // here with ClassCastException, after all children were found.
      return new FrgUserAccountBinding((CoordinatorLayout) rootView, btnDeleteAccount,
          btnEditPassword, btnForgotPassword, edtName, frgUserAccountConstraintLayout,
          frgUserAccountIvCamera, ivCameraBackground, ivProfile, ivProfileDefault,
          textInputLayoutName, toolbar);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
