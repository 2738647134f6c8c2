package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding of frg_hide_ads_sale_reduced_price_content.xml, the reduced-price offer's banners, prices and buttons.
 */
public final class FrgHideAdsSaleReducedPriceContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstBanner;

  @NonNull
  public final TextView secondBanner;

  @NonNull
  public final TextView thirdBanner;

  @NonNull
  public final MaterialCardView cardFirst;

  @NonNull
  public final TextView finitePriceText;

  @NonNull
  public final MaterialCardView cardSecond;

  @NonNull
  public final TextView infinitePriceText;

  @NonNull
  public final Button yearButton;

  @NonNull
  public final Button restoreButton;

  @NonNull
  public final Button feedbackButton;

  @NonNull
  public final Button backButton;

  private FrgHideAdsSaleReducedPriceContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstBanner,
      @NonNull TextView secondBanner,
      @NonNull TextView thirdBanner,
      @NonNull MaterialCardView cardFirst,
      @NonNull TextView finitePriceText,
      @NonNull MaterialCardView cardSecond,
      @NonNull TextView infinitePriceText,
      @NonNull Button yearButton,
      @NonNull Button restoreButton,
      @NonNull Button feedbackButton,
      @NonNull Button backButton) {
    this.rootView = rootView;
    this.firstBanner = firstBanner;
    this.secondBanner = secondBanner;
    this.thirdBanner = thirdBanner;
    this.cardFirst = cardFirst;
    this.finitePriceText = finitePriceText;
    this.cardSecond = cardSecond;
    this.infinitePriceText = infinitePriceText;
    this.yearButton = yearButton;
    this.restoreButton = restoreButton;
    this.feedbackButton = feedbackButton;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgHideAdsSaleReducedPriceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgHideAdsSaleReducedPriceContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_hide_ads_sale_reduced_price_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgHideAdsSaleReducedPriceContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_banner;
      TextView firstBanner = ViewBindings.findChildViewById(rootView, id);
      if (firstBanner == null) {
        break missingId;
      }

      id = R.id.second_banner;
      TextView secondBanner = ViewBindings.findChildViewById(rootView, id);
      if (secondBanner == null) {
        break missingId;
      }

      id = R.id.third_banner;
      TextView thirdBanner = ViewBindings.findChildViewById(rootView, id);
      if (thirdBanner == null) {
        break missingId;
      }

      id = R.id.card_first;
      MaterialCardView cardFirst = ViewBindings.findChildViewById(rootView, id);
      if (cardFirst == null) {
        break missingId;
      }

      id = R.id.finite_price_text;
      TextView finitePriceText = ViewBindings.findChildViewById(rootView, id);
      if (finitePriceText == null) {
        break missingId;
      }

      id = R.id.card_second;
      MaterialCardView cardSecond = ViewBindings.findChildViewById(rootView, id);
      if (cardSecond == null) {
        break missingId;
      }

      id = R.id.infinite_price_text;
      TextView infinitePriceText = ViewBindings.findChildViewById(rootView, id);
      if (infinitePriceText == null) {
        break missingId;
      }

      id = R.id.year_button;
      Button yearButton = ViewBindings.findChildViewById(rootView, id);
      if (yearButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      Button restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      Button feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      return new FrgHideAdsSaleReducedPriceContentBinding((LinearLayout) rootView, firstBanner, secondBanner, thirdBanner, cardFirst, finitePriceText, cardSecond, infinitePriceText, yearButton, restoreButton, feedbackButton, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
