/*
 * Wraps the act_privacy_settings layout, or inflates it, and holds its analytics switch and label
 * plus four ad-related views under a ConstraintLayout root. bind requires only switchAnalytics and
 * tvAnalytics. The remove-ads button, guideline, ads switch and ads label are looked up without a
 * check and stay null when the inflated layout lacks them. Callers must null-check those four
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class PrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Button btnRemoveAds;

  @Nullable
  public final Guideline guideline;

  @Nullable
  public final SwitchMaterial switchAds;

  @NonNull
  public final SwitchMaterial switchAnalytics;

  @Nullable
  public final TextView tvAds;

  @NonNull
  public final TextView tvAnalytics;

  private PrivacySettingsBinding(@NonNull ConstraintLayout rootView, @Nullable Button btnRemoveAds,
      @Nullable Guideline guideline, @Nullable SwitchMaterial switchAds,
      @NonNull SwitchMaterial switchAnalytics, @Nullable TextView tvAds,
      @NonNull TextView tvAnalytics) {
    this.rootView = rootView;
    this.btnRemoveAds = btnRemoveAds;
    this.guideline = guideline;
    this.switchAds = switchAds;
    this.switchAnalytics = switchAnalytics;
    this.tvAds = tvAds;
    this.tvAnalytics = tvAnalytics;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.act_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These optional lookups never break out of the block and do not assign id, so they cannot
      // change which id the error message reports.
      Button btnRemoveAds = ViewBindings.findChildViewById(rootView, R.id.btn_remove_ads);
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      SwitchMaterial switchAds = ViewBindings.findChildViewById(rootView, R.id.switch_ads);
      
      // Only a missing switch_analytics or tv_analytics leads to the exception; id is assigned
      // just before each of these two required lookups, so the message names the one that failed.
      id = R.id.switch_analytics;
      SwitchMaterial switchAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (switchAnalytics == null) {
        break missingId;
      }
      
      TextView tvAds = ViewBindings.findChildViewById(rootView, R.id.tv_ads);
      
      id = R.id.tv_analytics;
      TextView tvAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalytics == null) {
        break missingId;
      }
      
      // The root must be a ConstraintLayout; the four optional arguments may be null here.
      return new PrivacySettingsBinding((ConstraintLayout) rootView, btnRemoveAds, guideline,
          switchAds, switchAnalytics, tvAds, tvAnalytics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
