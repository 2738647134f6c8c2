/*
 * Inflates view_restore_default_advanced_settings and exposes its ConstraintLayout root with a
 * MaterialButton, a LottieAnimationView and a TextView. bind resolves the three children in that
 * order, stopping at the first missing one with a NullPointerException naming its id, and only
 * casts and wraps the root after all three are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class ViewRestoreDefaultAdvancedSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton viewRestoreDefaultAdvancedSettingsButton;

  @NonNull
  public final LottieAnimationView viewRestoreDefaultAdvancedSettingsLottie;

  @NonNull
  public final TextView viewRestoreDefaultAdvancedSettingsTv;

  /**
   * Private; bind is the only caller and passes it views already checked non-null.
   */
  private ViewRestoreDefaultAdvancedSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton viewRestoreDefaultAdvancedSettingsButton,
      @NonNull LottieAnimationView viewRestoreDefaultAdvancedSettingsLottie,
      @NonNull TextView viewRestoreDefaultAdvancedSettingsTv) {
    this.rootView = rootView;
    this.viewRestoreDefaultAdvancedSettingsButton = viewRestoreDefaultAdvancedSettingsButton;
    this.viewRestoreDefaultAdvancedSettingsLottie = viewRestoreDefaultAdvancedSettingsLottie;
    this.viewRestoreDefaultAdvancedSettingsTv = viewRestoreDefaultAdvancedSettingsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRestoreDefaultAdvancedSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRestoreDefaultAdvancedSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps the returned root as the
    // inflated view while the parent can still supply layout params; attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_restore_default_advanced_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRestoreDefaultAdvancedSettingsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each id is set before its lookup so that a break leaves the failed id in place; if the
    // lottie and the text view are both missing, the lottie id is the one reported, being checked
    // first.
    missingId: {
      id = R.id.view_restore_default_advanced_settings_button;
      MaterialButton viewRestoreDefaultAdvancedSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewRestoreDefaultAdvancedSettingsButton == null) {
        break missingId;
      }

      id = R.id.view_restore_default_advanced_settings_lottie;
      LottieAnimationView viewRestoreDefaultAdvancedSettingsLottie = ViewBindings.findChildViewById(rootView, id);
      if (viewRestoreDefaultAdvancedSettingsLottie == null) {
        break missingId;
      }

      id = R.id.view_restore_default_advanced_settings_tv;
      TextView viewRestoreDefaultAdvancedSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (viewRestoreDefaultAdvancedSettingsTv == null) {
        break missingId;
      }

      // The cast runs last, so a layout whose root is not a ConstraintLayout fails with
      // ClassCastException only after every child lookup succeeds.
      return new ViewRestoreDefaultAdvancedSettingsBinding((ConstraintLayout) rootView,
          viewRestoreDefaultAdvancedSettingsButton, viewRestoreDefaultAdvancedSettingsLottie,
          viewRestoreDefaultAdvancedSettingsTv);
    }
    // getResourceName gives a package:type/entry string, e.g. one ending in
    // id/view_restore_default_advanced_settings_tv when the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
