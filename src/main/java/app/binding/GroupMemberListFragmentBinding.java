/*
 * Binds the group member list layout, a CoordinatorLayout root containing a ConstraintLayout, a
 * recycler list, a swipe-to-refresh container and a toolbar. inflate creates the layout
 * unattached, adds it to the parent only when asked, and delegates to bind. bind looks up the four
 * children in a fixed order: constraint layout, list, refresh container, toolbar. The first one
 * not found stops the search, and the exception names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class GroupMemberListFragmentBinding implements ViewBinding {
  /**
   * This is the layout's outer root and is distinct from rootConstraintLayout, which bind finds as
   * a descendant of it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private GroupMemberListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout frgGroupMemberListRootConstraintLayout,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.rootConstraintLayout = frgGroupMemberListRootConstraintLayout;
    this.recyclerView = rv;
    this.refreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding below keeps attachment optional. A true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.frg_group_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberListFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its resource name.
    int id;
    // Every lookup that returns null breaks to the throw after this block. For example, if the
    // toolbar alone is missing, id then holds the toolbar's id.
    missingId: {
      id = R.id.frg_group_member_list_root_constraint_layout;
      // findChildViewById searches beneath the root's children, so this inner ConstraintLayout can
      // be found, but the CoordinatorLayout root itself cannot.
      ConstraintLayout frgGroupMemberListRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgGroupMemberListRootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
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

      // The binding is created only after all four lookups succeed, which backs the non-null
      // annotations on its fields. The cast requires a CoordinatorLayout root.
      return new GroupMemberListFragmentBinding((CoordinatorLayout) rootView,
          frgGroupMemberListRootConstraintLayout, rv, swipeRefreshLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
