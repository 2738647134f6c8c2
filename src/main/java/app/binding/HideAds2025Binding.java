/*
 * Wraps the views of one inflated layout so callers reach each child through a typed field instead
 * of repeated id lookups. The inflate overloads turn the layout into a view tree and hand its root
 * to bind, which finds 43 required children by id, checks each one, and only then calls the
 * private constructor. If any child is missing, bind throws an exception naming the first absent
 * id. The finished object holds final references only, so it never changes after bind returns and
 * getRoot always gives back the same root view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and is set once by the private constructor. Because bind is the only caller
 * and it rejects nulls first, every public view field is non-null for the life of the object.
 */
public final class HideAds2025Binding implements ViewBinding {
  /**
   * This is the exact view passed to bind. It is not the parent given to inflate, even when
   * attachToParent is true.
   */
  @NonNull
  private final View rootView;

  /**
   * The four Button fields declared from here on, together with the TextView groups further down,
   * share the same four suffix pairs: Banner4week, BannerWeekly, Catalog4week and CatalogWeekly. A
   * maintainer adding a fifth variant must add the field, the constructor parameter, the
   * assignment and the lookup in bind together.
   */
  @NonNull
  public final Button btnBuyHideBanner4week;

  @NonNull
  public final Button btnBuyHideBannerWeekly;

  @NonNull
  public final Button btnBuyHideCatalog4week;

  @NonNull
  public final Button btnBuyHideCatalogWeekly;

  /**
   * This is the only button typed as MaterialButton. The view found under its id must be a
   * MaterialButton or a subclass, or the assignment in bind fails with a ClassCastException rather
   * than the missing-view exception.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final Button btnContactSupport;

  @NonNull
  public final Button btnRestorePurchases;

  /**
   * These four card fields are typed MaterialCardView, so the same type rule applies to them as to
   * btnCancel.
   */
  @NonNull
  public final MaterialCardView cardView1;

  @NonNull
  public final MaterialCardView cardView2;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final MaterialCardView cardView4;

  /**
   * The four Guideline fields are required like every other field. Removing one from the layout
   * makes bind throw, even though a guideline draws nothing itself.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView ivShoppingListAd;

  @NonNull
  public final ImageView ivShoppingListAdAndCatalog;

  /**
   * Only layoutCard1 and layoutCard3 exist among the card layouts. Four ConstraintLayout fields
   * are bound in total, each checked like the rest.
   */
  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final ConstraintLayout layout2;

  @NonNull
  public final ConstraintLayout layoutCard1;

  @NonNull
  public final ConstraintLayout layoutCard3;

  /**
   * The progress bar is bound like any other view, and the binding itself never touches its
   * visibility or progress.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * These three TextView fields end in 2, 3 and 4. No lookup for a matching name ending in 1
   * exists in bind, so none is required here.
   */
  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton2;

  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton3;

  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton4;

  /**
   * The duration, offer 1, offer 2 and price groups each hold four TextView fields. That gives
   * sixteen text fields keyed by the same four suffix pairs as the buy buttons.
   */
  @NonNull
  public final TextView tvDurationHideBanner4week;

  @NonNull
  public final TextView tvDurationHideBannerWeekly;

  @NonNull
  public final TextView tvDurationHideCatalog4week;

  @NonNull
  public final TextView tvDurationHideCatalogWeekly;

  @NonNull
  public final TextView tvOffer1HideBanner4week;

  @NonNull
  public final TextView tvOffer1HideBannerWeekly;

  @NonNull
  public final TextView tvOffer1HideCatalog4week;

  @NonNull
  public final TextView tvOffer1HideCatalogWeekly;

  @NonNull
  public final TextView tvOffer2HideBanner4week;

  @NonNull
  public final TextView tvOffer2HideBannerWeekly;

  @NonNull
  public final TextView tvOffer2HideCatalog4week;

  @NonNull
  public final TextView tvOffer2HideCatalogWeekly;

  @NonNull
  public final TextView tvPriceHideBanner4week;

  @NonNull
  public final TextView tvPriceHideBannerWeekly;

  @NonNull
  public final TextView tvPriceHideCatalog4week;

  @NonNull
  public final TextView tvPriceHideCatalogWeekly;

  /**
   * The two title fields close the list. They are the last two lookups performed in bind.
   */
  @NonNull
  public final TextView tvTitleHideBannerAds;

