/*
 * Inflates toast_bright_green_checkmark and holds only its LinearLayout root; bind resolves no
 * child views, so binding can fail only on a null or non-LinearLayout root.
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

public final class ToastBrightGreenCheckmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ToastBrightGreenCheckmarkBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBrightGreenCheckmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBrightGreenCheckmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_bright_green_checkmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBrightGreenCheckmarkBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message rootView, since the cast below would let null through
    // unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ToastBrightGreenCheckmarkBinding((LinearLayout) rootView);
  }
}
