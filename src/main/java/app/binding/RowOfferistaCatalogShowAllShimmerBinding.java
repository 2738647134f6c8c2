/*
 * Binds a shimmer placeholder row for a catalog list, exposing its card, a RelativeLayout, the
 * shimmer container and three text views. The root is kept as a plain View, so bind performs no
 * cast on it and accepts a root of any type whose descendants carry the six ids. inflate passes
 * the fresh view to bind. bind returns the binding only when every child was found, and otherwise
 * throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class RowOfferistaCatalogShowAllShimmerBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final MaterialCardView cardView;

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

  private RowOfferistaCatalogShowAllShimmerBinding(@NonNull View rootView,
      @NonNull MaterialCardView cardView, @NonNull RelativeLayout linearLayoutFavorite,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvDateRange,
      @NonNull TextView tvNewOffer, @NonNull TextView tvStoreName) {
    this.root = rootView;
    this.cardView = cardView;
    this.linearLayoutFavorite = linearLayoutFavorite;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvDateRange = tvDateRange;
    this.tvNewOffer = tvNewOffer;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static RowOfferistaCatalogShowAllShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOfferistaCatalogShowAllShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is taken from the fully qualified app R class. attachToRoot is false so
    // that the result is the row's own root.
    View root = inflater.inflate(
        com.TelvoNia.Einkaufen5.R.layout.row_offerista_catalog_show_all_shimmer, parent,
        false);
    // Passing true with a null parent makes addView throw. With false, the caller is responsible
    // for adding the row.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOfferistaCatalogShowAllShimmerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // The card id is the only one read from the imported R class; the other five ids use the
      // fully qualified app R class. The card found must therefore carry the id value from the
      // imported class.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, R.id.card_view);
      if (cardView == null) {
        id = R.id.card_view;
        break missingId;
      }

      RelativeLayout linearLayoutFavorite = ViewBindings.findChildViewById(rootView,
          com.TelvoNia.Einkaufen5.R.id.linear_layout_favorite);
      if (linearLayoutFavorite == null) {
        id = com.TelvoNia.Einkaufen5.R.id.linear_layout_favorite;
        break missingId;
      }

      // The ShimmerFrameLayout type is checked only at this assignment, so a view of another class
      // under this id throws a ClassCastException, not the missing-view error.
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView,
          com.TelvoNia.Einkaufen5.R.id.shimmer_view_container);
      if (shimmerViewContainer == null) {
        id = com.TelvoNia.Einkaufen5.R.id.shimmer_view_container;
        break missingId;
      }

      TextView tvDateRange = ViewBindings.findChildViewById(rootView,
          com.TelvoNia.Einkaufen5.R.id.tv_date_range);
      if (tvDateRange == null) {
        id = com.TelvoNia.Einkaufen5.R.id.tv_date_range;
        break missingId;
      }

      TextView tvNewOffer = ViewBindings.findChildViewById(rootView,
          com.TelvoNia.Einkaufen5.R.id.tv_new_offer);
      if (tvNewOffer == null) {
        id = com.TelvoNia.Einkaufen5.R.id.tv_new_offer;
        break missingId;
      }

      TextView tvStoreName = ViewBindings.findChildViewById(rootView,
          com.TelvoNia.Einkaufen5.R.id.tv_store_name);
      if (tvStoreName == null) {
        id = com.TelvoNia.Einkaufen5.R.id.tv_store_name;
        break missingId;
      }

      // rootView is stored uncast, so unlike the ConstraintLayout-rooted bindings, this class has
      // no failure path caused by the root's type.
      return new RowOfferistaCatalogShowAllShimmerBinding(rootView, cardView,
          linearLayoutFavorite, shimmerViewContainer, tvDateRange, tvNewOffer, tvStoreName);
    }
    // id holds the id of the lookup that broke out of the block. getResourceName resolves it
    // against the root's resources to produce the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
