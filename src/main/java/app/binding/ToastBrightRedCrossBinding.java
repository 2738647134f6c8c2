/*
 * Binds the toast_bright_red_cross layout. The layout exposes no id'd children, so the binding
 * holds only its LinearLayout root. inflate builds the hierarchy and bind just checks and casts
 * the root.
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

/**
 * A view binding class for the XML layout toast_bright_red_cross.xml.
 */
public final class ToastBrightRedCrossBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ToastBrightRedCrossBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastBrightRedCrossBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastBrightRedCrossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.toast_bright_red_cross, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastBrightRedCrossBinding bind(@NonNull View rootView) {
    // Casting null never throws. Without this check, a null root would yield a binding whose
    // getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the top-level element is not a LinearLayout.
    return new ToastBrightRedCrossBinding((LinearLayout) rootView);
  }
}
