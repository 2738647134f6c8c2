/*
 * Holds the views of the frg_settings layout. inflate builds the view tree, and bind finds a
 * ConstraintLayout, a MaterialToolbar and a RecyclerView under a CoordinatorLayout root and stores
 * them in public final fields. bind either returns with all three set or throws, so callers can
 * use the fields without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CoordinatorLayout, matching the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout frgSettingsRootConstraintLayout;

  @NonNull
  public final MaterialToolbar frgSettingsToolbar;

  @NonNull
  public final RecyclerView rv;

  private SettingsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout frgSettingsRootConstraintLayout,
      @NonNull MaterialToolbar frgSettingsToolbar, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.frgSettingsRootConstraintLayout = frgSettingsRootConstraintLayout;
    this.frgSettingsToolbar = frgSettingsToolbar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a null parent with attachToParent true throws at addView
    // below.
    View root = inflater.inflate(R.layout.frg_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.frg_settings_root_constraint_layout;
      ConstraintLayout frgSettingsRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgSettingsRootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.frg_settings_toolbar;
      MaterialToolbar frgSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (frgSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.rv;
      // Lookups stop at the first miss: if frg_settings_toolbar is absent, rv is never searched
      // and the message names the toolbar's id.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top view is not a CoordinatorLayout.
      return new SettingsFragmentBinding((CoordinatorLayout) rootView,
          frgSettingsRootConstraintLayout, frgSettingsToolbar, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
