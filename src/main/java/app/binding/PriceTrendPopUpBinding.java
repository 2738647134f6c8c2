/*
 * Holds the root and the one text view of the price_trend_pop_up layout, so callers reach them
 * without lookups. Either inflate call inflates the layout and passes the root to bind, which
 * finds the text view, throws if it is absent and otherwise builds the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class PriceTrendPopUpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView priceTrendPopUpTv;

  private PriceTrendPopUpBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView priceTrendPopUpTv) {
    this.rootView = rootView;
    this.priceTrendPopUpTv = priceTrendPopUpTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceTrendPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceTrendPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params derived from the
    // parent, while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.price_trend_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceTrendPopUpBinding bind(@NonNull View rootView) {
    int id = R.id.price_trend_pop_up_tv;
    TextView priceTrendPopUpTv = ViewBindings.findChildViewById(rootView, id);
    if (priceTrendPopUpTv == null) {
      // getResourceName turns the numeric id into its package:type/entry name, so the exception
      // message is readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PriceTrendPopUpBinding((RelativeLayout) rootView, priceTrendPopUpTv);
  }
}
