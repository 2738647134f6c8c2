/*
 * Binds an info row with a button, a MaterialCardView and a TextView under a ConstraintLayout
 * root. Either inflate overload produces the view tree and calls bind. bind checks the children in
 * the order button, card, text, stops at the first one absent, and throws a NullPointerException
 * with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class RowOfferistaCatalogForShoppingListInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView tv;

  private RowOfferistaCatalogForShoppingListInfoBinding(@NonNull ConstraintLayout root,
      @NonNull Button button, @NonNull MaterialCardView cardView, @NonNull TextView tv) {
    this.root = root;
    this.button = button;
    this.cardView = cardView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RowOfferistaCatalogForShoppingListInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOfferistaCatalogForShoppingListInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; the parent only shapes layout params. When asked,
    // addView attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_offerista_catalog_for_shopping_list_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOfferistaCatalogForShoppingListInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.btn;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // This id comes from a different R class than the other lookups in bind. The layout's card
      // must carry that same id value, or the lookup returns null and bind throws.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // rootView is cast only here, after all three children are found; a root that is not a
      // ConstraintLayout then throws ClassCastException.
      return new RowOfferistaCatalogForShoppingListInfoBinding((ConstraintLayout) rootView, button,
          cardView, tv);
    }
    // For example, with the button present but the card missing, id holds the card id and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
