/*
 * Binds a layout with a ConstraintLayout root to two buttons, two text views, and the root itself
 * exposed again as contentLayout. inflate creates the tree and calls bind. bind looks up four
 * children by id and throws a NullPointerException naming the first one missing.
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

public final class ViewOverviewSpecificCatalogOfferNoGpsGroup3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button gpsButton;

  @NonNull
  public final Button manualButton;

  /**
   * This is the same object as getRoot, because bind fills it from the root view and not from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView emojiText;

  private ViewOverviewSpecificCatalogOfferNoGpsGroup3Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGps, @NonNull Button btnManual, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView tv, @NonNull TextView tvEmoji) {
    this.root = rootView;
    this.gpsButton = btnGps;
    this.manualButton = btnManual;
    this.contentLayout = constraintLayout;
    this.titleText = tv;
    this.emojiText = tvEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferNoGpsGroup3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferNoGpsGroup3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the layout params; the root is added to it only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_overview_specific_catalog_offer_no_gps_group_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferNoGpsGroup3Binding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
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

      // This step does no lookup, so id keeps btn_manual's value; a root that is not a
      // ConstraintLayout throws ClassCastException at this cast, before the text views are
      // checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // With both buttons found but tv absent, id becomes R.id.tv and the message names that
      // resource, even if tv_emoji is absent too.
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

      return new ViewOverviewSpecificCatalogOfferNoGpsGroup3Binding((ConstraintLayout) rootView,
          btnGps, btnManual, constraintLayout, tv, tvEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
