package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;

/**
 * View binding of frg_hide_ads_sale_reduced_price.xml, the hide-ads offer at a reduced first-year price (FrgHideAdsSaleReducedPrice).
 */
public final class FrgHideAdsSaleReducedPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrgHideAdsSaleReducedPriceContentBinding content;

  private FrgHideAdsSaleReducedPriceBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progress,
      @NonNull FrgHideAdsSaleReducedPriceContentBinding content) {
    this.rootView = rootView;
    this.progress = progress;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgHideAdsSaleReducedPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgHideAdsSaleReducedPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_hide_ads_sale_reduced_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgHideAdsSaleReducedPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      FrgHideAdsSaleReducedPriceContentBinding content = FrgHideAdsSaleReducedPriceContentBinding.bind(contentView);

      return new FrgHideAdsSaleReducedPriceBinding((LinearLayout) rootView, progress, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