  @NonNull
  public final TextView tvTitleHideBannerAdsAndCatalogs;

  /**
   * This constructor is private, so the only way to get an instance is through bind, directly or
   * by way of inflate. That guarantees the null checks run before any field is stored. The
   * parameter order must match the argument order in bind exactly. Many parameters share a type,
   * such as the 25 TextViews, so a swapped pair would still compile but would bind the wrong
   * views.
   */
  private HideAds2025Binding(@NonNull View rootView, @NonNull Button btnBuyHideBanner4week,
      @NonNull Button btnBuyHideBannerWeekly, @NonNull Button btnBuyHideCatalog4week,
      @NonNull Button btnBuyHideCatalogWeekly, @NonNull MaterialButton btnCancel,
      @NonNull Button btnContactSupport, @NonNull Button btnRestorePurchases,
      @NonNull MaterialCardView cardView1, @NonNull MaterialCardView cardView2,
      @NonNull MaterialCardView cardView3, @NonNull MaterialCardView cardView4,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull ImageView ivShoppingListAd,
      @NonNull ImageView ivShoppingListAdAndCatalog, @NonNull ConstraintLayout layout1,
      @NonNull ConstraintLayout layout2, @NonNull ConstraintLayout layoutCard1,
      @NonNull ConstraintLayout layoutCard3, @NonNull ProgressBar progressBar,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton2,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton3,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton4,
      @NonNull TextView tvDurationHideBanner4week, @NonNull TextView tvDurationHideBannerWeekly,
      @NonNull TextView tvDurationHideCatalog4week, @NonNull TextView tvDurationHideCatalogWeekly,
      @NonNull TextView tvOffer1HideBanner4week, @NonNull TextView tvOffer1HideBannerWeekly,
      @NonNull TextView tvOffer1HideCatalog4week, @NonNull TextView tvOffer1HideCatalogWeekly,
      @NonNull TextView tvOffer2HideBanner4week, @NonNull TextView tvOffer2HideBannerWeekly,
      @NonNull TextView tvOffer2HideCatalog4week, @NonNull TextView tvOffer2HideCatalogWeekly,
      @NonNull TextView tvPriceHideBanner4week, @NonNull TextView tvPriceHideBannerWeekly,
      @NonNull TextView tvPriceHideCatalog4week, @NonNull TextView tvPriceHideCatalogWeekly,
      @NonNull TextView tvTitleHideBannerAds,
      @NonNull TextView tvTitleHideBannerAdsAndCatalogs) {
    // The root is stored separately from the children so that getRoot can return it without
    // another lookup.
    this.rootView = rootView;
    this.btnBuyHideBanner4week = btnBuyHideBanner4week;
    this.btnBuyHideBannerWeekly = btnBuyHideBannerWeekly;
    this.btnBuyHideCatalog4week = btnBuyHideCatalog4week;
    this.btnBuyHideCatalogWeekly = btnBuyHideCatalogWeekly;
    this.btnCancel = btnCancel;
    this.btnContactSupport = btnContactSupport;
    this.btnRestorePurchases = btnRestorePurchases;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardView4 = cardView4;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.ivShoppingListAd = ivShoppingListAd;
    this.ivShoppingListAdAndCatalog = ivShoppingListAdAndCatalog;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layoutCard1 = layoutCard1;
    this.layoutCard3 = layoutCard3;
    this.progressBar = progressBar;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton2 = sceneSubscriptionHideBannerAdsFirstTvBelowButton2;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton3 = sceneSubscriptionHideBannerAdsFirstTvBelowButton3;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton4 = sceneSubscriptionHideBannerAdsFirstTvBelowButton4;
    this.tvDurationHideBanner4week = tvDurationHideBanner4week;
    this.tvDurationHideBannerWeekly = tvDurationHideBannerWeekly;
    this.tvDurationHideCatalog4week = tvDurationHideCatalog4week;
    this.tvDurationHideCatalogWeekly = tvDurationHideCatalogWeekly;
    this.tvOffer1HideBanner4week = tvOffer1HideBanner4week;
    this.tvOffer1HideBannerWeekly = tvOffer1HideBannerWeekly;
    this.tvOffer1HideCatalog4week = tvOffer1HideCatalog4week;
    this.tvOffer1HideCatalogWeekly = tvOffer1HideCatalogWeekly;
    this.tvOffer2HideBanner4week = tvOffer2HideBanner4week;
    this.tvOffer2HideBannerWeekly = tvOffer2HideBannerWeekly;
    this.tvOffer2HideCatalog4week = tvOffer2HideCatalog4week;
    this.tvOffer2HideCatalogWeekly = tvOffer2HideCatalogWeekly;
    this.tvPriceHideBanner4week = tvPriceHideBanner4week;
    this.tvPriceHideBannerWeekly = tvPriceHideBannerWeekly;
    this.tvPriceHideCatalog4week = tvPriceHideCatalog4week;
    this.tvPriceHideCatalogWeekly = tvPriceHideCatalogWeekly;
    this.tvTitleHideBannerAds = tvTitleHideBannerAds;
    this.tvTitleHideBannerAdsAndCatalogs = tvTitleHideBannerAdsAndCatalogs;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Callers pass this view to places such as setContentView or a fragment's onCreateView. It is
    // the same instance every time.
    return rootView;
  }

