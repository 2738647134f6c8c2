/*
 * Binds the terms-of-service onboarding card: a LinearLayout root holding a guideline, a title
 * text, an options button and a yes button. The inflate overloads build the layout and delegate to
 * bind. bind resolves the four children in a fixed order and either constructs the binding or
 * throws, naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class OnboardingTosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required here, so a layout without the guideline makes bind throw rather than leave this field
   * null.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button optionsButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button yesButton;

  /**
   * Parameters map onto the shorter field names by position. The options and yes buttons are both
   * Buttons, so swapping them in bind would compile but wire the wrong action.
   */
  private OnboardingTosBinding(@NonNull LinearLayout rootView, @NonNull Guideline guideline,
      @NonNull Button onboardingCardview19TosTvOptions, @NonNull TextView onboardingCardview19TosTvTitle,
      @NonNull Button onboardingCardview19TosTvYes) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.optionsButton = onboardingCardview19TosTvOptions;
    this.titleText = onboardingCardview19TosTvTitle;
    this.yesButton = onboardingCardview19TosTvYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingTosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingTosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_cardview_19_tos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingTosBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress. A break therefore carries the missing
    // view's ID down to the exception.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_19_tos_tv_options;
      Button onboardingCardview19TosTvOptions = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview19TosTvOptions == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_19_tos_tv_title;
      TextView onboardingCardview19TosTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview19TosTvTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_19_tos_tv_yes;
      Button onboardingCardview19TosTvYes = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview19TosTvYes == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new OnboardingTosBinding((LinearLayout) rootView, guideline,
          onboardingCardview19TosTvOptions, onboardingCardview19TosTvTitle,
          onboardingCardview19TosTvYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
