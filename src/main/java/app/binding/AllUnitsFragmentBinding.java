/*
 * Wraps an inflated frg_all_units layout in an object whose public final fields hold its seven
 * required child views, each looked up once so callers need no further id lookups. Both inflate
 * overloads build the view tree from the layout and pass it to bind. bind looks up each child by
 * id and calls the private constructor only when all of them are found. The root must be a
 * RelativeLayout, and a missing child stops binding with a NullPointerException that names the
 * first missing id.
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

public final class AllUnitsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  /**
   * Holds the stub itself, not whatever view it is later inflated into, because the field is final
   * and set once in the constructor.
   */
  @NonNull
  public final ViewStub viewStubInputLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View viewShadow;

  /**
   * Parameters map to fields in order; for example, rv becomes recyclerView. The constructor is
   * private, so instances only come from bind, which has already checked every argument for null.
   */
  private AllUnitsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout frgAllUnitsRootConstraintLayout,
      @NonNull ViewStub frgAllUnitsViewStubInputLayout,
      @NonNull RecyclerView rv, @NonNull CoordinatorLayout snackbar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull View viewShadow) {
    this.rootView = rootView;
    this.rootConstraintLayout = frgAllUnitsRootConstraintLayout;
    this.viewStubInputLayout = frgAllUnitsViewStubInputLayout;
    this.recyclerView = rv;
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
  public static AllUnitsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllUnitsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false: passing parent still lets it build layout params
    // for the root, while any attaching is done by the addView call below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.frg_all_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllUnitsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup that comes back null stores its id and breaks out, skipping the
    // remaining lookups and the return. Only the first missing view is reported, in the order
    // listed here, so if both rv and toolbar were absent the message would name rv.
    missingId: {
      ConstraintLayout rootConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.frg_all_units_root_constraint_layout);
      if (rootConstraintLayout == null) {
        id = R.id.frg_all_units_root_constraint_layout;
        break missingId;
      }
      ViewStub viewStubInputLayout = ViewBindings.findChildViewById(rootView, R.id.frg_all_units_viewStub_input_layout);
      if (viewStubInputLayout == null) {
        id = R.id.frg_all_units_viewStub_input_layout;
        break missingId;
      }
      // The RecyclerView field is filled from the id rv, not from an id that matches its field
      // name.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.rv);
      if (recyclerView == null) {
        id = R.id.rv;
        break missingId;
      }
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, R.id.snackbar);
      if (snackbar == null) {
        id = R.id.snackbar;
        break missingId;
      }
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        id = R.id.swipe_refresh_layout;
        break missingId;
      }
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      View viewShadow = ViewBindings.findChildViewById(rootView, R.id.view_shadow);
      if (viewShadow == null) {
        id = R.id.view_shadow;
        break missingId;
      }
      return new AllUnitsFragmentBinding((RelativeLayout) rootView, rootConstraintLayout,
          viewStubInputLayout, recyclerView, snackbar, swipeRefreshLayout, toolbar, viewShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
