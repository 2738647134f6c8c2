package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding of fragment_hide_ads_subscription.xml, the yearly and monthly subscriptions of the hide-ads offer, its three rotating banners and its buttons.
 */
public final class FragmentHideAdsSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerFirst;

  @NonNull
  public final TextView bannerSecond;

  @NonNull
  public final TextView bannerThird;

  @NonNull
  public final MaterialCardView cardYearly;

  @NonNull
  public final TextView textYearlyTitle;

  @NonNull
  public final TextView textYearlyPrice;

  @NonNull
  public final TextView textYearlyTotalPrice;

  @NonNull
  public final ImageView checkYearly;

  @NonNull
  public final MaterialCardView cardMonthly;

  @NonNull
  public final TextView textMonthlyTitle;

  @NonNull
  public final TextView textMonthlyPrice;

  @NonNull
  public final ImageView checkMonthly;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final Button buttonRestorePurchase;

  @NonNull
  public final Button buttonContact;

  @NonNull
  public final Button buttonBack;

  private FragmentHideAdsSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bannerFirst,
      @NonNull TextView bannerSecond,
      @NonNull TextView bannerThird,
      @NonNull MaterialCardView cardYearly,
      @NonNull TextView textYearlyTitle,
      @NonNull TextView textYearlyPrice,
      @NonNull TextView textYearlyTotalPrice,
      @NonNull ImageView checkYearly,
      @NonNull MaterialCardView cardMonthly,
      @NonNull TextView textMonthlyTitle,
      @NonNull TextView textMonthlyPrice,
      @NonNull ImageView checkMonthly,
      @NonNull Button buttonContinue,
      @NonNull Button buttonRestorePurchase,
      @NonNull Button buttonContact,
      @NonNull Button buttonBack) {
    this.rootView = rootView;
    this.bannerFirst = bannerFirst;
    this.bannerSecond = bannerSecond;
    this.bannerThird = bannerThird;
    this.cardYearly = cardYearly;
    this.textYearlyTitle = textYearlyTitle;
    this.textYearlyPrice = textYearlyPrice;
    this.textYearlyTotalPrice = textYearlyTotalPrice;
    this.checkYearly = checkYearly;
    this.cardMonthly = cardMonthly;
    this.textMonthlyTitle = textMonthlyTitle;
    this.textMonthlyPrice = textMonthlyPrice;
    this.checkMonthly = checkMonthly;
    this.buttonContinue = buttonContinue;
    this.buttonRestorePurchase = buttonRestorePurchase;
    this.buttonContact = buttonContact;
    this.buttonBack = buttonBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHideAdsSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHideAdsSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hide_ads_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHideAdsSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_first;
      TextView bannerFirst = ViewBindings.findChildViewById(rootView, id);
      if (bannerFirst == null) {
        break missingId;
      }

      id = R.id.banner_second;
      TextView bannerSecond = ViewBindings.findChildViewById(rootView, id);
      if (bannerSecond == null) {
        break missingId;
      }

      id = R.id.banner_third;
      TextView bannerThird = ViewBindings.findChildViewById(rootView, id);
      if (bannerThird == null) {
        break missingId;
      }

      id = R.id.card_yearly;
      MaterialCardView cardYearly = ViewBindings.findChildViewById(rootView, id);
      if (cardYearly == null) {
        break missingId;
      }

      id = R.id.text_yearly_title;
      TextView textYearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textYearlyTitle == null) {
        break missingId;
      }

      id = R.id.text_yearly_price;
      TextView textYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (textYearlyPrice == null) {
        break missingId;
      }

      id = R.id.text_yearly_total_price;
      TextView textYearlyTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textYearlyTotalPrice == null) {
        break missingId;
      }

      id = R.id.check_yearly;
      ImageView checkYearly = ViewBindings.findChildViewById(rootView, id);
      if (checkYearly == null) {
        break missingId;
      }

      id = R.id.card_monthly;
      MaterialCardView cardMonthly = ViewBindings.findChildViewById(rootView, id);
      if (cardMonthly == null) {
        break missingId;
      }

      id = R.id.text_monthly_title;
      TextView textMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.text_monthly_price;
      TextView textMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (textMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.check_monthly;
      ImageView checkMonthly = ViewBindings.findChildViewById(rootView, id);
      if (checkMonthly == null) {
        break missingId;
      }

      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.button_restore_purchase;
      Button buttonRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestorePurchase == null) {
        break missingId;
      }

      id = R.id.button_contact;
      Button buttonContact = ViewBindings.findChildViewById(rootView, id);
      if (buttonContact == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      return new FragmentHideAdsSubscriptionBinding((LinearLayout) rootView, bannerFirst, bannerSecond, bannerThird, cardYearly, textYearlyTitle, textYearlyPrice, textYearlyTotalPrice, checkYearly, cardMonthly, textMonthlyTitle, textMonthlyPrice, checkMonthly, buttonContinue, buttonRestorePurchase, buttonContact, buttonBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
