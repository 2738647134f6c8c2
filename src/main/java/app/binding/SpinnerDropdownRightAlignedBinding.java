/*
 * Binds a spinner dropdown row whose whole layout is a single TextView. inflate builds it and bind
 * casts the root, so getRoot and the text field return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

public final class SpinnerDropdownRightAlignedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private SpinnerDropdownRightAlignedBinding(@NonNull TextView rootView,
      @NonNull TextView rowSpinnerTv) {
    this.rootView = rootView;
    this.text = rowSpinnerTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownRightAlignedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownRightAlignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; with attachToParent true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.row_spinner_dropdown_right_aligned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownRightAlignedBinding bind(@NonNull View rootView) {
    // Rejects a null view explicitly even though the parameter is annotated non-null, because such
    // annotations are not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView rowSpinnertv = (TextView) rootView;

    return new SpinnerDropdownRightAlignedBinding((TextView) rootView, rowSpinnertv);
  }
}
