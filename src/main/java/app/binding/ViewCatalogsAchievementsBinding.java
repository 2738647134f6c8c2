/*
 * Binds a view that holds a card, a linear layout, and thirteen mascot images, and gives callers a
 * typed field for each of them. inflate builds the layout and passes its root to bind, and bind
 * resolves each child by id. The card is resolved first and then the images in a fixed order, with
 * the linear layout last. bind stops at the first child it cannot find and throws a
 * NullPointerException carrying that child's resource name. The private constructor is reached
 * only after all fourteen lookups succeed, so no view field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class ViewCatalogsAchievementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The card is the first view bind checks, so if it is absent, nothing else is looked up.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivMascotClickNextCatalog;

  @NonNull
  public final ImageView ivMascotClickThroughAllCatalogs;

  @NonNull
  public final ImageView ivMascotDeleteSearchOrder;

  @NonNull
  public final ImageView ivMascotFavoriteStore;

  @NonNull
  public final ImageView ivMascotOpenCatalog;

  @NonNull
  public final ImageView ivMascotOpenNotification1150;

  @NonNull
  public final ImageView ivMascotOpenNotification13;

  @NonNull
  public final ImageView ivMascotOpenNotification410;

  @NonNull
  public final ImageView ivMascotOpenNotificationEnvelopes;

  @NonNull
  public final ImageView ivMascotOpenSearch;

  @NonNull
  public final ImageView ivMascotOpenSearchOrder;

  @NonNull
  public final ImageView ivMascotSaveSale;

  @NonNull
  public final ImageView ivMascotUnfavoriteStore;

  @NonNull
  public final LinearLayout linLayout;

  /**
   * The arguments arrive in the same order bind resolves them. Because most of them share the type
   * ImageView, swapping two of them would still compile but would attach the wrong image to a
   * field.
   */
  private ViewCatalogsAchievementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView ivMascotClickNextCatalog,
      @NonNull ImageView ivMascotClickThroughAllCatalogs,
      @NonNull ImageView ivMascotDeleteSearchOrder, @NonNull ImageView ivMascotFavoriteStore,
      @NonNull ImageView ivMascotOpenCatalog, @NonNull ImageView ivMascotOpenNotification1150,
      @NonNull ImageView ivMascotOpenNotification13,
      @NonNull ImageView ivMascotOpenNotification410,
      @NonNull ImageView ivMascotOpenNotificationEnvelopes,
      @NonNull ImageView ivMascotOpenSearch, @NonNull ImageView ivMascotOpenSearchOrder,
      @NonNull ImageView ivMascotSaveSale, @NonNull ImageView ivMascotUnfavoriteStore,
      @NonNull LinearLayout linLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivMascotClickNextCatalog = ivMascotClickNextCatalog;
    this.ivMascotClickThroughAllCatalogs = ivMascotClickThroughAllCatalogs;
    this.ivMascotDeleteSearchOrder = ivMascotDeleteSearchOrder;
    this.ivMascotFavoriteStore = ivMascotFavoriteStore;
    this.ivMascotOpenCatalog = ivMascotOpenCatalog;
    this.ivMascotOpenNotification1150 = ivMascotOpenNotification1150;
    this.ivMascotOpenNotification13 = ivMascotOpenNotification13;
    this.ivMascotOpenNotification410 = ivMascotOpenNotification410;
    this.ivMascotOpenNotificationEnvelopes = ivMascotOpenNotificationEnvelopes;
    this.ivMascotOpenSearch = ivMascotOpenSearch;
    this.ivMascotOpenSearchOrder = ivMascotOpenSearchOrder;
    this.ivMascotSaveSale = ivMascotSaveSale;
    this.ivMascotUnfavoriteStore = ivMascotUnfavoriteStore;
    this.linLayout = linLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCatalogsAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCatalogsAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app package's R class in full, because the R imported at the
    // top of this file is a different class.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_catalogs_achievements,
        parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCatalogsAchievementsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported below.
    int id;
    missingId: {
      // Unlike every other lookup here, the card id is resolved through the imported R class and
      // not through the app package's R.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // From here on, each id is qualified with the app package's R, and id is updated before each
      // lookup so the report below can name it.
      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_click_next_catalog;
      ImageView ivMascotClickNextCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotClickNextCatalog == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_click_through_all_catalogs;
      ImageView ivMascotClickThroughAllCatalogs = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotClickThroughAllCatalogs == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_delete_search_order;
      ImageView ivMascotDeleteSearchOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotDeleteSearchOrder == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_favorite_store;
      ImageView ivMascotFavoriteStore = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotFavoriteStore == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_open_catalog;
      ImageView ivMascotOpenCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotOpenCatalog == null) {
        break missingId;
      }

      // The three notification images are separate views with separate ids, and each must be
      // present.
      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_open_notification_11_50;
      ImageView ivMascotOpenNotification1150 = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotOpenNotification1150 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_open_notification_1_3;
      ImageView ivMascotOpenNotification13 = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotOpenNotification13 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_open_notification_4_10;
      ImageView ivMascotOpenNotification410 = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotOpenNotification410 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_open_notification_envelopes;
      ImageView ivMascotOpenNotificationEnvelopes = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotOpenNotificationEnvelopes == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_open_search;
      ImageView ivMascotOpenSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotOpenSearch == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_open_search_order;
      ImageView ivMascotOpenSearchOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotOpenSearchOrder == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_save_sale;
      ImageView ivMascotSaveSale = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotSaveSale == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_mascot_unfavorite_store;
      ImageView ivMascotUnfavoriteStore = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotUnfavoriteStore == null) {
        break missingId;
      }

      // The linear layout is checked last, so a missing linear layout is reported only when all
      // the earlier views were found.
      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, and a root of any other type throws
      // ClassCastException.
      return new ViewCatalogsAchievementsBinding((ConstraintLayout) rootView, cardView,
          ivMascotClickNextCatalog, ivMascotClickThroughAllCatalogs, ivMascotDeleteSearchOrder,
          ivMascotFavoriteStore, ivMascotOpenCatalog, ivMascotOpenNotification1150,
          ivMascotOpenNotification13, ivMascotOpenNotification410,
          ivMascotOpenNotificationEnvelopes, ivMascotOpenSearch, ivMascotOpenSearchOrder,
          ivMascotSaveSale, ivMascotUnfavoriteStore, linLayout);
    }
    // For example, when iv_mascot_save_sale is the first missing view, id still holds that
    // constant, and getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
