/*
 * Binds the seven views of the frg_setup_automatic_backups layout to typed fields: a
 * LottieAnimationView, three MaterialButtons, a divider, an info icon and a description. inflate
 * builds the layout, attaches it if asked, and passes the root to bind, which looks the ids up in
 * order and throws a NullPointerException naming the first missing one. The root must be a
 * ConstraintLayout, because bind casts it before building the object.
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
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class SetupAutomaticBackupsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView backupAnim;

  @NonNull
  public final MaterialButton btnBackupNow;

  @NonNull
  public final MaterialButton btnDeactivateAutomaticBackups;

  @NonNull
  public final MaterialButton btnLogin;

  /**
   * Bound as a plain View, so a view of any class with this id passes the lookup's cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivInfoIcon;

  @NonNull
  public final TextView tvDescription;

  /**
   * Only stores views that bind has already found and checked.
   */
  private SetupAutomaticBackupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView backupAnim, @NonNull MaterialButton btnBackupNow,
      @NonNull MaterialButton btnDeactivateAutomaticBackups, @NonNull MaterialButton btnLogin,
      @NonNull View divider, @NonNull ImageView ivInfoIcon, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.backupAnim = backupAnim;
    this.btnBackupNow = btnBackupNow;
    this.btnDeactivateAutomaticBackups = btnDeactivateAutomaticBackups;
    this.btnLogin = btnLogin;
    this.divider = divider;
    this.ivInfoIcon = ivInfoIcon;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupAutomaticBackupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the XML root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupAutomaticBackupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand below, so inflate returns the layout root; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.frg_setup_automatic_backups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupAutomaticBackupsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Lookups stop at the first miss: if backup_anim and btn_backup_now are found but
    // btn_deactivate_automatic_backups is not, id keeps that id and the rest are skipped.
    missingId: {
      id = R.id.backup_anim;
      LottieAnimationView backupAnim = ViewBindings.findChildViewById(rootView, id);
      if (backupAnim == null) {
        break missingId;
      }

      id = R.id.btn_backup_now;
      MaterialButton btnBackupNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupNow == null) {
        break missingId;
      }

      id = R.id.btn_deactivate_automatic_backups;
      MaterialButton btnDeactivateAutomaticBackups = ViewBindings.findChildViewById(rootView, id);
      if (btnDeactivateAutomaticBackups == null) {
        break missingId;
      }

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_info_icon;
      ImageView ivInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every lookup
      // has passed.
      return new SetupAutomaticBackupsBinding((ConstraintLayout) rootView, backupAnim, btnBackupNow,
          btnDeactivateAutomaticBackups, btnLogin, divider, ivInfoIcon, tvDescription);
    }
    // getResourceName turns the int id into package:type/entry text, so in the example above the
    // message ends in id/btn_deactivate_automatic_backups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
