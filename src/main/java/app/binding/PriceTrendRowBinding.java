/*
 * Wraps a price-trend row: a card root with deal and more images, date, price and store texts, and
 * an optional guideline. bind looks up the required views and fails fast, naming the first missing
 * one. A missing guideline is allowed and is stored as null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class PriceTrendRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Null when the inflated layout has no guideline view, so callers must check before using it.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView dealImage;

  @NonNull
  public final ImageView moreImage;

  /**
   * Refers to the root card itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final MaterialCardView itemCard;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView storeText;

  /**
   * The two ImageViews and the three TextViews are matched to fields by position. bind must keep
   * this order, because swapped arguments of the same type still compile.
   */
  private PriceTrendRowBinding(@NonNull MaterialCardView rootView, @Nullable Guideline guideline,
      @NonNull ImageView ivDeal, @NonNull ImageView ivMore, @NonNull MaterialCardView mgmtItemAllItems,
      @NonNull TextView tvDate, @NonNull TextView tvPrice, @NonNull TextView tvStore) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.dealImage = ivDeal;
    this.moreImage = ivMore;
    this.itemCard = mgmtItemAllItems;
    this.dateText = tvDate;
    this.priceText = tvPrice;
    this.storeText = tvStore;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceTrendRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceTrendRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done separately and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_price_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceTrendRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The guideline is optional in this layout, so it is not checked for null
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      // The guideline lookup above never assigns id. A break from any check below therefore
      // reports the ID that failed, never the guideline's.
      id = R.id.iv_deal;
      ImageView ivDeal = ViewBindings.findChildViewById(rootView, id);
      if (ivDeal == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // The root fills the item-card slot directly, because findChildViewById only searches below
      // the root. id is left unchanged here.
      MaterialCardView mgmtItemAllItems = (MaterialCardView) rootView;

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      // Every non-null field is set by this point; only guideline may be null. A
      // non-MaterialCardView root throws ClassCastException on this cast.
      return new PriceTrendRowBinding((MaterialCardView) rootView, guideline, ivDeal, ivMore,
          mgmtItemAllItems, tvDate, tvPrice, tvStore);
    }
    // Converts the numeric ID left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
