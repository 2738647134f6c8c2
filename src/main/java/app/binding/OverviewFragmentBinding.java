/*
 * Gives typed access to the frg_overview layout: its CoordinatorLayout root, a snackbar
 * FrameLayout, a TabLayout, a toolbar and a ViewPager2. The inflate overloads inflate the layout
 * and pass its root to bind. bind casts the root for one field and looks up the other four in
 * order, throwing for the first that is absent. All the views a caller gets belong to the single
 * tree returned by getRoot().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public final class OverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as the root; bind takes it from rootView by cast rather than by ID.
   */
  @NonNull
  public final CoordinatorLayout frgOverviewCoordinatorLayout;

  /**
   * A FrameLayout in this layout, whereas the task-list binding's snackbar is a CoordinatorLayout,
   * so code shared between the two must not assume one type.
   */
  @NonNull
  public final FrameLayout snackbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private OverviewFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout frgOverviewCoordinatorLayout, @NonNull FrameLayout snackbar,
      @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.frgOverviewCoordinatorLayout = frgOverviewCoordinatorLayout;
    this.snackbar = snackbar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any ID is assigned. A root that is not a CoordinatorLayout fails here with
      // ClassCastException, not with the missing-view message.
      CoordinatorLayout frgOverviewCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.snackbar;
      FrameLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      // tab_layout and view_pager are found separately; the binding does not connect tabs to
      // pages, so that is left to the caller.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new OverviewFragmentBinding((CoordinatorLayout) rootView, frgOverviewCoordinatorLayout,
          snackbar, tabLayout, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
