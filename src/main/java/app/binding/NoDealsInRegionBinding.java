/*
 * Wraps an inflated layout whose root is itself a LinearLayout. inflate builds the view and hands
 * it to bind, which casts the root and stores it twice, once as the root and once as the public
 * layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

public final class NoDealsInRegionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private NoDealsInRegionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowCatalogsPreviewShowAllRootLayout) {
    this.rootView = rootView;
    this.layout = rowCatalogsPreviewShowAllRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDealsInRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDealsInRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, the parent only supplies layout parameters, and attaching happens
    // separately below; a true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_no_deals_in_this_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoDealsInRegionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a LinearLayout.
    LinearLayout layoutNoDealsInThisRegion = (LinearLayout) rootView;

    return new NoDealsInRegionBinding((LinearLayout) rootView, layoutNoDealsInThisRegion);
  }
}
