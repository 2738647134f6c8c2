/*
 * Gives typed access to a group rooted in a ConstraintLayout that shows a text, an emoji text and
 * two buttons. inflate builds the view and passes it to bind, which finds the buttons and texts by
 * ID, stopping at the first one missing, and reuses the root itself as contentLayout.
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

public final class OverviewCatalogOfferGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final Button toOffersButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView emojiText;

  private OverviewCatalogOfferGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnManual, @NonNull Button btnToOffers,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView tv, @NonNull TextView tvEmoji) {
    this.rootView = rootView;
    this.manualButton = btnManual;
    this.toOffersButton = btnToOffers;
    this.contentLayout = contentLayout;
    this.text = tv;
    this.emojiText = tvEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewCatalogOfferGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewCatalogOfferGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout parameters without adding
    // the view; a true attachToParent with a null parent fails in addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_overview_specific_catalog_offer_group_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewCatalogOfferGroupBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out here with id still set to the missing view's ID, which the
    // code after the block turns into the exception message.
    missingId: {
      id = R.id.btn_manual;
      Button btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btn_to_offers;
      Button btnToOffers = ViewBindings.findChildViewById(rootView, id);
      if (btnToOffers == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so contentLayout and rootView are the same object;
      // a root that is not a ConstraintLayout throws ClassCastException here, after both buttons
      // have already been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      return new OverviewCatalogOfferGroupBinding((ConstraintLayout) rootView, btnManual,
          btnToOffers, contentLayout, tv, tvEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
