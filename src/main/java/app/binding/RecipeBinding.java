/*
 * Gives typed access to a recipe screen under a RelativeLayout root. It covers a view stub, two
 * coordinator layouts, a snackbar container frame, a tab layout, a custom toolbar, a ViewPager2
 * and a shadow view. inflate builds the layout and delegates to bind. bind looks up eight
 * descendants in order, throws on the first one missing, and reuses the root itself for the
 * root-layout field. A returned object therefore has every field non-null, with root and
 * rootLayout being the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarRecipe;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding for a layout.
 */
public final class RecipeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ViewStub inputLayoutStub;

  @NonNull
  public final CoordinatorLayout parentCoordinatorLayout;

  @NonNull
  public final FrameLayout parentSnackbarContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewToolbarRecipe toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View shadowView;

  private RecipeBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub frgRecipeInputLayout,
      @NonNull CoordinatorLayout frgRecipeParentCoordinatorLayout,
      @NonNull FrameLayout frgRecipeParentSnackbarContainer, @NonNull RelativeLayout frgRecipeRootLayout,
      @NonNull CoordinatorLayout snackbar, @NonNull TabLayout tabLayout,
      @NonNull ViewToolbarRecipe toolbar, @NonNull ViewPager2 viewPager, @NonNull View viewShadow) {
    this.root = rootView;
    this.inputLayoutStub = frgRecipeInputLayout;
    this.parentCoordinatorLayout = frgRecipeParentCoordinatorLayout;
    this.parentSnackbarContainer = frgRecipeParentSnackbarContainer;
    this.rootLayout = frgRecipeRootLayout;
    this.snackbar = snackbar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.shadowView = viewShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false keeps root as the inflated RelativeLayout rather than the parent. The manual
    // addView attaches it only when asked.
    View root = inflater.inflate(R.layout.frg_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The stub is found like any other child. A ViewStub removes itself from its parent when
      // inflated, so this field keeps pointing at the stub rather than at whatever it inflates.
      id = R.id.frg_recipe_input_layout;
      ViewStub frgRecipeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgRecipeInputLayout == null) {
        break missingId;
      }

      id = R.id.frg_recipe_parent_coordinator_layout;
      CoordinatorLayout frgRecipeParentCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgRecipeParentCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.frg_recipe_parent_snackbar_container;
      FrameLayout frgRecipeParentSnackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgRecipeParentSnackbarContainer == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root's own id could not be
      // found that way. The root view is cast and used directly instead. It throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout frgRecipeRootLayout = (RelativeLayout) rootView;

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      // Lookups continue in order after the root cast. For example, if tab_layout and toolbar are
      // both missing, the message names tab_layout.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ViewToolbarRecipe toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      // Typed as a plain View, so any view type carrying view_shadow satisfies this lookup.
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // rootView appears twice, cast once here and once as frgRecipeRootLayout, so getRoot() and
      // rootLayout return the same object.
      return new RecipeBinding((RelativeLayout) rootView, frgRecipeInputLayout,
          frgRecipeParentCoordinatorLayout, frgRecipeParentSnackbarContainer, frgRecipeRootLayout,
          snackbar, tabLayout, toolbar, viewPager, viewShadow);
    }
    // id holds the last id tried. A missing view pager, for example, gives a message ending in
    // ":id/view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
