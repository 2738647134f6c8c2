/*
 * Binds the views of the frg_hide_ads_three_month_offer layout to typed fields: buy, cancel,
 * contact and restore buttons, a card, an image, two inner ConstraintLayouts, a progress bar and
 * several texts. inflate builds the layout without attaching it, adds it to the parent if asked,
 * then hands the root to bind; bind can also be called on an existing view. bind checks 17 ids in
 * a fixed order and throws a NullPointerException naming the first one not found, so a binding
 * object exists only when all of them are present. The root is kept as a plain View, so the root's
 * class never makes bind fail.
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
 * The private constructor is called only from bind, so every instance holds all 17 views.
 */
public final class HideAdsThreeMonthOfferBinding implements ViewBinding {
  /**
   * Typed as View and stored without a cast, so bind accepts a root of any class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnBuyHideBanner;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final Button btnContactSupport;

  @NonNull
  public final Button btnRestorePurchases;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * A Guideline is bound like any other view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivShoppingListAd;

  /**
   * layout1 and layoutCard1 are inner ConstraintLayouts found by id below the root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout layout1;

  @NonNull
  public final ConstraintLayout layoutCard1;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton2;

  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton3;

  @NonNull
  public final TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton4;

  @NonNull
  public final TextView tvDurationHideBanner;

  @NonNull
  public final TextView tvOfferHideBanner;

  @NonNull
  public final TextView tvPriceHideBanner;

  @NonNull
  public final TextView tvTitleHideBannerAds;

  /**
   * Only stores views that bind has already null-checked; it does no checks of its own.
   */
  private HideAdsThreeMonthOfferBinding(@NonNull View rootView, @NonNull Button btnBuyHideBanner,
      @NonNull MaterialButton btnCancel, @NonNull Button btnContactSupport,
      @NonNull Button btnRestorePurchases, @NonNull MaterialCardView cardView,
      @NonNull Guideline guideline1, @NonNull ImageView ivShoppingListAd,
      @NonNull ConstraintLayout layout1, @NonNull ConstraintLayout layoutCard1,
      @NonNull ProgressBar progressBar,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton2,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton3,
      @NonNull TextView sceneSubscriptionHideBannerAdsFirstTvBelowButton4,
      @NonNull TextView tvDurationHideBanner, @NonNull TextView tvOfferHideBanner,
      @NonNull TextView tvPriceHideBanner, @NonNull TextView tvTitleHideBannerAds) {
    this.rootView = rootView;
    this.btnBuyHideBanner = btnBuyHideBanner;
    this.btnCancel = btnCancel;
    this.btnContactSupport = btnContactSupport;
    this.btnRestorePurchases = btnRestorePurchases;
    this.cardView = cardView;
    this.guideline1 = guideline1;
    this.ivShoppingListAd = ivShoppingListAd;
    this.layout1 = layout1;
    this.layoutCard1 = layoutCard1;
    this.progressBar = progressBar;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton2 = sceneSubscriptionHideBannerAdsFirstTvBelowButton2;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton3 = sceneSubscriptionHideBannerAdsFirstTvBelowButton3;
    this.sceneSubscriptionHideBannerAdsFirstTvBelowButton4 = sceneSubscriptionHideBannerAdsFirstTvBelowButton4;
    this.tvDurationHideBanner = tvDurationHideBanner;
    this.tvOfferHideBanner = tvOfferHideBanner;
    this.tvPriceHideBanner = tvPriceHideBanner;
    this.tvTitleHideBannerAds = tvTitleHideBannerAds;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HideAdsThreeMonthOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the XML root are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideAdsThreeMonthOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand below, so the parent only shapes the root's
    // layout parameters and inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.frg_hide_ads_three_month_offer, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after attaching, so a missing id throws after the view is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static HideAdsThreeMonthOfferBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Lookups stop at the first miss: if btn_buy_hide_banner and btn_cancel are found but
    // btn_contact_support is not, id keeps R.id.btn_contact_support and no later id is checked.
    missingId: {
      id = R.id.btn_buy_hide_banner;
      // findChildViewById searches only below rootView and returns null for a root that is not a
      // ViewGroup, so with such a root this first lookup already fails.
      Button btnBuyHideBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyHideBanner == null) {
        break missingId;
      }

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

      // This id is taken from a library's R class instead of the app's R; the lookup finds the
      // card only when that constant equals the id the layout gives it.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.iv_shopping_list_ad;
      ImageView ivShoppingListAd = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingListAd == null) {
        break missingId;
      }

      id = R.id.layout_1;
      ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_card_1;
      ConstraintLayout layoutCard1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard1 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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

      id = R.id.tv_duration_hide_banner;
      TextView tvDurationHideBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationHideBanner == null) {
        break missingId;
      }

      id = R.id.tv_offer_hide_banner;
      TextView tvOfferHideBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferHideBanner == null) {
        break missingId;
      }

      id = R.id.tv_price_hide_banner;
      TextView tvPriceHideBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHideBanner == null) {
        break missingId;
      }

      id = R.id.tv_title_hide_banner_ads;
      TextView tvTitleHideBannerAds = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHideBannerAds == null) {
        break missingId;
      }

      // rootView is passed on without a cast, because the field is a plain View.
      return new HideAdsThreeMonthOfferBinding(rootView, btnBuyHideBanner, btnCancel,
          btnContactSupport, btnRestorePurchases, cardView, guideline1, ivShoppingListAd, layout1,
          layoutCard1, progressBar, sceneSubscriptionHideBannerAdsFirstTvBelowButton2,
          sceneSubscriptionHideBannerAdsFirstTvBelowButton3,
          sceneSubscriptionHideBannerAdsFirstTvBelowButton4, tvDurationHideBanner,
          tvOfferHideBanner, tvPriceHideBanner, tvTitleHideBannerAds);
    }
    // getResourceName gives package:type/entry text, so in the example above the message ends in
    // id/btn_contact_support.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
