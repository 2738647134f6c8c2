/*
 * Binds the row_offerista_catalog_shimmer layout: a ConstraintLayout row with a card, the
 * linear_layout_favorite container, a shimmer container and three text views for store name, date
 * range and a new-offer label. inflate creates the tree and passes it to bind. bind resolves all
 * six children by id in field order and returns a binding only when every one is present. On the
 * first miss it leaves the labeled block with id naming that view and throws a
 * NullPointerException carrying its resource name.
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
import com.google.android.material.card.MaterialCardView;

public final class RowOfferistaCatalogShimmerBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Despite its name this field is a RelativeLayout, and the lookup in bind is typed to match.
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

  private RowOfferistaCatalogShimmerBinding2(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull RelativeLayout linearLayoutFavorite,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvDateRange,
      @NonNull TextView tvNewOffer, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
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
  public static RowOfferistaCatalogShimmerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOfferistaCatalogShimmerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so bind always sees the row root, then it is added to parent
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.row_offerista_catalog_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOfferistaCatalogShimmerBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // The card_view id constant comes from a library's R class, not the app's. The lookup
      // succeeds only if that value matches the card's id in this layout.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, com.zmaticoo.sdk.R.id.card_view);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.linear_layout_favorite;
      RelativeLayout linearLayoutFavorite = ViewBindings.findChildViewById(rootView, R.id.linear_layout_favorite);
      if (linearLayoutFavorite == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      // Typed as the shimmer library's ShimmerFrameLayout; the view under this id must be that class or a
      // subclass of it.
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, R.id.shimmer_view_container);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // Each of the three TextView lookups reassigns id just before it runs, so a missing one
      // reports its own id.
      id = R.id.tv_date_range;
      TextView tvDateRange = ViewBindings.findChildViewById(rootView, R.id.tv_date_range);
      if (tvDateRange == null) {
        break missingId;
      }

      id = R.id.tv_new_offer;
      TextView tvNewOffer = ViewBindings.findChildViewById(rootView, R.id.tv_new_offer);
      if (tvNewOffer == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, R.id.tv_store_name);
      if (tvStoreName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups pass.
      return new RowOfferistaCatalogShimmerBinding2((ConstraintLayout) rootView, cardView,
          linearLayoutFavorite, shimmerViewContainer, tvDateRange, tvNewOffer, tvStoreName);
    }
    // For example, if only tv_new_offer is absent, the first four lookups pass and id ends as
    // R.id.tv_new_offer. The message then ends with id/tv_new_offer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
