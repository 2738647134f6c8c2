/*
 * Binds a layout rooted in a LinearLayout to two required buttons, an inner ConstraintLayout and a
 * text view, all found below the root by ID. The inflate overloads create the layout and hand it
 * to bind. bind checks the four IDs in order and either returns a holder with all four non-null or
 * throws a NullPointerException naming the first ID it did not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class OverviewNoGpsGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGps;

  @NonNull
  public final Button btnManual;

  /**
   * An inner ConstraintLayout found by ID below the root, distinct from the LinearLayout returned
   * by getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView textView;

  private OverviewNoGpsGroupBinding(@NonNull LinearLayout rootView, @NonNull Button btnGps,
      @NonNull Button btnManual, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.btnGps = btnGps;
    this.btnManual = btnManual;
    this.constraintLayout = constraintLayout;
    this.textView = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewNoGpsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewNoGpsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root. When attachToParent is
    // true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.view_overview_specific_catalog_offer_no_gps_group_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewNoGpsGroupBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_gps;
      Button btnGps = ViewBindings.findChildViewById(rootView, id);
      if (btnGps == null) {
        break missingId;
      }

      id = R.id.btn_manual;
      Button btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Generic ID names such as tv and constraint_layout are resolved only within this root, so
      // the same names in other layouts do not clash.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new OverviewNoGpsGroupBinding((LinearLayout) rootView, btnGps, btnManual,
          constraintLayout, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
