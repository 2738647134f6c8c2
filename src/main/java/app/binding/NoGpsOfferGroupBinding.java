/*
 * Gives typed access to the no-GPS offer group: a GPS button, a manual button, and main, emoji and
 * slogan text views inside a ConstraintLayout root. inflate builds the layout and calls bind. bind
 * checks each required child in order and reports the first missing ID by its resource name.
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

public final class NoGpsOfferGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gpsButton;

  @NonNull
  public final Button manualButton;

  /**
   * Refers to the same object as the root. bind fills it with the cast root rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView emojiText;

  @NonNull
  public final TextView sloganText;

  private NoGpsOfferGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGps,
      @NonNull Button btnManual, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView tv, @NonNull TextView tvEmoji, @NonNull TextView tvSlogan) {
    this.rootView = rootView;
    this.gpsButton = btnGps;
    this.manualButton = btnManual;
    this.innerLayout = constraintLayout;
    this.tvText = tv;
    this.emojiText = tvEmoji;
    this.sloganText = tvSlogan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoGpsOfferGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoGpsOfferGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens separately and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_overview_specific_catalog_offer_no_gps_group_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoGpsOfferGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the view that was not
    // found.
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

      // The root fills this slot directly, since findChildViewById searches only below the root
      // and would not return the root itself. id is not touched here, so a later break still
      // reports the ID that actually failed.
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

      id = R.id.tv_slogan;
      TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      // Both the root field and innerLayout receive the same cast root. A non-ConstraintLayout
      // root throws ClassCastException when it is cast.
      return new NoGpsOfferGroupBinding((ConstraintLayout) rootView, btnGps, btnManual,
          constraintLayout, tv, tvEmoji, tvSlogan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
