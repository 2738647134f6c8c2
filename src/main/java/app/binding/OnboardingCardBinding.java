/*
 * Binds the onboarding_cardview_11 layout, which has a LinearLayout root, to typed fields for two
 * ImageViews, two TextViews and an optional Guideline. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up the guideline without checking it, then checks the four
 * other views in order and throws for the first one that is absent. The guideline field can
 * therefore be null in a valid binding, while the four other fields are non-null once construction
 * succeeds.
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

public final class OnboardingCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nullable because bind stores whatever the lookup returns, so a root without this guideline
   * still binds and callers must test the field before use.
   */
  @Nullable
  public final Guideline onboardingCardview1Guideline;

  @NonNull
  public final ImageView onboardingCardview1IvBigPicture;

  @NonNull
  public final ImageView onboardingCardview1IvDescriptiveIconInCorner;

  @NonNull
  public final TextView onboardingCardview1TvDescription;

  @NonNull
  public final TextView onboardingCardview1TvTitle;

  private OnboardingCardBinding(@NonNull LinearLayout rootView,
      @Nullable Guideline onboardingCardview1Guideline,
      @NonNull ImageView onboardingCardview1IvBigPicture,
      @NonNull ImageView onboardingCardview1IvDescriptiveIconInCorner,
      @NonNull TextView onboardingCardview1TvDescription,
      @NonNull TextView onboardingCardview1TvTitle) {
    this.rootView = rootView;
    this.onboardingCardview1Guideline = onboardingCardview1Guideline;
    this.onboardingCardview1IvBigPicture = onboardingCardview1IvBigPicture;
    this.onboardingCardview1IvDescriptiveIconInCorner = onboardingCardview1IvDescriptiveIconInCorner;
    this.onboardingCardview1TvDescription = onboardingCardview1TvDescription;
    this.onboardingCardview1TvTitle = onboardingCardview1TvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from it
    // without adding the view.
    View root = inflater.inflate(R.layout.onboarding_cardview_11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Looked up before the required views and without assigning id, so its absence neither stops
      // the binding nor appears in an error message.
      Guideline onboardingCardview1Guideline = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_1_guideline);
      id = R.id.onboarding_cardview_1_iv_big_picture;
      ImageView onboardingCardview1IvBigPicture = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview1IvBigPicture == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_1_iv_descriptive_icon_in_corner;
      ImageView onboardingCardview1IvDescriptiveIconInCorner = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview1IvDescriptiveIconInCorner == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_1_tv_description;
      TextView onboardingCardview1TvDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview1TvDescription == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_1_tv_title;
      TextView onboardingCardview1TvTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview1TvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another type throws
      // ClassCastException after all lookups have succeeded.
      return new OnboardingCardBinding((LinearLayout) rootView, onboardingCardview1Guideline,
          onboardingCardview1IvBigPicture, onboardingCardview1IvDescriptiveIconInCorner,
          onboardingCardview1TvDescription, onboardingCardview1TvTitle);
    }
    // Only the four required ids can reach this line, since id is never set to the guideline's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
