/*
 * Binds the frg_shopping_list layout, whose root is a RelativeLayout, to final fields. These cover
 * a content pane, two coordinator layouts, a custom toolbar and eight ViewStubs. inflate produces
 * the tree and passes its root to bind. bind looks up twelve children by id in a fixed order,
 * reuses the root itself as the root layout, and builds the binding or throws on the first child
 * missing. The stub fields reference the ViewStub placeholders, not the views those stubs inflate
 * later.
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

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarShoppingList;

/**
 * One instance wraps one inflated tree. The rootView and rootLayout fields refer to the same
 * RelativeLayout object.
 */
public final class ShoppingListBinding implements ViewBinding {


  @NonNull private final RelativeLayout rootView;
  /**
   * This and the other ViewStub fields keep pointing at the stub even after it is inflated. The
   * inflated view has to be taken from the value ViewStub.inflate returns, or looked up again.
   */
  @NonNull public final ViewStub christmasButtonStub;
  @NonNull public final FrameLayout contentPane;
  @NonNull public final CoordinatorLayout coordinatorLayout;
  /**
   * Set from the cast root rather than from a lookup by id, so it is the same object getRoot
   * returns.
   */
  @NonNull public final RelativeLayout rootLayout;
  @NonNull public final ViewStub christmasTreeStub;
  @NonNull public final ViewStub inputLayoutStub;
  @NonNull public final ViewStub lottieChristmasStub;
  @NonNull public final ViewStub lottieChristmasTabletStub;
  @NonNull public final ViewStub riveChristmasStub;
  @NonNull public final ViewStub riveChristmasTabletStub;
  @NonNull public final CoordinatorLayout snackbarLayout;
  @NonNull public final ViewStub snowfallStub;
  /**
   * Declared with the custom toolbar class. A view with the toolbar id of any other class throws
   * ClassCastException in bind.
   */
  @NonNull public final ViewToolbarShoppingList toolbar;

  /**
   * The parameter names follow the layout ids, while the field names differ. For example,
   * christmasButtonLayout is stored in christmasButtonStub and snackbar in snackbarLayout.
   */
  private ShoppingListBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub christmasButtonLayout, @NonNull FrameLayout frgShoppingListContentPane,
      @NonNull CoordinatorLayout frgShoppingListCoordinatorLayout,
      @NonNull RelativeLayout frgShoppingListRootLayout,
      @NonNull ViewStub frgShoppingListViewStubChristmasTree,
      @NonNull ViewStub frgShoppingListViewStubInputLayout, @NonNull ViewStub lottieChristmas,
      @NonNull ViewStub lottieChristmasTablet, @NonNull ViewStub riveChristmas,
      @NonNull ViewStub riveChristmasTablet, @NonNull CoordinatorLayout snackbar,
      @NonNull ViewStub snowfall, @NonNull ViewToolbarShoppingList toolbar) {
    this.rootView = rootView;
    this.christmasButtonStub = christmasButtonLayout;
    this.contentPane = frgShoppingListContentPane;
    this.coordinatorLayout = frgShoppingListCoordinatorLayout;
    this.rootLayout = frgShoppingListRootLayout;
    this.christmasTreeStub = frgShoppingListViewStubChristmasTree;
    this.inputLayoutStub = frgShoppingListViewStubInputLayout;
    this.lottieChristmasStub = lottieChristmas;
    this.lottieChristmasTabletStub = lottieChristmasTablet;
    this.riveChristmasStub = riveChristmas;
    this.riveChristmasTabletStub = riveChristmasTablet;
    this.snackbarLayout = snackbar;
    this.snowfallStub = snowfall;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the inflated RelativeLayout even when a parent
    // is given. The parent only provides its layout params.
    View root = inflater.inflate(R.layout.frg_shopping_list, parent, false);
    // Attaching needs a non-null parent. With a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error names the first missing view.
    int id;
    // Any null lookup breaks to the throw. Because the root layout is taken by cast and not by
    // lookup, it can never be the id named in the error. For example, if both snackbar and toolbar
    // are absent, the message names snackbar and the toolbar is never searched.
    missingId: {
      id = R.id.christmas_button_layout;
      ViewStub christmasButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (christmasButtonLayout == null) {
        break missingId;
      }

      id = R.id.frg_shopping_list_content_pane;
      FrameLayout frgShoppingListContentPane = ViewBindings.findChildViewById(rootView, id);
      if (frgShoppingListContentPane == null) {
        break missingId;
      }

      id = R.id.frg_shopping_list_coordinator_layout;
      CoordinatorLayout frgShoppingListCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgShoppingListCoordinatorLayout == null) {
        break missingId;
      }

      // The root view itself is the root layout.
      RelativeLayout frgShoppingListRootLayout = (RelativeLayout) rootView;

      id = R.id.frg_shopping_list_view_stub_christmas_tree;
      ViewStub frgShoppingListViewStubChristmasTree = ViewBindings.findChildViewById(rootView, id);
      if (frgShoppingListViewStubChristmasTree == null) {
        break missingId;
      }

      id = R.id.frg_shopping_list_viewStub_input_layout;
      ViewStub frgShoppingListViewStubInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgShoppingListViewStubInputLayout == null) {
        break missingId;
      }

      id = R.id.lottie_christmas;
      ViewStub lottieChristmas = ViewBindings.findChildViewById(rootView, id);
      if (lottieChristmas == null) {
        break missingId;
      }

      id = R.id.lottie_christmas_tablet;
      ViewStub lottieChristmasTablet = ViewBindings.findChildViewById(rootView, id);
      if (lottieChristmasTablet == null) {
        break missingId;
      }

      id = R.id.rive_christmas;
      ViewStub riveChristmas = ViewBindings.findChildViewById(rootView, id);
      if (riveChristmas == null) {
        break missingId;
      }

      id = R.id.rive_christmas_tablet;
      ViewStub riveChristmasTablet = ViewBindings.findChildViewById(rootView, id);
      if (riveChristmasTablet == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.snowfall;
      ViewStub snowfall = ViewBindings.findChildViewById(rootView, id);
      if (snowfall == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ViewToolbarShoppingList toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast twice, here and for the root layout, so a non-RelativeLayout root throws
      // ClassCastException before any stub lookup runs.
      return new ShoppingListBinding((RelativeLayout) rootView, christmasButtonLayout,
          frgShoppingListContentPane, frgShoppingListCoordinatorLayout, frgShoppingListRootLayout,
          frgShoppingListViewStubChristmasTree, frgShoppingListViewStubInputLayout, lottieChristmas,
          lottieChristmasTablet, riveChristmas, riveChristmasTablet, snackbar, snowfall, toolbar);
    }
    // Resolves the id of the first failed lookup into its full resource name. For example, a
    // missing snowfall stub yields a name ending in id/snowfall.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
