/*
 * Wraps the inflated automatic-backups setup layout and holds typed references to its root
 * ConstraintLayout and its thirteen child views. An instance comes either from inflate, which
 * inflates the layout resource and hands the result to bind, or from bind called on a view that is
 * already inflated. bind resolves every child by id once, in a fixed order. It then either returns
 * a fully populated object or throws an exception naming the first id it could not find, so every
 * public field is set and final once an instance exists.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The constructor is
 * private, so bind is the only way to build an instance.
 */
public final class ActSetupAutomaticBackupsBinding implements ViewBinding {
  /**
   * The inflated layout's root, returned by getRoot. bind fills it by casting the passed view to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView backupsCard;

  @NonNull
  public final ImageView listerIcon;

  @NonNull
  public final ConstraintLayout animationLayout;

  @NonNull
  public final MaterialButton backupNowButton;

  @NonNull
  public final MaterialButton deactivateButton;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ImageView dropboxIcon;

  @NonNull
  public final ImageView file1Icon;

  @NonNull
  public final ImageView file2Icon;

  @NonNull
  public final ImageView file3Icon;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView isEnabledText;

  @NonNull
  public final TextView nextBackupTimeText;

  /**
   * Only bind calls this, and only after every child view has been found. It stores the views
   * without any further checks.
   */
  private ActSetupAutomaticBackupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView actSetupAutomaticBackupsCardView,
      @NonNull ImageView actSetupAutomaticBackupsIvListerIcon,
      @NonNull ConstraintLayout animationLayout, @NonNull MaterialButton btnBackupNow,
      @NonNull MaterialButton btnDeactivateAutomaticBackups, @NonNull MaterialButton btnLogin,
      @NonNull ImageView ivDropboxIcon, @NonNull ImageView ivFile1, @NonNull ImageView ivFile2,
      @NonNull ImageView ivFile3, @NonNull TextView tvDescription, @NonNull TextView tvIsEnabled,
      @NonNull TextView tvNextScheduledBackupTime) {
    // Field names differ from the layout ids. For example, backupNowButton holds btn_backup_now
    // and nextBackupTimeText holds tv_next_scheduled_backup_time. The parameter order matches the
    // lookup order in bind.
    this.root = rootView;
    this.backupsCard = actSetupAutomaticBackupsCardView;
    this.listerIcon = actSetupAutomaticBackupsIvListerIcon;
    this.animationLayout = animationLayout;
    this.backupNowButton = btnBackupNow;
    this.deactivateButton = btnDeactivateAutomaticBackups;
    this.loginButton = btnLogin;
    this.dropboxIcon = ivDropboxIcon;
    this.file1Icon = ivFile1;
    this.file2Icon = ivFile2;
    this.file3Icon = ivFile3;
    this.descriptionText = tvDescription;
    this.isEnabledText = tvIsEnabled;
    this.nextBackupTimeText = tvNextScheduledBackupTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActSetupAutomaticBackupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is inflated without layout params from a
    // parent and is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSetupAutomaticBackupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the returned view is
    // this layout's root rather than the parent. The parent is still passed so that its layout
    // params apply.
    View root = inflater.inflate(R.layout.act_setup_automatic_backups, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind resolves the children on the fresh view. A layout lacking any of them fails here with
    // the exception built in bind.
    return bind(root);
  }

  @NonNull
  public static ActSetupAutomaticBackupsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below with id set.
    // Reaching the return at the end of the block means all thirteen views were found.
    missingId: {
      // findChildViewById searches the root's descendants for the id. The assignment target fixes
      // the generic type, so a view of another class under this id fails with a ClassCastException
      // rather than the missing-view error.
      MaterialCardView actSetupAutomaticBackupsCardView = ViewBindings.findChildViewById(rootView, R.id.act_setup_automatic_backups_card_view);
      if (actSetupAutomaticBackupsCardView == null) {
        id = R.id.act_setup_automatic_backups_card_view;
        break missingId;
      }

      ImageView actSetupAutomaticBackupsIvListerIcon = ViewBindings.findChildViewById(rootView, R.id.act_setup_automatic_backups_iv_lister_icon);
      if (actSetupAutomaticBackupsIvListerIcon == null) {
        id = R.id.act_setup_automatic_backups_iv_lister_icon;
        break missingId;
      }

      ConstraintLayout animationLayout = ViewBindings.findChildViewById(rootView, R.id.animation_layout);
      if (animationLayout == null) {
        id = R.id.animation_layout;
        break missingId;
      }

      MaterialButton btnBackupNow = ViewBindings.findChildViewById(rootView, R.id.btn_backup_now);
      if (btnBackupNow == null) {
        id = R.id.btn_backup_now;
        break missingId;
      }

      MaterialButton btnDeactivateAutomaticBackups = ViewBindings.findChildViewById(rootView, R.id.btn_deactivate_automatic_backups);
      if (btnDeactivateAutomaticBackups == null) {
        id = R.id.btn_deactivate_automatic_backups;
        break missingId;
      }

      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, R.id.btn_login);
      if (btnLogin == null) {
        id = R.id.btn_login;
        break missingId;
      }

      ImageView ivDropboxIcon = ViewBindings.findChildViewById(rootView, R.id.iv_dropbox_icon);
      if (ivDropboxIcon == null) {
        id = R.id.iv_dropbox_icon;
        break missingId;
      }

      ImageView ivFile1 = ViewBindings.findChildViewById(rootView, R.id.iv_file_1);
      if (ivFile1 == null) {
        id = R.id.iv_file_1;
        break missingId;
      }

      ImageView ivFile2 = ViewBindings.findChildViewById(rootView, R.id.iv_file_2);
      if (ivFile2 == null) {
        id = R.id.iv_file_2;
        break missingId;
      }

      ImageView ivFile3 = ViewBindings.findChildViewById(rootView, R.id.iv_file_3);
      if (ivFile3 == null) {
        id = R.id.iv_file_3;
        break missingId;
      }

      TextView tvDescription = ViewBindings.findChildViewById(rootView, R.id.tv_description);
      if (tvDescription == null) {
        id = R.id.tv_description;
        break missingId;
      }

      TextView tvIsEnabled = ViewBindings.findChildViewById(rootView, R.id.tv_is_enabled);
      if (tvIsEnabled == null) {
        id = R.id.tv_is_enabled;
        break missingId;
      }

      TextView tvNextScheduledBackupTime = ViewBindings.findChildViewById(rootView, R.id.tv_next_scheduled_backup_time);
      if (tvNextScheduledBackupTime == null) {
        id = R.id.tv_next_scheduled_backup_time;
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws a ClassCastException if bind is handed a view
      // of another type, even when all children exist.
      return new ActSetupAutomaticBackupsBinding((ConstraintLayout) rootView,
          actSetupAutomaticBackupsCardView, actSetupAutomaticBackupsIvListerIcon, animationLayout,
          btnBackupNow, btnDeactivateAutomaticBackups, btnLogin, ivDropboxIcon, ivFile1, ivFile2,
          ivFile3, tvDescription, tvIsEnabled, tvNextScheduledBackupTime);
    }
    // Only reached through a break, so id is always assigned here. getResourceName turns it into a
    // full resource name for the message; for example, a missing btn_login gives a message ending
    // in id/btn_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
