/*
 * Inflates and binds the act_settings layout, giving typed access to its toolbar, its container
 * frame and its LinearLayout root. Both inflate overloads lead into bind. bind looks up each
 * required child by id and throws a NullPointerException naming the first missing id, so any
 * binding it returns holds non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activitySettingsContainer;

  /**
   * activitySettingsRoot is the root view itself, not a child. bind casts rootView to LinearLayout
   * and stores that same object here as well as in rootView.
   */
  @NonNull
  public final LinearLayout activitySettingsRoot;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout activitySettingsContainer,
      @NonNull LinearLayout activitySettingsRoot, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.activitySettingsContainer = activitySettingsContainer;
    this.activitySettingsRoot = activitySettingsRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added afterwards. The parent still
    // supplies layout params, and bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.act_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The labeled block lets each failed lookup break out to the one error path below, with id
    // still set to the view that was not found. Reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.activity_settings_container;
      FrameLayout activitySettingsContainer = ViewBindings.findChildViewById(rootView, R.id.activity_settings_container);
      if (activitySettingsContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up. A layout whose root is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-view error.
      LinearLayout activitySettingsRoot = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new ActSettingsBinding((LinearLayout) rootView, activitySettingsContainer,
          activitySettingsRoot, toolbar);
    }
    // getResourceName turns the int id into its full package:type/name form. For example, when the
    // toolbar lookup fails, the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
