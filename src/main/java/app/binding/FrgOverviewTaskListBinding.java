/*
 * Binds the task list overview layout, whose constraint layout root contains a swipe refresh
 * layout and a recycler view. inflate builds the tree and hands its root to bind. bind looks up
 * both children, the refresh layout first, and throws naming the first absent one. The returned
 * object exposes the two views as final fields that never change after construction.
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

public final class FrgOverviewTaskListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FrgOverviewTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout frgOverviewTaskListSwipeRefreshLayout,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.swipeRefreshLayout = frgOverviewTaskListSwipeRefreshLayout;
    this.recyclerView = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgOverviewTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgOverviewTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView explicitly keeps the returned root the layout
    // itself. attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.frg_overview_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgOverviewTaskListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.frg_overview_task_list_swipeRefreshLayout;
      SwipeRefreshLayout frgOverviewTaskListSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewTaskListSwipeRefreshLayout == null) {
        break missingId;
      }

      // This is reached only after the refresh layout was found, so a missing recycler view is
      // reported only when the refresh layout exists.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and a different root type throws ClassCastException.
      return new FrgOverviewTaskListBinding((ConstraintLayout) rootView,
          frgOverviewTaskListSwipeRefreshLayout, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
