/*
 * Gives the add-items screen layout, whose root is a RelativeLayout, one object with a final typed
 * field per required view. Both inflate overloads end in bind, and callers can also hand an
 * already inflated view straight to bind. bind looks up each child by id in a fixed order and
 * builds the instance only when every lookup succeeds. Otherwise it throws, naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.AppBarLayout;

public final class AddShoppingListItemsBinding implements ViewBinding {
  /**
   * Same object as frgShoppingListRootLayout, because bind passes the cast root for both; getRoot
   * hands this one out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout frgAddShoppingListItemsConstraintLayout;

  @NonNull
  public final RelativeLayout frgShoppingListRootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final ViewToolbarDoneDiscard viewToolbarDoneDiscard;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field ends up
   * null.
   */
  private AddShoppingListItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout frgAddShoppingListItemsConstraintLayout,
      @NonNull RelativeLayout frgShoppingListRootLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rv, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvNoData, @NonNull ViewToolbarDoneDiscard viewToolbarDoneDiscard) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.frgAddShoppingListItemsConstraintLayout = frgAddShoppingListItemsConstraintLayout;
    this.frgShoppingListRootLayout = frgShoppingListRootLayout;
    this.progressBar = progressBar;
    this.rv = rv;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNoData = tvNoData;
    this.viewToolbarDoneDiscard = viewToolbarDoneDiscard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddShoppingListItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddShoppingListItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies the root's layout params.
    // Attaching is done separately below, so bind receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.frg_add_shopping_list_items, parent, false);
    // With the flag true, addView is called on parent, so a caller that asks to attach must pass a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddShoppingListItemsBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.frg_add_shopping_list_items_constraintLayout;
      ConstraintLayout frgAddShoppingListItemsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgAddShoppingListItemsConstraintLayout == null) {
        break missingId;
      }

      // The root itself is this view, so it needs no lookup. A root that is not a RelativeLayout
      // throws ClassCastException here, after appbar and the constraint layout were already found.
      RelativeLayout frgShoppingListRootLayout = (RelativeLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.view_toolbar_done_discard;
      ViewToolbarDoneDiscard viewToolbarDoneDiscard = ViewBindings.findChildViewById(rootView, id);
      if (viewToolbarDoneDiscard == null) {
        break missingId;
      }

      return new AddShoppingListItemsBinding((RelativeLayout) rootView, appbar,
          frgAddShoppingListItemsConstraintLayout, frgShoppingListRootLayout, progressBar, rv,
          swipeRefreshLayout, tvNoData, viewToolbarDoneDiscard);
    }
    // Reached only through a break, with id still holding the constant whose lookup failed. For
    // example, if only rv is missing, appbar through progress_bar were found and id equals
    // R.id.rv, so the message names rv's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
