/*
 * Binds the sort screen layout to typed fields for an app bar, a DragListView, a second
 * CoordinatorLayout, a SwipeRefreshLayout and a custom done/discard toolbar, all under a
 * CoordinatorLayout root. inflate builds the tree and delegates to bind. bind finds each child by
 * id in a fixed order and returns the binding only when all five are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.AppBarLayout;
import com.woxthebox.draglistview.DragListView;

public final class FrgSortBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final DragListView dragList;

  /**
   * This is a different view from the root even though both are CoordinatorLayouts; it is found by
   * its own id below the root view.
   */
  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  private FrgSortBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull DragListView rv, @NonNull CoordinatorLayout snackbar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ViewToolbarDoneDiscard toolbar) {
    this.rootView = rootView;
    this.appBar = appbar;
    this.dragList = rv;
    this.snackbar = snackbar;
    this.swipeRefresh = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params derived from that
    // parent while still returning the layout root, which bind expects; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.frg_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgSortBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // The first absent view decides the message: if rv is missing, the appbar check passes, id is
    // left at R.id.rv, and the thrown message names that resource even when later views are absent
    // too.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.rv;
      DragListView rv = ViewBindings.findChildViewById(rootView, id);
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
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeeded; the unchecked cast requires the
      // inflated root to be a CoordinatorLayout.
      return new FrgSortBinding((CoordinatorLayout) rootView, appbar, rv, snackbar,
          swipeRefreshLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
