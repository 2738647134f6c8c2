/*
 * Binds a layout whose root is itself a FloatingActionButton; the single field barcodeFab and
 * getRoot both return that same view. bind performs no child lookups, so it fails only on a null
 * or wrongly typed root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ViewFabBarcodeBinding implements ViewBinding {
  @NonNull
  private final FloatingActionButton rootView;

  @NonNull
  public final FloatingActionButton barcodeFab;

  private ViewFabBarcodeBinding(@NonNull FloatingActionButton rootView,
      @NonNull FloatingActionButton barcodeFab) {
    this.rootView = rootView;
    this.barcodeFab = barcodeFab;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFabBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent for the addView call.
   */
  @NonNull
  public static ViewFabBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_fab_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFabBarcodeBinding bind(@NonNull View rootView) {
    // With no child search to fail, this explicit check is the only NullPointerException bind
    // raises.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FloatingActionButton barcodeFab = (FloatingActionButton) rootView;

    return new ViewFabBarcodeBinding((FloatingActionButton) rootView, barcodeFab);
  }
}