  @NonNull
  public static HideAds2025Binding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attach. Per LayoutInflater, the layout root's own layout_
    // attributes then produce no LayoutParams, so the caller must attach the root somewhere and
    // supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideAds2025Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply matching LayoutParams for
    // the root. LayoutInflater returns the inflated root here rather than the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.frg_hide_ads_2025, parent, false);
    // This attaches manually after inflating, instead of passing attachToParent to LayoutInflater.
    // As a precondition, parent must be non-null whenever attachToParent is true, or addView is
    // called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound only after any attach, so a missing child throws after the view may
    // already sit in the parent.
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in the same order as the fields and stops at the
   * first one absent. For example, if btn_cancel is not in the tree, the four buy-button lookups
   * succeed, id is set to btn_cancel's id, the check fails, and control jumps to the throw below.
   * No partially filled binding is ever created.
   */
  @NonNull
  public static HideAds2025Binding bind(@NonNull View rootView) {

    // Declared outside the labeled block so the code after it can read which id was being looked
    // up when the break happened.
    int id;
    // Each break missingId leaves this block and skips the return, so the only way out of the
    // block without throwing is the return at its end.
    missingId: {
      // Setting id before each lookup is what makes the error message accurate. The value left in
      // id at a break always belongs to the lookup that just failed.
      id = R.id.btn_buy_hide_banner_4week;
      // findChildViewById yields null when no view with this id exists under rootView. Its generic
      // return is cast to the declared type at this assignment, so a view of the wrong class
      // throws ClassCastException here instead of breaking out.
      Button btnBuyHideBanner4week = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyHideBanner4week == null) {
        break missingId;
      }

      id = R.id.btn_buy_hide_banner_weekly;
      Button btnBuyHideBannerWeekly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyHideBannerWeekly == null) {
        break missingId;
      }

