/*
 * Binds a layout whose ConstraintLayout root holds a button, a card, a RelativeLayout, a
 * ShimmerFrameLayout and three text views for a date range, a new-offer label and a store name.
 * inflate creates the view unattached, adds it to the parent only on request, and hands it to
 * bind. bind looks up the seven children in the order of its fields. It builds the binding only if
 * every lookup succeeds, and otherwise throws a NullPointerException that names the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class OfferistaPreviousCatalogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPrevious;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * The field has type RelativeLayout, so the view carrying this id in the layout must be a
   * RelativeLayout or a subclass of it.
   */
  @NonNull
  public final RelativeLayout linearLayoutFavorite;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvDateRange;

  @NonNull
  public final TextView tvNewOffer;

  @NonNull
  public final TextView tvStoreName;

  private OfferistaPreviousCatalogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPrevious, @NonNull MaterialCardView cardView,
      @NonNull RelativeLayout linearLayoutFavorite,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvDateRange,
      @NonNull TextView tvNewOffer, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.btnPrevious = btnPrevious;
    this.cardView = cardView;
    this.linearLayoutFavorite = linearLayoutFavorite;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvDateRange = tvDateRange;
    this.tvNewOffer = tvNewOffer;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferistaPreviousCatalogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferistaPreviousCatalogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that attachment stays optional. A true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.offerista_previous_catalog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferistaPreviousCatalogViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its resource name.
    int id;
    // Each of the seven lookups breaks to the throw below on null. For example, if only the store
    // name text is absent, the first six succeed and id ends as the store name's id.
    missingId: {
      id = R.id.btn_previous;
      MaterialButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      // This id comes from com.zmaticoo.sdk.R rather than the app's R, so the card must carry that
      // id value in this layout.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.linear_layout_favorite;
      // findChildViewById casts its result to the declared type at this assignment. A view with
      // this id but of another type throws a ClassCastException instead of returning null.
      RelativeLayout linearLayoutFavorite = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFavorite == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      // Like the other lookups, this one searches beneath the root's children and never matches
      // the root itself.
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_date_range;
      TextView tvDateRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDateRange == null) {
        break missingId;
      }

      id = R.id.tv_new_offer;
      TextView tvNewOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvNewOffer == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      // Reaching this line means all seven views exist. The cast requires the layout's root to be
      // a ConstraintLayout.
      return new OfferistaPreviousCatalogViewBinding((ConstraintLayout) rootView, btnPrevious,
          cardView, linearLayoutFavorite, shimmerViewContainer, tvDateRange, tvNewOffer,
          tvStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
