/*
 * Binds row_spinner_dropdown, whose root is itself a TextView, so no child lookup is needed. bind
 * only checks for null and casts, exposing the same TextView through both getRoot and
 * rowSpinnerTv.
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

public final class RowSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView rowSpinnerTv;

  private RowSpinnerDropdownBinding(@NonNull TextView rootView, @NonNull TextView rowSpinnerTv) {
    this.rootView = rootView;
    this.rowSpinnerTv = rowSpinnerTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSpinnerDropdownBinding bind(@NonNull View rootView) {
    // With no children there is no id to report, so a null root is reported by name instead of
    // through the missing-id message used by lookup-based binds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException, and the same cast object
    // is passed twice to the constructor.
    TextView rowSpinnerTv = (TextView) rootView;

    return new RowSpinnerDropdownBinding((TextView) rootView, rowSpinnerTv);
  }
}
