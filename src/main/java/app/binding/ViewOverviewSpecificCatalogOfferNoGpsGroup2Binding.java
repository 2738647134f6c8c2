/*
 * Binds a prompt view with two buttons, gpsButton and manualButton, a title text and an emoji
 * text, under a ConstraintLayout root that is also exposed as rootLayout. Inflating the layout or
 * supplying a root both end in bind. Bind checks the two buttons, then the two texts, and throws a
 * NullPointerException naming the first missing ID.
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

public final class ViewOverviewSpecificCatalogOfferNoGpsGroup2Binding implements ViewBinding {
  /**
   * Same object as rootLayout; bind fills both fields from the one root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gpsButton;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView emojiView;

  /**
   * Only bind calls this, with every view already found.
   */
  private ViewOverviewSpecificCatalogOfferNoGpsGroup2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGps, @NonNull Button btnManual,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tv,
      @NonNull TextView tvEmoji) {
    this.rootView = rootView;
    this.gpsButton = btnGps;
    this.manualButton = btnManual;
    this.rootLayout = constraintLayout;
    this.titleView = tv;
    this.emojiView = tvEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferNoGpsGroup2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferNoGpsGroup2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_overview_specific_catalog_offer_no_gps_group_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferNoGpsGroup2Binding bind(@NonNull View rootView) {
    // Set before each lookup, so it still holds the failed ID after a break.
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

      // The root cast falls after the button checks, so a root that is not a ConstraintLayout
      // throws ClassCastException only when both buttons were found.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      return new ViewOverviewSpecificCatalogOfferNoGpsGroup2Binding((ConstraintLayout) rootView,
          btnGps, btnManual, constraintLayout, tv, tvEmoji);
    }
    // Reached only through a break; the resource name makes the message point at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
