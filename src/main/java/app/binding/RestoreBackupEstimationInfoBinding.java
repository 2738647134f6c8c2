/*
 * Holds the root and five required views of the dialog_restore_backup_estimation_info layout: two
 * images and three text views. inflate creates the view tree and delegates to bind. bind searches
 * the root for each id in declaration order and fails at the first missing one, so a returned
 * instance never has a null field.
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

public final class RestoreBackupEstimationInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAirplane;

  @NonNull
  public final ImageView ivBolt;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  private RestoreBackupEstimationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAirplane, @NonNull ImageView ivBolt, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3) {
    this.rootView = rootView;
    this.ivAirplane = ivAirplane;
    this.ivBolt = ivBolt;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreBackupEstimationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreBackupEstimationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_restore_backup_estimation_info, parent, false);
    // When attachToParent is true the caller must pass a parent, since addView is called on it
    // directly. With a parent and false, the root is returned unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreBackupEstimationInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup first stores its id, so after a break id names the failing view. With both
    // images and tv1 found but tv2 absent, the message names tv2 and tv3 is never searched.
    missingId: {
      id = R.id.iv_airplane;
      ImageView ivAirplane = ViewBindings.findChildViewById(rootView, id);
      if (ivAirplane == null) {
        break missingId;
      }

      id = R.id.iv_bolt;
      ImageView ivBolt = ViewBindings.findChildViewById(rootView, id);
      if (ivBolt == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast to ConstraintLayout, so
      // binding a root of another type throws ClassCastException here.
      return new RestoreBackupEstimationInfoBinding((ConstraintLayout) rootView, ivAirplane, ivBolt,
          tv1, tv2, tv3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
