/*
 * Keeps typed references into the frg_shopping_list_items_bulk_edit layout: an app bar, a list and
 * a ViewToolbarDoneDiscard toolbar under a CoordinatorLayout root. inflate reads the layout
 * without attaching it, attaches it only on request, and passes the tree to bind. bind resolves
 * the ids in a fixed order and throws with the name of the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.AppBarLayout;

public final class FrgShoppingListItemsBulkEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  /**
   * Called only from bind. recyclerView is filled from the view with id rv, and the toolbar is the
   * done-and-discard variant, not a plain toolbar.
   */
  private FrgShoppingListItemsBulkEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView rv,
      @NonNull ViewToolbarDoneDiscard toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = rv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgShoppingListItemsBulkEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgShoppingListItemsBulkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent given here only shapes layout params; addView below does the attaching. So a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.frg_shopping_list_items_bulk_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgShoppingListItemsBulkEditBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Order is appbar, rv, toolbar. For example, with only rv and toolbar absent, the error names
    // rv, because the search stops at the first gap.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FrgShoppingListItemsBulkEditBinding((CoordinatorLayout) rootView, appBar, rv,
          toolbar);
    }
    // Converts the numeric id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