      id = R.id.btn_buy_hide_catalog_4week;
      Button btnBuyHideCatalog4week = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyHideCatalog4week == null) {
        break missingId;
      }

      id = R.id.btn_buy_hide_catalog_weekly;
      Button btnBuyHideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyHideCatalogWeekly == null) {
        break missingId;
      }

      // This lookup demands a MaterialButton, while the buy, support and restore buttons above and
      // below need only be Buttons.
      id = R.id.btn_cancel;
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

      id = R.id.card_view_2;
      MaterialCardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.card_view_3;
      MaterialCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.card_view_4;
      MaterialCardView cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline_3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline_4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.iv_shopping_list_ad;
      ImageView ivShoppingListAd = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingListAd == null) {
        break missingId;
      }

      id = R.id.iv_shopping_list_ad_and_catalog;
      ImageView ivShoppingListAdAndCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingListAdAndCatalog == null) {
        break missingId;
      }

      id = R.id.layout_1;
      ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_2;
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_card_1;
      ConstraintLayout layoutCard1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard1 == null) {
        break missingId;
      }

      id = R.id.layout_card_3;
      ConstraintLayout layoutCard3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard3 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // These three long ids are looked up one after another, each with its own null check, just
      // like the shorter ids.
      id = R.id.scene_subscription_hide_banner_ads_first_tv_below_button_2;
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

      id = R.id.tv_duration_hide_banner_4week;
      TextView tvDurationHideBanner4week = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationHideBanner4week == null) {
        break missingId;
      }

      id = R.id.tv_duration_hide_banner_weekly;
      TextView tvDurationHideBannerWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationHideBannerWeekly == null) {
        break missingId;
      }

      id = R.id.tv_duration_hide_catalog_4week;
      TextView tvDurationHideCatalog4week = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationHideCatalog4week == null) {
        break missingId;
      }

      id = R.id.tv_duration_hide_catalog_weekly;
      TextView tvDurationHideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationHideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_offer_1_hide_banner_4week;
      TextView tvOffer1HideBanner4week = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer1HideBanner4week == null) {
        break missingId;
      }

      id = R.id.tv_offer_1_hide_banner_weekly;
      TextView tvOffer1HideBannerWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer1HideBannerWeekly == null) {
        break missingId;
      }

      id = R.id.tv_offer_1_hide_catalog_4week;
      TextView tvOffer1HideCatalog4week = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer1HideCatalog4week == null) {
        break missingId;
      }

      id = R.id.tv_offer_1_hide_catalog_weekly;
      TextView tvOffer1HideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer1HideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_offer_2_hide_banner_4week;
      TextView tvOffer2HideBanner4week = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer2HideBanner4week == null) {
        break missingId;
      }

      id = R.id.tv_offer_2_hide_banner_weekly;
      TextView tvOffer2HideBannerWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer2HideBannerWeekly == null) {
        break missingId;
      }

      id = R.id.tv_offer_2_hide_catalog_4week;
      TextView tvOffer2HideCatalog4week = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer2HideCatalog4week == null) {
        break missingId;
      }

      id = R.id.tv_offer_2_hide_catalog_weekly;
      TextView tvOffer2HideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer2HideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_price_hide_banner_4week;
      TextView tvPriceHideBanner4week = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHideBanner4week == null) {
        break missingId;
      }

      id = R.id.tv_price_hide_banner_weekly;
      TextView tvPriceHideBannerWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHideBannerWeekly == null) {
        break missingId;
      }

      id = R.id.tv_price_hide_catalog_4week;
      TextView tvPriceHideCatalog4week = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHideCatalog4week == null) {
        break missingId;
      }

      id = R.id.tv_price_hide_catalog_weekly;
      TextView tvPriceHideCatalogWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHideCatalogWeekly == null) {
        break missingId;
      }

      id = R.id.tv_title_hide_banner_ads;
      TextView tvTitleHideBannerAds = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHideBannerAds == null) {
        break missingId;
      }

      // This is the 43rd and last lookup. Reaching the return below means every earlier check
      // passed.
      id = R.id.tv_title_hide_banner_ads_and_catalogs;
      TextView tvTitleHideBannerAdsAndCatalogs = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHideBannerAdsAndCatalogs == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order, with rootView first, followed by the 43
      // checked children in field order.
      return new HideAds2025Binding(rootView, btnBuyHideBanner4week, btnBuyHideBannerWeekly,
          btnBuyHideCatalog4week, btnBuyHideCatalogWeekly, btnCancel, btnContactSupport,
          btnRestorePurchases, cardView1, cardView2, cardView3, cardView4, guideline1, guideline2,
          guideline3, guideline4, ivShoppingListAd, ivShoppingListAdAndCatalog, layout1, layout2,
          layoutCard1, layoutCard3, progressBar, sceneSubscriptionHideBannerAdsFirstTvBelowButton2,
          sceneSubscriptionHideBannerAdsFirstTvBelowButton3,
          sceneSubscriptionHideBannerAdsFirstTvBelowButton4, tvDurationHideBanner4week,
          tvDurationHideBannerWeekly, tvDurationHideCatalog4week, tvDurationHideCatalogWeekly,
          tvOffer1HideBanner4week, tvOffer1HideBannerWeekly, tvOffer1HideCatalog4week,
          tvOffer1HideCatalogWeekly, tvOffer2HideBanner4week, tvOffer2HideBannerWeekly,
          tvOffer2HideCatalog4week, tvOffer2HideCatalogWeekly, tvPriceHideBanner4week,
          tvPriceHideBannerWeekly, tvPriceHideCatalog4week, tvPriceHideCatalogWeekly,
          tvTitleHideBannerAds, tvTitleHideBannerAdsAndCatalogs);
    }
    // Runs only after a break, with id holding the first missing view's id. getResourceName turns
    // it into a readable name in the package:type/entry form, for example one ending in
    // id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown on purpose here, with a message, rather than returning null.
    // That keeps the method's non-null return contract, and the message names exactly one missing
    // view even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
