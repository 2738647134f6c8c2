/*
 * Binds the view_weather_error layout, exposing a card, a ConstraintLayout, a LinearLayout and a
 * title TextView found under its root. The root is kept as a plain View, so bind accepts any root
 * type without a cast. inflate forwards the new tree to bind, which looks up the four children in
 * order and throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class ViewWeatherErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView titleView;

  /**
   * Parameter names follow the layout ids constraing_layout, lin_layout and tv_title, while the
   * fields use constraintLayout, linearLayout and titleView.
   */
  private ViewWeatherErrorBinding(@NonNull View rootView, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout constraingLayout, @NonNull LinearLayout linLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraingLayout;
    this.linearLayout = linLayout;
    this.titleView = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is named through the fully qualified R class rather than the imported
    // one; attachToParent true again requires a non-null parent.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_weather_error,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // The card id is read from the imported R class, whereas the next three ids use the fully
      // qualified R class, so a failure is reported through whichever class supplied that id.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.constraing_layout;
      ConstraintLayout constraingLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed uncast, so unlike the ScrollView and LinearLayout bindings this one
      // cannot throw ClassCastException.
      return new ViewWeatherErrorBinding(rootView, cardView, constraingLayout, linLayout, tvTitle);
    }
    // Reached only on break, with id holding the failed lookup. For example, if the card and
    // constraing_layout were found but lin_layout was not, id is R.id.lin_layout and tv_title is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
