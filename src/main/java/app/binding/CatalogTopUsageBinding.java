/*
 * Holds typed references to the views of the catalog top-usage card. These are a card view, top,
 * middle and bottom constraint layouts, a linear layout, and eight text views: a title, three
 * descriptions, an encouragement line and three usage figures. The inflate overloads build the
 * layout and pass its root to bind. bind looks up each child by ID in a fixed order and either
 * returns a complete binding or throws, naming the first view it could not find. The root is never
 * cast and is kept as a plain View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class CatalogTopUsageBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. Unlike every other field, it is neither looked up nor narrowed
   * to a subtype.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout middleLayout;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final TextView description1Text;

  @NonNull
  public final TextView description2Text;

  @NonNull
  public final TextView description3Text;

  @NonNull
  public final TextView encouragementText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView topUsageDurationText;

  @NonNull
  public final TextView topUsageOpenedCatalogsText;

  @NonNull
  public final TextView topUsageSavedSalesText;

  /**
   * Parameters map to fields by position, so bind must pass the views in exactly this order. Eight
   * of them are TextViews, so swapping two would still compile but wire the wrong text.
   */
  private CatalogTopUsageBinding(@NonNull View rootView, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout constraingLayoutBottom, @NonNull ConstraintLayout constraingLayoutTop,
      @NonNull ConstraintLayout constraintLayoutMiddle, @NonNull LinearLayout linLayout,
      @NonNull TextView tvDescription1, @NonNull TextView tvDescription2,
      @NonNull TextView tvDescription3, @NonNull TextView tvEncouragement, @NonNull TextView tvTitle,
      @NonNull TextView tvTopUsageDuration, @NonNull TextView tvTopUsageOpenedCatalogs,
      @NonNull TextView tvTopUsageSavedSales) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.bottomLayout = constraingLayoutBottom;
    this.topLayout = constraingLayoutTop;
    this.middleLayout = constraintLayoutMiddle;
    this.linLayout = linLayout;
    this.description1Text = tvDescription1;
    this.description2Text = tvDescription2;
    this.description3Text = tvDescription3;
    this.encouragementText = tvEncouragement;
    this.titleText = tvTitle;
    this.topUsageDurationText = tvTopUsageDuration;
    this.topUsageOpenedCatalogsText = tvTopUsageOpenedCatalogs;
    this.topUsageSavedSalesText = tvTopUsageSavedSales;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogTopUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogTopUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified app R class because the imported R is a
    // different class. The parent is used only for layout params, and attaching happens
    // afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_offerista_catalog_top_usage,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogTopUsageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the ID of the first view
    // that was not found.
    missingId: {
      // This ID is resolved through the imported R class, while each ID below uses the fully
      // qualified app R class. Whichever class supplies it, the value must match an ID in the
      // inflated layout, or this lookup breaks out.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.constraing_layout_bottom;
      ConstraintLayout constraingLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayoutBottom == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.constraing_layout_top;
      ConstraintLayout constraingLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayoutTop == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.constraint_layout_middle;
      ConstraintLayout constraintLayoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutMiddle == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_description_1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_description_2;
      TextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_description_3;
      TextView tvDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription3 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_encouragement;
      TextView tvEncouragement = ViewBindings.findChildViewById(rootView, id);
      if (tvEncouragement == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_top_usage_duration;
      TextView tvTopUsageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTopUsageDuration == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_top_usage_opened_catalogs;
      TextView tvTopUsageOpenedCatalogs = ViewBindings.findChildViewById(rootView, id);
      if (tvTopUsageOpenedCatalogs == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_top_usage_saved_sales;
      TextView tvTopUsageSavedSales = ViewBindings.findChildViewById(rootView, id);
      if (tvTopUsageSavedSales == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, so every @NonNull field is set.
      return new CatalogTopUsageBinding(rootView, cardView, constraingLayoutBottom,
          constraingLayoutTop, constraintLayoutMiddle, linLayout, tvDescription1, tvDescription2,
          tvDescription3, tvEncouragement, tvTitle, tvTopUsageDuration, tvTopUsageOpenedCatalogs,
          tvTopUsageSavedSales);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view rather than showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
