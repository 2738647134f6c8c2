/*
 * Gives typed, non-null access to the views of a catalog row: an image card, a favorite toggle
 * made of two images in a RelativeLayout, date-range and store-name StrokeTextViews, two status
 * labels and a middle view. inflate builds the row and passes it to bind, which looks up each
 * child by ID in a fixed order and stops at the first one that is absent. The binding only holds
 * references and sets no text, images or visibility itself.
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

public final class OfferistaCatalogRowBinding implements ViewBinding {
  /**
   * The view the layout was inflated from, returned by getRoot; typed as plain View because bind
   * never checks its concrete class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView favoriteOffImage;

  @NonNull
  public final ImageView favoriteOnImage;

  @NonNull
  public final RelativeLayout favoriteLayout;

  @NonNull
  public final StrokeTextView dateRange;

  @NonNull
  public final TextView newOfferText;

  @NonNull
  public final TextView offerEndsSoonText;

  @NonNull
  public final StrokeTextView storeName;

  @NonNull
  public final View viewMiddle;

  /**
   * Private so that instances come only from bind, after every child has been found, which is what
   * lets each field be treated as non-null.
   */
  private OfferistaCatalogRowBinding(@NonNull View rootView, @NonNull MaterialCardView cardView,
      @NonNull ImageView imageView, @NonNull ImageView favoriteOffImage,
      @NonNull ImageView favoriteOnImage, @NonNull RelativeLayout favoriteLayout,
      @NonNull StrokeTextView dateRange, @NonNull TextView newOfferText,
      @NonNull TextView offerEndsSoonText, @NonNull StrokeTextView storeName,
      @NonNull View viewMiddle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.favoriteOffImage = favoriteOffImage;
    this.favoriteOnImage = favoriteOnImage;
    this.favoriteLayout = favoriteLayout;
    this.dateRange = dateRange;
    this.newOfferText = newOfferText;
    this.offerEndsSoonText = offerEndsSoonText;
    this.storeName = storeName;
    this.viewMiddle = viewMiddle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferistaCatalogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferistaCatalogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching is a separate step, and
    // a true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(
        com.TelvoNia.Einkaufen5.R.layout.row_offerista_catalog_show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferistaCatalogRowBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break it still identifies the view
    // that was not found.
    int id;
    // Each lookup that returns null breaks out of this labelled block to the error path below; the
    // return inside the block runs only when all ten lookups succeed.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_favorite_off;
      ImageView favoriteOffImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOffImage == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_favorite_on;
      ImageView favoriteOnImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOnImage == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.linear_layout_favorite;
      RelativeLayout favoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_date_range;
      StrokeTextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_new_offer;
      TextView newOfferText = ViewBindings.findChildViewById(rootView, id);
      if (newOfferText == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_offer_ends_soon;
      TextView offerEndsSoonText = ViewBindings.findChildViewById(rootView, id);
      if (offerEndsSoonText == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_store_name;
      StrokeTextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_middle;
      // Kept as a plain View, so a view of any type with this ID satisfies the lookup.
      View viewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (viewMiddle == null) {
        break missingId;
      }

      return new OfferistaCatalogRowBinding(rootView, cardView, imageView, favoriteOffImage,
          favoriteOnImage, favoriteLayout, dateRange, newOfferText, offerEndsSoonText, storeName,
          viewMiddle);
    }
    // Turns the failing ID into its resource name so the message shows which view the layout
    // lacks; for example, a missing store label gives a name ending in id/tv_store_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
