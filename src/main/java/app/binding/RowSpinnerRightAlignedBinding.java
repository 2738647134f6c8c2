/*
 * Wraps a layout whose root view is itself a TextView, so no child lookup is needed. The inflate
 * overloads create that layout and pass its root to bind, which checks for null and casts.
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

public final class RowSpinnerRightAlignedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerText;

  private RowSpinnerRightAlignedBinding(@NonNull TextView rootView,
      @NonNull TextView rowSpinnerTv) {
    this.rootView = rootView;
    this.spinnerText = rowSpinnerTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSpinnerRightAlignedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSpinnerRightAlignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_spinner_right_aligned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSpinnerRightAlignedBinding bind(@NonNull View rootView) {
    // This check takes the place of the usual missing-ID search. With no children to find, a null
    // root is the only case reported, by a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the spinner text view.
    TextView rowSpinnerTv = (TextView) rootView;

    // getRoot and spinnerText therefore return the same object. A root that is not a TextView
    // fails the cast with ClassCastException.
    return new RowSpinnerRightAlignedBinding((TextView) rootView, rowSpinnerTv);
  }
}
