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

/**
 * View binding of fragment_hide_ads_sale_content.xml, the trial offer's banners, price and buttons.
 */
public final class FragmentHideAdsSaleContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView banner1;

  @NonNull
  public final TextView banner2;

  @NonNull
  public final TextView banner3;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView ctaText;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button restoreButton;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final Button backButton;

  private FragmentHideAdsSaleContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView banner1,
      @NonNull TextView banner2,
      @NonNull TextView banner3,
      @NonNull TextView priceText,
      @NonNull TextView ctaText,
      @NonNull Button continueButton,
      @NonNull Button restoreButton,
      @NonNull Button helpButton,
      @NonNull Button backButton) {
    this.rootView = rootView;
    this.banner1 = banner1;
    this.banner2 = banner2;
    this.banner3 = banner3;
    this.priceText = priceText;
    this.ctaText = ctaText;
    this.continueButton = continueButton;
    this.restoreButton = restoreButton;
    this.helpButton = helpButton;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHideAdsSaleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHideAdsSaleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hide_ads_sale_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHideAdsSaleContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_1;
      TextView banner1 = ViewBindings.findChildViewById(rootView, id);
      if (banner1 == null) {
        break missingId;
      }

      id = R.id.banner_2;
      TextView banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      id = R.id.banner_3;
      TextView banner3 = ViewBindings.findChildViewById(rootView, id);
      if (banner3 == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.cta_text;
      TextView ctaText = ViewBindings.findChildViewById(rootView, id);
      if (ctaText == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      Button restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      return new FragmentHideAdsSaleContentBinding((LinearLayout) rootView, banner1, banner2, banner3, priceText, ctaText, continueButton, restoreButton, helpButton, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
