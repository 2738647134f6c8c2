/*
 * Keeps typed references to the sixteen views of the view_weather_loading layout: a card, its
 * ConstraintLayout, a divider, an icon, two linear layouts, a shimmer container and nine text
 * views. inflate reads the layout and passes the tree to bind, which looks up each id in a fixed
 * order and throws on the first absent one. So an instance exists only when all sixteen views were
 * found. The root is stored as a plain View with no cast, so any root type in the layout is
 * accepted.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.zmaticoo.sdk.R;

public final class WeatherLoadingBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so getRoot returns a View and callers that need
   * layout methods must cast it themselves.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Filled from the view with id constraing_layout, which does not match this field's name letter
   * for letter; search for that id when editing the layout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialDivider divider;

  /**
   * Holds the view with id iv_current_icon.
   */
  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final LinearLayout linLayoutPoweredByWeatherapi;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvCelsius;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvCurrentTemperature;

  @NonNull
  public final TextView tvFahrenheit;

  @NonNull
  public final TextView tvInTheNextHour;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPoweredbyWeatherapi;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalPrecipitation;

  /**
   * Takes the root plus sixteen views, in the same order bind looks them up. Adding a view means
   * adding a field, a parameter here, an assignment below and a lookup step in bind, all in
   * matching order.
   */
  private WeatherLoadingBinding(@NonNull View rootView, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout constraingLayout, @NonNull MaterialDivider divider,
      @NonNull ImageView ivCurrentIcon, @NonNull LinearLayout linLayout,
      @NonNull LinearLayout linLayoutPoweredByWeatherapi,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvCelsius,
      @NonNull TextView tvCurrent, @NonNull TextView tvCurrentTemperature,
      @NonNull TextView tvFahrenheit, @NonNull TextView tvInTheNextHour,
      @NonNull TextView tvLocation, @NonNull TextView tvPoweredbyWeatherapi,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalPrecipitation) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraingLayout;
    this.divider = divider;
    this.currentIcon = ivCurrentIcon;
    this.linLayout = linLayout;
    this.linLayoutPoweredByWeatherapi = linLayoutPoweredByWeatherapi;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvCelsius = tvCelsius;
    this.tvCurrent = tvCurrent;
    this.tvCurrentTemperature = tvCurrentTemperature;
    this.tvFahrenheit = tvFahrenheit;
    this.tvInTheNextHour = tvInTheNextHour;
    this.tvLocation = tvLocation;
    this.tvPoweredbyWeatherapi = tvPoweredbyWeatherapi;
    this.tvTitle = tvTitle;
    this.tvTotalPrecipitation = tvTotalPrecipitation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is written with the app's full package because this file imports an R class from
    // another package. Inflating detached and calling addView below means bind sees the same root
    // either way. attachToParent true needs a non-null parent.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_weather_loading,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This first id is read through the imported R class; every later lookup names the app's R
      // in full.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Each step sets id before its lookup, so a break leaves the block holding the id of the
      // view just missed. For example, with tv_location and tv_title both absent, the message
      // names tv_location because it is checked first.
      id = com.TelvoNia.Einkaufen5.R.id.constraing_layout;
      ConstraintLayout constraingLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_current_icon;
      ImageView ivCurrentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentIcon == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout_powered_by_weatherapi;
      LinearLayout linLayoutPoweredByWeatherapi = ViewBindings.findChildViewById(rootView, id);
      if (linLayoutPoweredByWeatherapi == null) {
        break missingId;
      }

      // The shimmer container must exist like every other view here; a null result throws just as
      // it would for a text view.
      id = com.TelvoNia.Einkaufen5.R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_celsius;
      TextView tvCelsius = ViewBindings.findChildViewById(rootView, id);
      if (tvCelsius == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_current_temperature;
      TextView tvCurrentTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTemperature == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_fahrenheit;
      TextView tvFahrenheit = ViewBindings.findChildViewById(rootView, id);
      if (tvFahrenheit == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_in_the_next_hour;
      TextView tvInTheNextHour = ViewBindings.findChildViewById(rootView, id);
      if (tvInTheNextHour == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_poweredby_weatherapi;
      TextView tvPoweredbyWeatherapi = ViewBindings.findChildViewById(rootView, id);
      if (tvPoweredbyWeatherapi == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup: reaching the return below means all sixteen views were found.
      id = com.TelvoNia.Einkaufen5.R.id.tv_total_precipitation;
      TextView tvTotalPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrecipitation == null) {
        break missingId;
      }

      // rootView goes in uncast, so building the holder cannot throw ClassCastException whatever
      // the root type.
      return new WeatherLoadingBinding(rootView, cardView, constraingLayout, divider, ivCurrentIcon,
          linLayout, linLayoutPoweredByWeatherapi, shimmerViewContainer, tvCelsius, tvCurrent,
          tvCurrentTemperature, tvFahrenheit, tvInTheNextHour, tvLocation, tvPoweredbyWeatherapi,
          tvTitle, tvTotalPrecipitation);
    }
    // Turns the int id into its "package:type/entry" name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
