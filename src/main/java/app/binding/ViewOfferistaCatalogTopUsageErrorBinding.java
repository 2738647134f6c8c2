/*
 * Binds an error view made of a card, two constraint layouts, an error image, a linear layout, a
 * title and three description texts. Unlike the other bindings, its root is kept as a plain View
 * and never cast, so any root view type is accepted. inflate hands the inflated root to bind,
 * which resolves nine children in order and throws with the name of the first one that is absent.
 * Resource ids come from two R classes: the imported one and the app's own, which is written fully
 * qualified.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class ViewOfferistaCatalogTopUsageErrorBinding implements ViewBinding {
  /**
   * Declared as View, so getRoot returns whatever root the layout has.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayoutTop;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription2;

  @NonNull
  public final TextView tvDescription3;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters constraingLayout and constraingLayoutTop are stored in constraintLayout and
   * constraintLayoutTop, matching the constraing_layout and constraing_layout_top ids looked up in
   * bind.
   */
  private ViewOfferistaCatalogTopUsageErrorBinding(@NonNull View rootView,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout constraingLayout,
      @NonNull ConstraintLayout constraingLayoutTop, @NonNull ImageView ivError,
      @NonNull LinearLayout linLayout, @NonNull TextView tvDescription1,
      @NonNull TextView tvDescription2, @NonNull TextView tvDescription3,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraingLayout;
    this.constraintLayoutTop = constraingLayoutTop;
    this.ivError = ivError;
    this.linLayout = linLayout;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvDescription3 = tvDescription3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfferistaCatalogTopUsageErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfferistaCatalogTopUsageErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is referenced through the app's fully qualified R because the imported R is a
    // different class. attachToRoot false means bind receives the layout root itself.
    View root = inflater.inflate(
        com.TelvoNia.Einkaufen5.R.layout.view_offerista_catalog_top_usage_error, parent,
        false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfferistaCatalogTopUsageErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    // id is set before each findChildViewById call, so after a break it names the absent view.
    // Checks run from card_view to tv_title, and only the first failure is reported.
    missingId: {
      // card_view resolves through the imported R class, while the ids that follow use the app's
      // R.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.constraing_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.constraing_layout_top;
      ConstraintLayout constraintLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTop == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_description_1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_description_2;
      TextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_description_3;
      TextView tvDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription3 == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // No cast is applied to rootView, so once all nine lookups succeed this return cannot fail
      // on the root's type.
      return new ViewOfferistaCatalogTopUsageErrorBinding(rootView, cardView, constraintLayout,
          constraintLayoutTop, ivError, linLayout, tvDescription1, tvDescription2, tvDescription3,
          tvTitle);
    }
    // getResourceName receives whichever R class supplied the failing id, resolving it through the
    // root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
