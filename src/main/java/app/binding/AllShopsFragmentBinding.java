/*
 * Holds typed references to the views of the frg_all_shops layout, so a caller reaches them as
 * fields instead of by id. inflate turns the layout into a view tree and passes its root to bind.
 * bind finds seven children by id under that root and hands them to the private constructor. bind
 * either returns an object with every field set or throws, so no field is ever null, and each call
 * does a fresh lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class AllShopsFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as RelativeLayout to match
   * the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout frgAllShopsRootConstraintLayout;

  @NonNull
  public final ViewStub frgAllShopsViewStubInputLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed as plain View, so any view class carrying view_shadow satisfies the lookup.
   */
  @NonNull
  public final View viewShadow;

  private AllShopsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout frgAllShopsRootConstraintLayout,
      @NonNull ViewStub frgAllShopsViewStubInputLayout, @NonNull RecyclerView rv,
      @NonNull CoordinatorLayout snackbar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.frgAllShopsRootConstraintLayout = frgAllShopsRootConstraintLayout;
    this.frgAllShopsViewStubInputLayout = frgAllShopsViewStubInputLayout;
    this.rv = rv;
    this.snackbar = snackbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllShopsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllShopsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. parent is passed only so its layout params apply to root,
    // and the attach happens below; with attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.frg_all_shops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after any attach, so a missing view throws while root already sits inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static AllShopsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.frg_all_shops_root_constraint_layout;
      // The returned view is cast to the variable's type, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      ConstraintLayout frgAllShopsRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgAllShopsRootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.frg_all_shops_viewStub_input_layout;
      ViewStub frgAllShopsViewStubInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgAllShopsViewStubInputLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast then throws ClassCastException if
      // the layout's top view is not a RelativeLayout.
      return new AllShopsFragmentBinding((RelativeLayout) rootView,
          frgAllShopsRootConstraintLayout, frgAllShopsViewStubInputLayout, rv, snackbar,
          swipeRefreshLayout, toolbar, viewShadow);
    }
    // Reached only by a break, so id holds the first id not found. For example, if the earlier
    // views exist but rv is missing, id is R.id.rv, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
