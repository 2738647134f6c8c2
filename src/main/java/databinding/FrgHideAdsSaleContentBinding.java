package databinding;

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
 * View binding of frg_hide_ads_sale_content.xml, the sale's banners, introductory and regular price and buttons.
 */
public final class FrgHideAdsSaleContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerFirst;

  @NonNull
  public final TextView bannerSecond;

  @NonNull
  public final TextView bannerThird;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final TextView tvIntroPrice;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final Button btnInfo;

  private FrgHideAdsSaleContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bannerFirst,
      @NonNull TextView bannerSecond,
      @NonNull TextView bannerThird,
      @NonNull MaterialCardView firstCard,
      @NonNull TextView tvIntroPrice,
      @NonNull MaterialCardView secondCard,
      @NonNull TextView tvPrice,
      @NonNull Button btnContinue,
      @NonNull Button btnRestore,
      @NonNull Button btnInfo) {
    this.rootView = rootView;
    this.bannerFirst = bannerFirst;
    this.bannerSecond = bannerSecond;
    this.bannerThird = bannerThird;
    this.firstCard = firstCard;
    this.tvIntroPrice = tvIntroPrice;
    this.secondCard = secondCard;
    this.tvPrice = tvPrice;
    this.btnContinue = btnContinue;
    this.btnRestore = btnRestore;
    this.btnInfo = btnInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgHideAdsSaleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgHideAdsSaleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_hide_ads_sale_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgHideAdsSaleContentBinding bind(@NonNull View rootView) {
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

      id = R.id.first_card;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.tv_intro_price;
      TextView tvIntroPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroPrice == null) {
        break missingId;
      }

      id = R.id.second_card;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_info;
      Button btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      return new FrgHideAdsSaleContentBinding((LinearLayout) rootView, bannerFirst, bannerSecond, bannerThird, firstCard, tvIntroPrice, secondCard, tvPrice, btnContinue, btnRestore, btnInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
