/*
 * Binds the row_offerista_catalog layout to a binding with ten typed view fields: a
 * MaterialCardView, three ImageViews, a RelativeLayout, two StrokeTextViews, two TextViews and a
 * plain View. Callers inflate it through either inflate overload or pass an existing root to bind.
 * bind looks up each id in declaration order and stops at the first absent one, throwing with its
 * resource name. Otherwise it passes all ten views to the private constructor, so a returned
 * binding holds no null field, and getRoot returns the ConstraintLayout root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.StrokeTextView;
import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class RowOfferistaCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivFavoriteOff;

  @NonNull
  public final ImageView ivFavoriteOn;

  @NonNull
  public final RelativeLayout linearLayoutFavorite;

  /**
   * The lookup casts to the field type, so tv_date_range and tv_store_name must be declared as
   * StrokeTextView, or a subclass of it, in the layout.
   */
  @NonNull
  public final StrokeTextView tvDateRange;

  @NonNull
  public final TextView tvNewOffer;

  @NonNull
  public final TextView tvOfferEndsSoon;

  @NonNull
  public final StrokeTextView tvStoreName;

  /**
   * Typed as plain View, so a view of any class with id view_middle satisfies its lookup.
   */
  @NonNull
  public final View viewMiddle;

  private RowOfferistaCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView iv,
      @NonNull ImageView ivFavoriteOff, @NonNull ImageView ivFavoriteOn,
      @NonNull RelativeLayout linearLayoutFavorite, @NonNull StrokeTextView tvDateRange,
      @NonNull TextView tvNewOffer, @NonNull TextView tvOfferEndsSoon,
      @NonNull StrokeTextView tvStoreName, @NonNull View viewMiddle) {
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOfferistaCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOfferistaCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the row's own root because attachToRoot is false. A given parent still
    // provides layout params, and attachToParent true then adds the root by hand, which requires
    // parent to be non-null.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.row_offerista_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOfferistaCatalogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order, so the card view is checked first, and its id is the one
      // reported when every view is absent.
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
      // View is the most general type, so this lookup can fail only when no view under the root
      // carries the id, never because of its type.
      View viewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (viewMiddle == null) {
        break missingId;
      }

      // Reached only once all ten lookups succeed. The cast of the root requires the layout's top
      // element to be a ConstraintLayout.
      return new RowOfferistaCatalogBinding((ConstraintLayout) rootView, cardView, iv,
          ivFavoriteOff, ivFavoriteOn, linearLayoutFavorite, tvDateRange, tvNewOffer,
          tvOfferEndsSoon, tvStoreName, viewMiddle);
    }
    // Example: if tv_new_offer is missing, the first six lookups pass and id holds that seventh id
    // at the break. tv_offer_ends_soon through view_middle are skipped, and the message ends with
    // the resource name for tv_new_offer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
