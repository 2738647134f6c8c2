/*
 * Holds typed references to the bottom app bar, the snackbar container and the view pager of the
 * frg_create_task_list layout, whose root is a CoordinatorLayout. Both inflate overloads inflate
 * that layout and hand the root to bind. bind looks the three views up in a fixed order and either
 * builds the holder or throws for the first ID it cannot find. The one-argument inflate leaves the
 * root detached, with no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.bottomappbar.BottomAppBar;

public final class CreateTaskListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * Typed as CoordinatorLayout, so the view with R.id.snackbar must be one; otherwise the
   * assignment from the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final ViewPager2 viewPager;

  private CreateTaskListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull CoordinatorLayout snackbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.snackbar = snackbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateTaskListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_create_task_list, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    // Adding after inflating means bind always receives this layout's own root and never parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateTaskListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run bottomAppBar, snackbar, view_pager; if several are absent, only the first in
    // this order is named in the exception.
    missingId: {
      id = R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new CreateTaskListFragmentBinding((CoordinatorLayout) rootView, bottomAppBar, snackbar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
