/*
 * Binds a row layout whose ConstraintLayout root holds a button, a MaterialCardView and a text
 * view. inflate creates the row unattached, attaches it to the parent only on request, and calls
 * bind. bind finds the button, the card and the text in that order. It builds the binding only
 * when all three exist, and otherwise throws a NullPointerException that names the first missing
 * id.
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

public final class OfferistaCatalogShoppingListGpsRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView text;

  private OfferistaCatalogShoppingListGpsRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btn, @NonNull MaterialCardView cardView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.button = btn;
    this.cardView = cardView;
    this.text = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferistaCatalogShoppingListGpsRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferistaCatalogShoppingListGpsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; addView below attaches the row when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.row_offerista_catalog_for_shopping_list_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferistaCatalogShoppingListGpsRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its resource name.
    int id;
    // A null lookup breaks out of this block, so the throw below sees id set to the view that was
    // not found.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // The card's id is read from com.zmaticoo.sdk.R, not from the app's R. The layout must
      // therefore hold a MaterialCardView with that id value under the root.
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

      // All three children were found at this point. The cast requires the row's root to be a
      // ConstraintLayout.
      return new OfferistaCatalogShoppingListGpsRowBinding((ConstraintLayout) rootView, btn,
          cardView, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
