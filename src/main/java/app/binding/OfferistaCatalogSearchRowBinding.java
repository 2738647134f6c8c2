/*
 * Binds the ten required child views of the row_offerista_catalog_search_view layout to typed
 * public fields: a MaterialCardView, three ImageViews, a RelativeLayout, two StrokeTextViews, two
 * TextViews and a plain View. Both inflate overloads route through bind, so every binding is built
 * by the same lookups. bind resolves the children one by one in a fixed order and stops at the
 * first absent one. A layout missing several views therefore reports only the earliest in that
 * order. The root is kept as a plain View, so no cast of the root can fail.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.StrokeTextView;
import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class OfferistaCatalogSearchRowBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout subclass, so getRoot returns View and bind accepts a root
   * of any type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivFavoriteOff;

  @NonNull
  public final ImageView ivFavoriteOn;

  /**
   * Declared as RelativeLayout; bind assigns the found view to this type, so a view of another
   * type under the same id fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayoutFavorite;

  @NonNull
  public final StrokeTextView tvDateRange;

  @NonNull
  public final TextView tvNewOffer;

  @NonNull
  public final TextView tvOfferEndsSoon;

  @NonNull
  public final StrokeTextView tvStoreName;

  @NonNull
  public final View viewMiddle;

  private OfferistaCatalogSearchRowBinding(@NonNull View rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView iv, @NonNull ImageView ivFavoriteOff,
      @NonNull ImageView ivFavoriteOn, @NonNull RelativeLayout linearLayoutFavorite,
      @NonNull StrokeTextView tvDateRange, @NonNull TextView tvNewOffer,
      @NonNull TextView tvOfferEndsSoon, @NonNull StrokeTextView tvStoreName,
      @NonNull View viewMiddle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iv = iv;
    this.ivFavoriteOff = ivFavoriteOff;
    this.ivFavoriteOn = ivFavoriteOn;
    this.linearLayoutFavorite = linearLayoutFavorite;
    this.tvDateRange = tvDateRange;
    this.tvNewOffer = tvNewOffer;
    this.tvOfferEndsSoon = tvOfferEndsSoon;
    this.tvStoreName = tvStoreName;
    this.viewMiddle = viewMiddle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferistaCatalogSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferistaCatalogSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is taken from the app's R class and named in full, because the imported R belongs
    // to another package.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.row_offerista_catalog_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferistaCatalogSearchRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // The card view's id is read from the imported R class, while every later id names the app's
      // R in full. This value is also what the error message resolves if the card view is absent.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_favorite_off;
      ImageView ivFavoriteOff = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteOff == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_favorite_on;
      ImageView ivFavoriteOn = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteOn == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.linear_layout_favorite;
      RelativeLayout linearLayoutFavorite = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFavorite == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_date_range;
      StrokeTextView tvDateRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDateRange == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_new_offer;
      TextView tvNewOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvNewOffer == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_offer_ends_soon;
      TextView tvOfferEndsSoon = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferEndsSoon == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_store_name;
      StrokeTextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_middle;
      View viewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (viewMiddle == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views, passed in the order the
      // constructor expects.
      return new OfferistaCatalogSearchRowBinding(rootView, cardView, iv, ivFavoriteOff, ivFavoriteOn, linearLayoutFavorite, tvDateRange, tvNewOffer, tvOfferEndsSoon, tvStoreName, viewMiddle);
    }
    // id still holds the id that failed; getResourceName throws Resources.NotFoundException
    // instead if that id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
