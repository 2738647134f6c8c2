/*
 * Holds typed references to the thirty-one child views of the
 * frg_hide_ads_banner_and_catalogs_weekly layout, whose root is a CoordinatorLayout. inflate turns
 * the layout into a view tree and passes its root to bind. bind looks up each child by id in a
 * fixed order and gives all of them to the private constructor, which stores them in public final
 * fields. The first id not found ends the lookups and becomes the message of a
 * NullPointerException, so an object is returned only with every field set. Instances share no
 * state, and each bind call searches the tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class HideAdsBannerAndCatalogsWeeklyBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, typed as CoordinatorLayout to match the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Declared as plain Button, while btnCancel below is a MaterialButton. Each lookup casts to its
   * variable's type, so the layout must use a compatible view class for each id.
   */
  @NonNull
  public final Button btnBuyHideCatalogWeekly;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final Button btnContactSupport;

  @NonNull
  public final Button btnRestorePurchases;

  /**
   * cardView1 and cardView1Tv1 are each searched for under the root, so bind does not check that
   * the text view sits inside the card.
   */
  @NonNull
  public final MaterialCardView cardView1;

  @NonNull
  public final TextView cardView1Tv1;

  @NonNull
  public final MaterialCardView cardView3;

  /**
   * Four image views with ids card_view_3_iv_1 to card_view_3_iv_4, each required; any one missing
   * stops the whole bind.
   */
  @NonNull
  public final ImageView cardView3Iv1;

  @NonNull
  public final ImageView cardView3Iv2;

  @NonNull
  public final ImageView cardView3Iv3;

  @NonNull
  public final ImageView cardView3Iv4;

  @NonNull
  public final TextView cardView3Tv1;

  /**
   * Text views 2 to 5 come in description and title pairs, while Tv1 stands alone. Within each
   * pair, bind checks the description before the title.
   */
  @NonNull
  public final TextView cardView3Tv2Description;

  @NonNull
  public final TextView cardView3Tv2Title;

  @NonNull
  public final TextView cardView3Tv3Description;

  @NonNull
  public final TextView cardView3Tv3Title;

  @NonNull
  public final TextView cardView3Tv4Description;

  @NonNull
  public final TextView cardView3Tv4Title;

  @NonNull
  public final TextView cardView3Tv5Description;

  @NonNull
  public final TextView cardView3Tv5Title;

  /**
   * Guideline is a View subclass, so it is found by id like the other children.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout layoutTop;

  /**
   * Required like every other field. bind only finds it and sets no state on it or on any other
   * view.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Three text views numbered 2 to 4 in both id and field name, each required.
   */
  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton2;

  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton3;

  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton4;

  /**
   * The weekly text views for duration, first offer, second offer and price are each required; the
   * title text view after them is the last id bind checks.
   */
  @NonNull
  public final TextView tvDurationHideCatalogWeekly;

  @NonNull
  public final TextView tvOffer1HideCatalogWeekly;

  @NonNull
  public final TextView tvOffer2HideCatalogWeekly;

  @NonNull
  public final TextView tvPriceHideCatalogWeekly;

  @NonNull
  public final TextView tvTitleHideBannerAdsAndCatalogs;

  /**
   * Takes thirty-two views in the exact order bind passes them. Many share the TextView type, so
   * two swapped arguments would still compile but wire a field to the wrong view.
   */
  private HideAdsBannerAndCatalogsWeeklyBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnBuyHideCatalogWeekly, @NonNull MaterialButton btnCancel,
      @NonNull Button btnContactSupport, @NonNull Button btnRestorePurchases,
      @NonNull MaterialCardView cardView1, @NonNull TextView cardView1Tv1,
      @NonNull MaterialCardView cardView3, @NonNull ImageView cardView3Iv1,
      @NonNull ImageView cardView3Iv2, @NonNull ImageView cardView3Iv3,
      @NonNull ImageView cardView3Iv4, @NonNull TextView cardView3Tv1,
      @NonNull TextView cardView3Tv2Description, @NonNull TextView cardView3Tv2Title,
      @NonNull TextView cardView3Tv3Description, @NonNull TextView cardView3Tv3Title,
      @NonNull TextView cardView3Tv4Description, @NonNull TextView cardView3Tv4Title,
      @NonNull TextView cardView3Tv5Description, @NonNull TextView cardView3Tv5Title,
      @NonNull Guideline guideline, @NonNull ConstraintLayout layoutTop,
      @NonNull ProgressBar progressBar,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton2,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton3,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton4,
      @NonNull TextView tvDurationHideCatalogWeekly, @NonNull TextView tvOffer1HideCatalogWeekly,
      @NonNull TextView tvOffer2HideCatalogWeekly, @NonNull TextView tvPriceHideCatalogWeekly,
      @NonNull TextView tvTitleHideBannerAdsAndCatalogs) {
    // Only stores references and changes no view, so creating the binding has no visible effect.
    this.rootView = rootView;
    this.btnBuyHideCatalogWeekly = btnBuyHideCatalogWeekly;
    this.btnCancel = btnCancel;
    this.btnContactSupport = btnContactSupport;
    this.btnRestorePurchases = btnRestorePurchases;
    this.cardView1 = cardView1;
    this.cardView1Tv1 = cardView1Tv1;
    this.cardView3 = cardView3;
    this.cardView3Iv1 = cardView3Iv1;
    this.cardView3Iv2 = cardView3Iv2;
    this.cardView3Iv3 = cardView3Iv3;
    this.cardView3Iv4 = cardView3Iv4;
    this.cardView3Tv1 = cardView3Tv1;
    this.cardView3Tv2Description = cardView3Tv2Description;
    this.cardView3Tv2Title = cardView3Tv2Title;
    this.cardView3Tv3Description = cardView3Tv3Description;
    this.cardView3Tv3Title = cardView3Tv3Title;
    this.cardView3Tv4Description = cardView3Tv4Description;
    this.cardView3Tv4Title = cardView3Tv4Title;
    this.cardView3Tv5Description = cardView3Tv5Description;
    this.cardView3Tv5Title = cardView3Tv5Title;
    this.guideline = guideline;
    this.layoutTop = layoutTop;
    this.progressBar = progressBar;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton2 = sceneSubscriptionHideBannerAdsFirstTvBelowButton2;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton3 = sceneSubscriptionHideBannerAdsFirstTvBelowButton3;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton4 = sceneSubscriptionHideBannerAdsFirstTvBelowButton4;
    this.tvDurationHideCatalogWeekly = tvDurationHideCatalogWeekly;
    this.tvOffer1HideCatalogWeekly = tvOffer1HideCatalogWeekly;
    this.tvOffer2HideCatalogWeekly = tvOffer2HideCatalogWeekly;
    this.tvPriceHideCatalogWeekly = tvPriceHideCatalogWeekly;
    this.tvTitleHideBannerAdsAndCatalogs = tvTitleHideBannerAdsAndCatalogs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view that bind received, i.e. the one the caller inflated or passed in.
    return rootView;
  }

  @NonNull
  public static HideAdsBannerAndCatalogsWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideAdsBannerAndCatalogsWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. parent is passed only for layout params, and the attach,
    // if asked for, happens below, where a null parent throws at addView.
    View root = inflater.inflate(R.layout.frg_hide_ads_banner_and_catalogs_weekly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing id throws while root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static HideAdsBannerAndCatalogsWeeklyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Every lookup below sets id first, so at any break id names the view just searched for.
    missingId: {
      id = R.id.btn_buy_hide_catalog_weekly;
      // findChildViewById searches below rootView and casts its result to the variable's type. A
      // view of another class under this id throws ClassCastException instead of breaking out.
      Button btnBuyHideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyHideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      // The cast needs the inflated view under btn_cancel to be a MaterialButton.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_contact_support;
      Button btnContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnContactSupport == null) {
        break missingId;
      }

      id = R.id.btn_restore_purchases;
      Button btnRestorePurchases = ViewBindings.findChildViewById(rootView, id);
      if (btnRestorePurchases == null) {
        break missingId;
      }

      id = R.id.card_view_1;
      MaterialCardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.card_view_1_tv_1;
      // Reached only after card_view_1 was found, so if both are missing only card_view_1 is
      // reported.
      TextView cardView1Tv1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1Tv1 == null) {
        break missingId;
      }

      id = R.id.card_view_3;
      MaterialCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.card_view_3_iv_1;
      // If iv_2 and iv_3 are both missing, the checks stop at iv_2 and the message names only
      // card_view_3_iv_2.
      ImageView cardView3Iv1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Iv1 == null) {
        break missingId;
      }

      id = R.id.card_view_3_iv_2;
      ImageView cardView3Iv2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Iv2 == null) {
        break missingId;
      }

      id = R.id.card_view_3_iv_3;
      ImageView cardView3Iv3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Iv3 == null) {
        break missingId;
      }

      id = R.id.card_view_3_iv_4;
      ImageView cardView3Iv4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Iv4 == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_1;
      TextView cardView3Tv1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv1 == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_2_description;
      // The description is checked before the title, so with both missing the message names the
      // description id.
      TextView cardView3Tv2Description = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv2Description == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_2_title;
      TextView cardView3Tv2Title = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv2Title == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_3_description;
      TextView cardView3Tv3Description = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv3Description == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_3_title;
      TextView cardView3Tv3Title = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv3Title == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_4_description;
      TextView cardView3Tv4Description = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv4Description == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_4_title;
      TextView cardView3Tv4Title = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv4Title == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_5_description;
      TextView cardView3Tv5Description = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv5Description == null) {
        break missingId;
      }

      id = R.id.card_view_3_tv_5_title;
      TextView cardView3Tv5Title = ViewBindings.findChildViewById(rootView, id);
      if (cardView3Tv5Title == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The cast needs the view under this id to be a Guideline.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scene_subscription_hide_banner_ads_first_tv_below_button_2;
      // The three numbered text views are checked in the order 2, 3, 4, matching the field order.
      TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton2 = ViewBindings.findChildViewById(rootView, id);
      if (sceneSubscriptionHideBannerAdsFirstTvBelowButton2 == null) {
        break missingId;
      }

      id = R.id.scene_subscription_hide_banner_ads_first_tv_below_button_3;
      TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton3 = ViewBindings.findChildViewById(rootView, id);
      if (sceneSubscriptionHideBannerAdsFirstTvBelowButton3 == null) {
        break missingId;
      }

      id = R.id.scene_subscription_hide_banner_ads_first_tv_below_button_4;
      TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton4 = ViewBindings.findChildViewById(rootView, id);
      if (sceneSubscriptionHideBannerAdsFirstTvBelowButton4 == null) {
        break missingId;
      }

      id = R.id.tv_duration_hide_catalog_weekly;
      TextView tvDurationHideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationHideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_offer_1_hide_catalog_weekly;
      TextView tvOffer1HideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer1HideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_offer_2_hide_catalog_weekly;
      TextView tvOffer2HideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer2HideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_price_hide_catalog_weekly;
      TextView tvPriceHideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_title_hide_banner_ads_and_catalogs;
      // This is the last lookup; passing it means all thirty-one children were found.
      TextView tvTitleHideBannerAdsAndCatalogs = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHideBannerAdsAndCatalogs == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a layout whose top view is not a
      // CoordinatorLayout throws ClassCastException here even when every child exists.
      return new HideAdsBannerAndCatalogsWeeklyBinding((CoordinatorLayout) rootView,
          btnBuyHideCatalogWeekly, btnCancel, btnContactSupport, btnRestorePurchases, cardView1,
          cardView1Tv1, cardView3, cardView3Iv1, cardView3Iv2, cardView3Iv3, cardView3Iv4,
          cardView3Tv1, cardView3Tv2Description, cardView3Tv2Title, cardView3Tv3Description,
          cardView3Tv3Title, cardView3Tv4Description, cardView3Tv4Title, cardView3Tv5Description,
          cardView3Tv5Title, guideline, layoutTop, progressBar,
          sceneSubscriptionHideBannerAdsFirstTvBelowButton2,
          sceneSubscriptionHideBannerAdsFirstTvBelowButton3,
          sceneSubscriptionHideBannerAdsFirstTvBelowButton4, tvDurationHideCatalogWeekly,
          tvOffer1HideCatalogWeekly, tvOffer2HideCatalogWeekly, tvPriceHideCatalogWeekly,
          tvTitleHideBannerAdsAndCatalogs);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/entry
    // name, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries that name rather than the number, so the missing view can be matched
    // to an id in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
