/*
 * Binds an error view for a weekly tip, made of a card, constraint and linear layouts, an image
 * and a title, to typed fields. Inflation goes through bind, which looks up five children in order
 * and throws with the first missing id's resource name. The root is kept as a plain View and never
 * cast. Ids are read from two R classes: the imported one and the app's, named in full.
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

public final class ViewTipOfTheWeekErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final TextView titleTv;

  private ViewTipOfTheWeekErrorBinding(@NonNull View rootView,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView errorImage, @NonNull LinearLayout linLayout, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraintLayout;
    this.errorImage = errorImage;
    this.linLayout = linLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTipOfTheWeekErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipOfTheWeekErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified app R, not the imported R.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_tip_of_the_week_error,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTipOfTheWeekErrorBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The card id comes from the imported R class. Every other id and the layout here are
      // qualified with the app package's R.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The resource is named constraing_layout, and the error message shows that spelling.
      id = com.TelvoNia.Einkaufen5.R.id.constraing_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_error;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // No cast is applied to the root, so any view class is accepted.
      return new ViewTipOfTheWeekErrorBinding(rootView, cardView, constraintLayout, errorImage,
          linLayout, titleTv);
    }
    // Resources.getResourceName throws NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
