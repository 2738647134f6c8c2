/*
 * Binds the dialog_price_qty_multiplier layout, a LinearLayout root holding a Slider and a
 * TextView, to final typed fields. inflate builds the view tree and hands its root to bind, which
 * looks up each child by id in a fixed order and throws on the first one it cannot find. A
 * finished binding holds only these view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.slider.Slider;

public final class DialogPriceQtyMultiplierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider priceQtyMultiplierSlider;

  @NonNull
  public final TextView valueTextView;

  private DialogPriceQtyMultiplierBinding(@NonNull LinearLayout rootView,
      @NonNull Slider dialogPriceQtyMultiplierSlider,
      @NonNull TextView dialogPriceQtyMultiplierTvValue) {
    this.rootView = rootView;
    this.priceQtyMultiplierSlider = dialogPriceQtyMultiplierSlider;
    this.valueTextView = dialogPriceQtyMultiplierTvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPriceQtyMultiplierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPriceQtyMultiplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; it is used only for layout params unless attachToParent is true,
    // and then it must not be null.
    View root = inflater.inflate(R.layout.dialog_price_qty_multiplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPriceQtyMultiplierBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block and skips the return. For example, if the slider is
    // found but the value text is not, id still holds R.id.dialog_price_qty_multiplier_tvValue
    // when control reaches the throw below.
    missingId: {
      id = R.id.dialog_price_qty_multiplier_slider;
      Slider dialogPriceQtyMultiplierSlider = ViewBindings.findChildViewById(rootView, id);
      if (dialogPriceQtyMultiplierSlider == null) {
        break missingId;
      }

      id = R.id.dialog_price_qty_multiplier_tvValue;
      TextView dialogPriceQtyMultiplierTvValue = ViewBindings.findChildViewById(rootView, id);
      if (dialogPriceQtyMultiplierTvValue == null) {
        break missingId;
      }

      // Both children were found, so only the root type can still fail: a root that is not a
      // LinearLayout throws ClassCastException here.
      return new DialogPriceQtyMultiplierBinding((LinearLayout) rootView,
          dialogPriceQtyMultiplierSlider, dialogPriceQtyMultiplierTvValue);
    }
    // The numeric id is turned into its resource name so the exception message names the view that
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
