/*
 * Binds a backup upload panel with a LinearLayout root to its cancel and ok buttons, an inner
 * ConstraintLayout, two image views and a text view. Construction always passes through bind,
 * reached directly or from either inflate overload. bind resolves six children by id in a set
 * order and only then calls the private constructor, so callers get either a complete binding or
 * an exception naming the missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances never change after construction; each public field is a direct reference into the view
 * tree that bind was given.
 */
public final class ViewOverviewShoppingListViewWeeklyBackupUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final ConstraintLayout uploadConstraintLayout;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final ImageView uploadIconCircle;

  @NonNull
  public final TextView uploadText;

  private ViewOverviewShoppingListViewWeeklyBackupUploadBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton okButton,
      @NonNull ConstraintLayout uploadConstraintLayout, @NonNull ImageView uploadIcon,
      @NonNull ImageView uploadIconCircle, @NonNull TextView uploadText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.uploadConstraintLayout = uploadConstraintLayout;
    this.uploadIcon = uploadIcon;
    this.uploadIconCircle = uploadIconCircle;
    this.uploadText = uploadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewShoppingListViewWeeklyBackupUploadBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; with
   * false, the root is returned detached.
   */
  @NonNull
  public static ViewOverviewShoppingListViewWeeklyBackupUploadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view manually keeps inflation and attachment separate,
    // while a non-null parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.view_overview_shopping_list_view_weekly_backup_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewShoppingListViewWeeklyBackupUploadBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it identifies the missing view; if the
    // circle image is absent, the four earlier lookups succeed and the message names
    // R.id.view_overview_shopping_list_weekly_backup_upload_iv_circle.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_backup_upload_constraint_layout;
      ConstraintLayout uploadConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadConstraintLayout == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_backup_upload_iv;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_backup_upload_iv_circle;
      ImageView uploadIconCircle = ViewBindings.findChildViewById(rootView, id);
      if (uploadIconCircle == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_backup_upload_tv;
      TextView uploadText = ViewBindings.findChildViewById(rootView, id);
      if (uploadText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ViewOverviewShoppingListViewWeeklyBackupUploadBinding((LinearLayout) rootView,
          cancelButton, okButton, uploadConstraintLayout, uploadIcon, uploadIconCircle, uploadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
