/*
 * Gives typed access to the views of the act_create_backup_big_file layout: three buttons, five
 * image views, a MaterialToolbar and three text views, each held in a public final field next to
 * the root CoordinatorLayout. Both inflate overloads funnel into bind, which resolves every child
 * by id in a fixed order. It constructs the binding only once all twelve are found, so each field
 * is non-null for the binding's whole life. A layout lacking any of these ids makes creation throw
 * instead of returning a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActCreateBackupBigFileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnEstimateTime;

  @NonNull
  public final Button btnStartBackingUp;

  @NonNull
  public final ImageView ivAirplane;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final ImageView ivBolt;

  @NonNull
  public final ImageView ivCheckmark;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCurrentlyExportedName;

  @NonNull
  public final TextView tvImportRunning1;

  @NonNull
  public final TextView tvImportRunning2;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private ActCreateBackupBigFileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnEstimateTime, @NonNull Button btnStartBackingUp,
      @NonNull ImageView ivAirplane, @NonNull ImageView ivArrow2, @NonNull ImageView ivArrow3,
      @NonNull ImageView ivBolt, @NonNull ImageView ivCheckmark, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCurrentlyExportedName, @NonNull TextView tvImportRunning1,
      @NonNull TextView tvImportRunning2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnEstimateTime = btnEstimateTime;
    this.btnStartBackingUp = btnStartBackingUp;
    this.ivAirplane = ivAirplane;
    this.ivArrow2 = ivArrow2;
    this.ivArrow3 = ivArrow3;
    this.ivBolt = ivBolt;
    this.ivCheckmark = ivCheckmark;
    this.toolbar = toolbar;
    this.tvCurrentlyExportedName = tvCurrentlyExportedName;
    this.tvImportRunning1 = tvImportRunning1;
    this.tvImportRunning2 = tvImportRunning2;
  }

  /**
   * Returns the same root view that bind received, already cast to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCreateBackupBigFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root has no container to take layout params from and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCreateBackupBigFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand rather than passed on, so the inflater returns the
    // layout's root and not the parent. The parent still provides layout params, and passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_create_backup_big_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCreateBackupBigFileBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id that was just
    // tried. For example, if btn_cancel and btn_estimate_time are present but btn_start_backing_up
    // is absent, the third check breaks and the message names btn_start_backing_up. Only the first
    // missing id in this order is reported, even if later ones are missing too.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_estimate_time;
      Button btnEstimateTime = ViewBindings.findChildViewById(rootView, id);
      if (btnEstimateTime == null) {
        break missingId;
      }

      id = R.id.btn_start_backing_up;
      Button btnStartBackingUp = ViewBindings.findChildViewById(rootView, id);
      if (btnStartBackingUp == null) {
        break missingId;
      }

      id = R.id.iv_airplane;
      ImageView ivAirplane = ViewBindings.findChildViewById(rootView, id);
      if (ivAirplane == null) {
        break missingId;
      }

      id = R.id.iv_arrow_2;
      ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_3;
      ImageView ivArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow3 == null) {
        break missingId;
      }

      id = R.id.iv_bolt;
      ImageView ivBolt = ViewBindings.findChildViewById(rootView, id);
      if (ivBolt == null) {
        break missingId;
      }

      id = R.id.iv_checkmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_currently_exported_name;
      TextView tvCurrentlyExportedName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentlyExportedName == null) {
        break missingId;
      }

      id = R.id.tv_import_running_1;
      TextView tvImportRunning1 = ViewBindings.findChildViewById(rootView, id);
      if (tvImportRunning1 == null) {
        break missingId;
      }

      id = R.id.tv_import_running_2;
      TextView tvImportRunning2 = ViewBindings.findChildViewById(rootView, id);
      if (tvImportRunning2 == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a CoordinatorLayout raises a
      // ClassCastException only when every child id was found.
      return new ActCreateBackupBigFileBinding((CoordinatorLayout) rootView, btnCancel,
          btnEstimateTime, btnStartBackingUp, ivAirplane, ivArrow2, ivArrow3, ivBolt, ivCheckmark,
          toolbar, tvCurrentlyExportedName, tvImportRunning1, tvImportRunning2);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
