/*
 * Exposes a MaterialButton and two TextViews of one layout, held under a ConstraintLayout root, as
 * typed fields. Both inflate overloads lead into bind. bind finds btn, tv_location and tv_title in
 * that order and builds the holder, or throws naming the first missing ID. The holder stores
 * references only and changes none of the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;

public final class OfferistaTitleLocationCtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so the layout's btn view must be one, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton btn;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTitle;

  private OfferistaTitleLocationCtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btn, @NonNull TextView tvLocation, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btn = btn;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferistaTitleLocationCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferistaTitleLocationCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_offerista_title_and_location_and_cta, parent, false);
    // Requires a non-null parent when attachToParent is true; addView places the root after
    // parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferistaTitleLocationCtaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn;
      MaterialButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new OfferistaTitleLocationCtaBinding((ConstraintLayout) rootView, btn, tvLocation,
          tvTitle);
    }
    // id here is that of the lookup that broke out of the block, so the message points at the view
    // to add or rename in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
