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
 * View binding of fragment_hide_ads_sale.xml, the hide-ads offer with a free trial period (FrgHideAdsSaleTrialPeriod).
 */
public final class FragmentHideAdsSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingOverlay;

  @NonNull
  public final FragmentHideAdsSaleContentBinding content;

  private FragmentHideAdsSaleBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingOverlay,
      @NonNull FragmentHideAdsSaleContentBinding content) {
    this.rootView = rootView;
    this.loadingOverlay = loadingOverlay;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHideAdsSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHideAdsSaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hide_ads_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHideAdsSaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_overlay;
      ProgressBar loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      FragmentHideAdsSaleContentBinding content = FragmentHideAdsSaleContentBinding.bind(contentView);

      return new FragmentHideAdsSaleBinding((LinearLayout) rootView, loadingOverlay, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
