/*
 * Binds an offer-group view whose root is a ConstraintLayout holding two buttons and three text
 * views. bind finds each child by id in order. For contentLayout it uses the root itself instead
 * of a lookup, so contentLayout and getRoot return the same object. A missing child makes bind
 * throw a NullPointerException naming its id, and inflate feeds a freshly inflated layout into
 * bind.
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

public final class ViewOverviewSpecificCatalogOfferGroup4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final Button offersButton;

  /**
   * This is not a separate child view: bind fills it with the root, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView emojiText;

  @NonNull
  public final TextView sloganText;

  private ViewOverviewSpecificCatalogOfferGroup4Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnManual, @NonNull Button btnToOffers,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tv, @NonNull TextView tvEmoji,
      @NonNull TextView tvSlogan) {
    this.root = rootView;
    this.manualButton = btnManual;
    this.offersButton = btnToOffers;
    this.contentLayout = constraintLayout;
    this.text = tv;
    this.emojiText = tvEmoji;
    this.sloganText = tvSlogan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferGroup4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferGroup4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. Passing attachToParent as
    // true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_overview_specific_catalog_offer_group_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewSpecificCatalogOfferGroup4Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      Button btnManual = ViewBindings.findChildViewById(rootView, R.id.btn_manual);
      if (btnManual == null) {
        id = R.id.btn_manual;
        break missingId;
      }

      Button btnToOffers = ViewBindings.findChildViewById(rootView, R.id.btn_to_offers);
      if (btnToOffers == null) {
        id = R.id.btn_to_offers;
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a ConstraintLayout therefore
      // throws a ClassCastException only after both buttons were found, and a missing button is
      // reported first.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }

      TextView tvEmoji = ViewBindings.findChildViewById(rootView, R.id.tv_emoji);
      if (tvEmoji == null) {
        id = R.id.tv_emoji;
        break missingId;
      }

      TextView tvSlogan = ViewBindings.findChildViewById(rootView, R.id.tv_slogan);
      if (tvSlogan == null) {
        id = R.id.tv_slogan;
        break missingId;
      }

      // The same cast root goes into both the root field and contentLayout.
      return new ViewOverviewSpecificCatalogOfferGroup4Binding((ConstraintLayout) rootView, btnManual,
          btnToOffers, constraintLayout, tv, tvEmoji, tvSlogan);
    }
    // Resolves the id of the first missing view into a resource name for the message. For example,
    // the message names btn_to_offers when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
