/*
 * Binds a row layout that consists of a single TextView and nothing else, so the root and
 * spinnerText refer to the same object.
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

public final class RowSpinnerMultiLineBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView spinnerText;

  private RowSpinnerMultiLineBinding(@NonNull TextView rootView, @NonNull TextView rowSpinnerTv) {
    this.root = rootView;
    this.spinnerText = rowSpinnerTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static RowSpinnerMultiLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSpinnerMultiLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_spinner_multi_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSpinnerMultiLineBinding bind(@NonNull View rootView) {
    // A null rootView is rejected with a NullPointerException whose message is just the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup by id because the root itself is the text view. A root of another type
    // throws a ClassCastException here.
    TextView rowSpinnerTv = (TextView) rootView;

    return new RowSpinnerMultiLineBinding((TextView) rootView, rowSpinnerTv);
  }
}
