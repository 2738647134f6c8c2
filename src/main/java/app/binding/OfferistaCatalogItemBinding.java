/*
 * Gives typed access to a row layout with a card view, a dotted-line view and start and end image
 * views under a ConstraintLayout root. inflate builds the row and passes it to bind. bind looks up
 * the four children in order and throws on the first one missing, naming its id. The layout and
 * three of the ids are qualified with the app's R, while the card view id comes from the R class
 * imported at the top.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.DottedLine;
import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

/**
 * A view binding for a layout.
 */
public final class OfferistaCatalogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final DottedLine dottedLine;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final ImageView startIcon;

  private OfferistaCatalogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull DottedLine dottedLine,
      @NonNull ImageView ivEnd, @NonNull ImageView ivStart) {
    this.root = rootView;
    this.cardView = cardView;
    this.dottedLine = dottedLine;
    this.endIcon = ivEnd;
    this.startIcon = ivStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OfferistaCatalogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferistaCatalogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The app's R must be written out in full here because the plain name R refers to the imported
    // class. Attach false keeps root as the inflated row rather than the parent.
    View root = inflater.inflate(
        com.TelvoNia.Einkaufen5.R.layout.row_offerista_catalog_for_edit_shopping_list_item,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferistaCatalogItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Unqualified R here is the imported class, so the card in the layout must use the card_view
      // id defined there for this lookup to succeed.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The following ids switch back to the app's R explicitly.
      id = com.TelvoNia.Einkaufen5.R.id.dotted_line;
      DottedLine dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_end;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      // The constructor stores ivEnd as endIcon and ivStart as startIcon. Both are ImageViews, so
      // swapping these arguments would compile but exchange the icons.
      return new OfferistaCatalogItemBinding((ConstraintLayout) rootView, cardView, dottedLine,
          ivEnd, ivStart);
    }
    // getResourceName needs the exact R class the id came from to resolve. A missing end icon, for
    // example, gives a message ending in ":id/iv_end".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
