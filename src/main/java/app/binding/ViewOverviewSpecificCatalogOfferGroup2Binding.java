/*
 * Binds view_overview_specific_catalog_offer_group_2: a ConstraintLayout with two buttons,
 * btn_manual and btn_to_offers, and two text views, tv and tv_emoji. inflate produces the tree,
 * and bind resolves the four children in the order the fields are declared. It fails with a
 * NullPointerException naming the first id not found. The constraintLayout field is not a child
 * but the root itself, cast once and stored alongside rootView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class ViewOverviewSpecificCatalogOfferGroup2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnManual;

  @NonNull
  public final Button btnToOffers;

  /**
   * This is the same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvEmoji;

  private ViewOverviewSpecificCatalogOfferGroup2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnManual, @NonNull Button btnToOffers,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tv, @NonNull TextView tvEmoji) {
    this.rootView = rootView;
    this.btnManual = btnManual;
    this.btnToOffers = btnToOffers;
    this.constraintLayout = constraintLayout;
    this.tv = tv;
    this.tvEmoji = tvEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferGroup2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferGroup2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives the ConstraintLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.view_overview_specific_catalog_offer_group_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferGroup2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.btn_manual;
      Button btnManual = ViewBindings.findChildViewById(rootView, R.id.btn_manual);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btn_to_offers;
      Button btnToOffers = ViewBindings.findChildViewById(rootView, R.id.btn_to_offers);
      if (btnToOffers == null) {
        break missingId;
      }

      // The root cast sits between the button lookups and the text lookups, so a wrong root type
      // surfaces as ClassCastException only after both buttons are found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // The id here is just R.id.tv, so a missing view gives an error message ending in id/tv.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, R.id.tv_emoji);
      if (tvEmoji == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as constraintLayout.
      return new ViewOverviewSpecificCatalogOfferGroup2Binding((ConstraintLayout) rootView, btnManual,
          btnToOffers, constraintLayout, tv, tvEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
