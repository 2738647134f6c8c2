/*
 * Binds the shopping-list creation screen, a CoordinatorLayout root holding a BottomAppBar and a
 * ViewPager2. inflate builds the view tree and hands its root to bind. bind resolves both children
 * in order and reports the first missing one by resource name.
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

public final class FrgCreateShoppingListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ViewPager2 viewPager;

  private FrgCreateShoppingListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgCreateShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgCreateShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. The parent, when given, only
    // shapes layout params.
    View root = inflater.inflate(R.layout.frg_create_shopping_list, parent, false);
    // Requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgCreateShoppingListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    // id is reassigned before each lookup so that, after a break, it names the view that was not
    // found. bottomAppBar is checked first, so if both views are missing only bottomAppBar is
    // reported.
    missingId: {
      id = R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root other than a CoordinatorLayout.
      return new FrgCreateShoppingListBinding((CoordinatorLayout) rootView, bottomAppBar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
