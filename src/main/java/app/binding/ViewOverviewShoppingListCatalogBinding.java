/*
 * Wraps an inflated card layout with fifteen child views under a ConstraintLayout root: a
 * MaterialCardView, a Guideline, two ImageViews, two ConstraintLayouts, a ShimmerFrameLayout, two
 * StrokeTextViews, three TextViews and three plain Views. inflate builds the layout and delegates
 * to bind. bind looks up each child by id in a fixed order and either returns an instance holding
 * all fifteen or throws, naming the first id it could not find. After bind returns, the binding
 * holds only these view references and runs no logic of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.StrokeTextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class ViewOverviewShoppingListCatalogBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type, which happens only after
   * all fifteen lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * A Guideline is a ConstraintLayout helper view, yet it must still be present as a child for
   * bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout loadingLayout;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout, so the layout must declare that class, or a
   * subclass, at this id.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  /**
   * StrokeTextView is an app class; the view at tv_date_range must be of that type or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StrokeTextView dateRangeText;

  @NonNull
  public final TextView newOfferText;

  @NonNull
  public final TextView offerEndsSoonText;

  @NonNull
  public final StrokeTextView storeNameText;

  @NonNull
  public final TextView titleText;

  /**
   * These three fields are typed as plain View, which accepts any view class at their ids, so
   * these lookups fail only when the id is absent, never because of type.
   */
  @NonNull
  public final View loadingDateRangeView;

  @NonNull
  public final View loadingStoreNameView;

  @NonNull
  public final View middleView;

  /**
   * Takes sixteen arguments in field order with the root first; being private, it is called only
   * by bind.
   */
  private ViewOverviewShoppingListCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull Guideline guideline,
      @NonNull ImageView imageView, @NonNull ImageView closeIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout loadingLayout,
      @NonNull ShimmerFrameLayout shimmerContainer, @NonNull StrokeTextView dateRangeText,
      @NonNull TextView newOfferText, @NonNull TextView offerEndsSoonText,
      @NonNull StrokeTextView storeNameText, @NonNull TextView titleText,
      @NonNull View loadingDateRangeView, @NonNull View loadingStoreNameView,
      @NonNull View middleView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.guideline = guideline;
    this.imageView = imageView;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.loadingLayout = loadingLayout;
    this.shimmerContainer = shimmerContainer;
    this.dateRangeText = dateRangeText;
    this.newOfferText = newOfferText;
    this.offerEndsSoonText = offerEndsSoonText;
    this.storeNameText = storeNameText;
    this.titleText = titleText;
    this.loadingDateRangeView = loadingDateRangeView;
    this.loadingStoreNameView = loadingStoreNameView;
    this.middleView = middleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewShoppingListCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewShoppingListCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app's R class by its full name because the imported R belongs to another package;
    // attachToRoot false makes inflate return the card layout rather than parent.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_overview_shopping_list_catalog,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The fifteen lookups run in field order; if the view tree lacks both tv_title and view_middle,
   * the block exits at tv_title and only that name is reported.
   */
  @NonNull
  public static ViewOverviewShoppingListCatalogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      // card_view is the only id read from the imported R class; the layout and every other id
      // below use the app's R class.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.layout_catalog_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.layout_catalog_loading;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_date_range;
      StrokeTextView dateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeText == null) {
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
      StrokeTextView storeNameText = ViewBindings.findChildViewById(rootView, id);
      if (storeNameText == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_loading_date_range;
      View loadingDateRangeView = ViewBindings.findChildViewById(rootView, id);
      if (loadingDateRangeView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_loading_store_name;
      View loadingStoreNameView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStoreNameView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_middle;
      View middleView = ViewBindings.findChildViewById(rootView, id);
      if (middleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another type throws ClassCastException
      // only after every child was found.
      return new ViewOverviewShoppingListCatalogBinding((ConstraintLayout) rootView, cardView,
          guideline, imageView, closeIcon, contentLayout, loadingLayout, shimmerContainer,
          dateRangeText, newOfferText, offerEndsSoonText, storeNameText, titleText,
          loadingDateRangeView, loadingStoreNameView, middleView);
    }
    // getResourceName throws Resources.NotFoundException, rather than this NullPointerException,
    // if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
