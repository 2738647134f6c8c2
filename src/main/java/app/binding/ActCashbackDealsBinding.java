/*
 * Inflates or binds the act_cashback_deals layout and holds typed references to its
 * CoordinatorLayout root, a FrameLayout container and a nested CoordinatorLayout with id snackbar.
 * Both inflate overloads end in bind. bind looks up each child by id in field order and builds the
 * object only when every lookup returns a view. Otherwise it throws, naming the first id it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the XML layout act_cashback_deals.xml.
 */
public final class ActCashbackDealsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout actCashbackDealsContainer;

  @NonNull
  public final CoordinatorLayout snackbar;

  private ActCashbackDealsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout actCashbackDealsContainer, @NonNull CoordinatorLayout snackbar) {
    this.rootView = rootView;
    this.actCashbackDealsContainer = actCashbackDealsContainer;
    this.snackbar = snackbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCashbackDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCashbackDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the result is the inflated root, not the parent.
    // The parent still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.act_cashback_deals, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the one-argument overload passes
      // null with false, so it never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCashbackDealsBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.act_cashback_deals_container;
      FrameLayout actCashbackDealsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actCashbackDealsContainer == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a CoordinatorLayout; any other root
      // type throws ClassCastException here.
      return new ActCashbackDealsBinding((CoordinatorLayout) rootView, actCashbackDealsContainer,
          snackbar);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
