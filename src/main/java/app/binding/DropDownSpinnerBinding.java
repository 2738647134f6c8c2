/*
 * Wraps a layout whose top element is itself the spinner, so no child lookup is done. bind casts
 * the root and stores that one object as both the root and the spinner field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding for a layout.
 */
public final class DropDownSpinnerBinding implements ViewBinding {
  @NonNull
  private final Spinner root;

  @NonNull
  public final Spinner spinner;

  private DropDownSpinnerBinding(@NonNull Spinner rootView, @NonNull Spinner includeSpinnerDropDown) {
    this.root = rootView;
    this.spinner = includeSpinnerDropDown;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return root;
  }

  @NonNull
  public static DropDownSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the spinner itself rather than the parent, which bind
    // then casts.
    View root = inflater.inflate(R.layout.include_spinner_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownSpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a Spinner. The same object is passed for both
    // constructor arguments, so getRoot() and spinner refer to one view.
    Spinner spinner = (Spinner) rootView;

    return new DropDownSpinnerBinding(spinner, spinner);
  }
}
