/*
 * Binds one onboarding card layout, exposing its images and text views plus an optional guideline,
 * under a LinearLayout root. The inflate overloads inflate onboarding_cardview_14 and pass the
 * result to bind. bind collects the required views in order and throws at the first one missing,
 * while the guideline may be absent and is then stored as null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class OnboardingCardview4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null whenever the inflated layout has no view with the guideline id, so callers must check it
   * before use.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView bigPicture;

  @NonNull
  public final ImageView descriptiveIcon;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  private OnboardingCardview4Binding(@NonNull LinearLayout rootView, @Nullable Guideline guideline,
      @NonNull ImageView bigPicture, @NonNull ImageView descriptiveIcon,
      @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.bigPicture = bigPicture;
    this.descriptiveIcon = descriptiveIcon;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardview4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the view is added after inflation and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_cardview_14, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The guideline is optional, so it is not checked for null
      id = R.id.onboarding_cardview_4_guideline;
      // Even when this lookup returns null, id is overwritten on the next line, so the guideline
      // can never be the id reported in the error.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.onboarding_cardview_4_iv_big_picture;
      ImageView bigPicture = ViewBindings.findChildViewById(rootView, id);
      if (bigPicture == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_4_iv_descriptive_icon_in_corner;
      ImageView descriptiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptiveIcon == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_4_tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_4_tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only the guideline may be null at this point, because the four other views passed the
      // checks above; a root that is not a LinearLayout fails on the cast.
      return new OnboardingCardview4Binding((LinearLayout) rootView, guideline, bigPicture,
          descriptiveIcon, descriptionText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
