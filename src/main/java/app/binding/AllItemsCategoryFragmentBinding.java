/*
 * Wraps the inflated all-items category layout, whose ConstraintLayout root holds a recycler list,
 * a swipe-to-refresh container and a shadow view, and gives callers a typed reference to each one.
 * Both inflate overloads create the layout unattached, add it to the parent only when asked, and
 * then pass the root to bind. bind looks up the three children by id in a fixed order. It builds
 * the binding only if all three are found, and otherwise throws an exception that names the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class AllItemsCategoryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final View shadow;

  private AllItemsCategoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull View viewShadow) {
    this.rootView = rootView;
    this.recyclerView = rv;
    this.refreshLayout = swipeRefreshLayout;
    this.shadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllItemsCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllItemsCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters without attaching the view. The
    // addView below attaches it only on request, so a true flag with a null parent fails at that
    // call.
    View root = inflater.inflate(R.layout.frg_all_items_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllItemsCategoryFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. At that point id
    // still holds the id that was not found, for example the swipe layout's id when rv was found
    // but the swipe layout was not.
    missingId: {
      id = R.id.rv;
      // findChildViewById searches beneath rootView's children, so an id set on rootView itself
      // never matches here.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new AllItemsCategoryFragmentBinding((ConstraintLayout) rootView, rv, swipeRefreshLayout,
          viewShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
