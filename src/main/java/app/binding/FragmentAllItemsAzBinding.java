/*
 * Binds a ConstraintLayout-rooted layout to a fast-scroll RecyclerView, a SwipeRefreshLayout and a
 * plain view, and keeps the root for getRoot. Both inflate overloads end in bind. bind resolves
 * the three ids one after another. It either builds the binding with all of them or throws
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class FragmentAllItemsAzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FastScrollRecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Typed as View, so the layout may put any view class under view_shadow without a
   * ClassCastException in bind.
   */
  @NonNull
  public final View viewShadow;

  private FragmentAllItemsAzBinding(@NonNull ConstraintLayout rootView,
      @NonNull FastScrollRecyclerView rv, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull View viewShadow) {
    this.rootView = rootView;
    this.rv = rv;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllItemsAzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllItemsAzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the inflater returns the new root rather than parent, and parent still
    // supplies the layout params. That is why attachment is done separately below.
    View root = inflater.inflate(R.layout.frg_all_items_az, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllItemsAzBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each null check jump straight to the throw while id still holds the
    // id just searched. For example, a missing swipe_refresh_layout leaves id at
    // R.id.swipe_refresh_layout and skips the view_shadow lookup.
    missingId: {
      id = R.id.rv;
      FastScrollRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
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

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // when all three children were found.
      return new FragmentAllItemsAzBinding((ConstraintLayout) rootView, rv, swipeRefreshLayout,
          viewShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
