package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;

/**
 * View binding of fragment_hide_ads.xml, the hide-ads offer (FrgHideAds): the subscription choice and the content area.
 */
public final class FragmentHideAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final FragmentHideAdsSubscriptionBinding layoutSubscription;

  private FragmentHideAdsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutContent,
      @NonNull FragmentHideAdsSubscriptionBinding layoutSubscription) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutSubscription = layoutSubscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHideAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHideAdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hide_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHideAdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_subscription;
      View layoutSubscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscriptionView == null) {
        break missingId;
      }
      FragmentHideAdsSubscriptionBinding layoutSubscription = FragmentHideAdsSubscriptionBinding.bind(layoutSubscriptionView);

      return new FragmentHideAdsBinding((LinearLayout) rootView, layoutContent, layoutSubscription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
