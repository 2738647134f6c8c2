/*
 * Binds the frg_price_trend layout: a CoordinatorLayout root holding a LineChart from the
 * MPAndroidChart library, a RecyclerView and a MaterialToolbar. Both inflate overloads inflate the
 * root unattached and pass it to bind. bind resolves the three ids in order and returns a binding
 * only when all of them exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.MaterialToolbar;

public final class PriceTrendBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The LineChart goes through the same generic lookup as the platform views, so the element with
   * id chart must be that chart class or the assignment throws ClassCastException.
   */
  @NonNull
  public final LineChart chart;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final MaterialToolbar toolbar;

  private PriceTrendBinding(@NonNull CoordinatorLayout rootView, @NonNull LineChart chart,
      @NonNull RecyclerView rv, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.chart = chart;
    this.rv = rv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_price_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceTrendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // EditItemManagementBinding binds the same R.id.toolbar as ViewToolbarDoneDiscard. This
      // lookup runs only under this root, so here the id must resolve to a MaterialToolbar.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PriceTrendBinding((CoordinatorLayout) rootView, chart, rv, toolbar);
    }
    // Reached only after one of the three breaks, with id holding whichever of the chart, rv or
    // toolbar ids failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
