/*
 * Gives typed access to the views of the act_firebase_login_error_no_internet layout: an image,
 * two text views, two nested ConstraintLayout containers and the root itself. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks up five views by ID, reuses
 * the root for the sixth field, and throws for the first ID it cannot find. Once built, every
 * field refers to a view inside the one inflated tree held by rootView.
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

public final class FirebaseLoginErrorNoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actFirebaseLoginErrorNoInternetIv;

  /**
   * Same object as rootView and getRoot(); bind takes it from the root by cast, not by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout actFirebaseLoginErrorNoInternetRootLayout;

  @NonNull
  public final TextView actFirebaseLoginErrorNoInternetTv;

  @NonNull
  public final TextView actFirebaseLoginErrorNoInternetTvEditPassword;

  /**
   * Both containers are looked up as ConstraintLayout, so their views in the layout must be of
   * that type, or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutContactSupport;

  @NonNull
  public final ConstraintLayout layoutContinue;

  private FirebaseLoginErrorNoInternetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actFirebaseLoginErrorNoInternetIv,
      @NonNull ConstraintLayout actFirebaseLoginErrorNoInternetRootLayout,
      @NonNull TextView actFirebaseLoginErrorNoInternetTv,
      @NonNull TextView actFirebaseLoginErrorNoInternetTvEditPassword,
      @NonNull ConstraintLayout layoutContactSupport, @NonNull ConstraintLayout layoutContinue) {
    this.rootView = rootView;
    this.actFirebaseLoginErrorNoInternetIv = actFirebaseLoginErrorNoInternetIv;
    this.actFirebaseLoginErrorNoInternetRootLayout = actFirebaseLoginErrorNoInternetRootLayout;
    this.actFirebaseLoginErrorNoInternetTv = actFirebaseLoginErrorNoInternetTv;
    this.actFirebaseLoginErrorNoInternetTvEditPassword = actFirebaseLoginErrorNoInternetTvEditPassword;
    this.layoutContactSupport = layoutContactSupport;
    this.layoutContinue = layoutContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseLoginErrorNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseLoginErrorNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes are read against it. false keeps the
    // inflater from attaching, so the returned view is the layout root that bind casts.
    View root = inflater.inflate(R.layout.act_firebase_login_error_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseLoginErrorNoInternetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run image, text, edit-password text, contact-support container, continue container;
    // the first absent one stops the rest from being checked.
    missingId: {
      id = R.id.act_firebase_login_error_no_internet_iv;
      ImageView actFirebaseLoginErrorNoInternetIv = ViewBindings.findChildViewById(rootView, id);
      if (actFirebaseLoginErrorNoInternetIv == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as this field, so id still holds the image's ID.
      // That does no harm because no break follows before id is reassigned.
      ConstraintLayout actFirebaseLoginErrorNoInternetRootLayout = (ConstraintLayout) rootView;

      id = R.id.act_firebase_login_error_no_internet_tv;
      TextView actFirebaseLoginErrorNoInternetTv = ViewBindings.findChildViewById(rootView, id);
      if (actFirebaseLoginErrorNoInternetTv == null) {
        break missingId;
      }

      id = R.id.act_firebase_login_error_no_internet_tv_edit_password;
      TextView actFirebaseLoginErrorNoInternetTvEditPassword = ViewBindings.findChildViewById(rootView, id);
      if (actFirebaseLoginErrorNoInternetTvEditPassword == null) {
        break missingId;
      }

      id = R.id.layout_contact_support;
      ConstraintLayout layoutContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactSupport == null) {
        break missingId;
      }

      id = R.id.layout_continue;
      ConstraintLayout layoutContinue = ViewBindings.findChildViewById(rootView, id);
      if (layoutContinue == null) {
        break missingId;
      }

      return new FirebaseLoginErrorNoInternetBinding((ConstraintLayout) rootView,
          actFirebaseLoginErrorNoInternetIv, actFirebaseLoginErrorNoInternetRootLayout,
          actFirebaseLoginErrorNoInternetTv, actFirebaseLoginErrorNoInternetTvEditPassword,
          layoutContactSupport, layoutContinue);
    }
    // Reached only through a break, so id holds the ID of the lookup that failed. getResourceName
    // turns it into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
