/*
 * Binds the weather view layout, a card with fifteen required child views, among them a divider,
 * two linear layouts, an image and several text views. The inflate overloads inflate view_weather
 * and hand it to bind, which checks each child by id in a fixed order and builds the binding only
 * when all are present. Unlike the other bindings here, the root is kept as a plain View with no
 * cast, so bind does not constrain the root's class.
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
import com.google.android.material.divider.MaterialDivider;
import com.zmaticoo.sdk.R;

public final class WeatherViewBinding implements ViewBinding {
  /**
   * Declared as View rather than a layout class, so getRoot() returns exactly the view given to
   * bind, whatever its type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout poweredByWeatherapiLayout;

  @NonNull
  public final TextView celsius;

  @NonNull
  public final TextView current;

  @NonNull
  public final TextView currentTemperature;

  @NonNull
  public final TextView fahrenheit;

  @NonNull
  public final TextView nextHour;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView poweredByWeatherapi;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalPrecipitation;

  /**
   * Every argument is stored unchanged; bind is the only caller, and it passes only views it has
   * already checked for null.
   */
  private WeatherViewBinding(@NonNull View rootView, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialDivider divider,
      @NonNull ImageView currentIcon, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout poweredByWeatherapiLayout, @NonNull TextView celsius,
      @NonNull TextView current, @NonNull TextView currentTemperature,
      @NonNull TextView fahrenheit, @NonNull TextView nextHour, @NonNull TextView location,
      @NonNull TextView poweredByWeatherapi, @NonNull TextView title,
      @NonNull TextView totalPrecipitation) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.currentIcon = currentIcon;
    this.linearLayout = linearLayout;
    this.poweredByWeatherapiLayout = poweredByWeatherapiLayout;
    this.celsius = celsius;
    this.current = current;
    this.currentTemperature = currentTemperature;
    this.fahrenheit = fahrenheit;
    this.nextHour = nextHour;
    this.location = location;
    this.poweredByWeatherapi = poweredByWeatherapi;
    this.title = title;
    this.totalPrecipitation = totalPrecipitation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is named through the fully qualified R class; the parent only supplies
    // layout params, and the view joins it only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherViewBinding bind(@NonNull View rootView) {
    // id is rewritten before every lookup, so when a break leaves the block it still holds the id
    // of the view that was not found.
    int id;
    missingId: {
      // The card view is looked up first, so if the layout lacks it, none of the other fourteen
      // lookups run.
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

      id = com.TelvoNia.Einkaufen5.R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_current_icon;
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout_powered_by_weatherapi;
      LinearLayout poweredByWeatherapiLayout = ViewBindings.findChildViewById(rootView, id);
      if (poweredByWeatherapiLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_celsius;
      TextView celsius = ViewBindings.findChildViewById(rootView, id);
      if (celsius == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_current;
      // Like every other child, this one is searched below the root:
      // ViewBindings.findChildViewById looks only through the root's children and returns null if
      // the root is not a ViewGroup.
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_current_temperature;
      TextView currentTemperature = ViewBindings.findChildViewById(rootView, id);
      if (currentTemperature == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_fahrenheit;
      TextView fahrenheit = ViewBindings.findChildViewById(rootView, id);
      if (fahrenheit == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_in_the_next_hour;
      TextView nextHour = ViewBindings.findChildViewById(rootView, id);
      if (nextHour == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_poweredby_weatherapi;
      TextView poweredByWeatherapi = ViewBindings.findChildViewById(rootView, id);
      if (poweredByWeatherapi == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last check: passing it means all fifteen lookups returned non-null views.
      id = com.TelvoNia.Einkaufen5.R.id.tv_total_precipitation;
      TextView totalPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (totalPrecipitation == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order;
      // swapping two views of the same type, such as two TextViews, would compile but bind the
      // wrong widgets.
      return new WeatherViewBinding(rootView, cardView, constraintLayout, divider, currentIcon,
          linearLayout, poweredByWeatherapiLayout, celsius, current, currentTemperature, fahrenheit,
          nextHour, location, poweredByWeatherapi, title, totalPrecipitation);
    }
    // Worked case: if every view up to tv_location is present but tv_location itself is missing,
    // id equals its id here, and the NullPointerException message ends with that resource's full
    // name; views checked after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
