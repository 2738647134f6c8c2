/*
 * Binds the onboarding_cardview_15 layout, whose root is a LinearLayout, to final fields for two
 * images, two texts and a guideline. inflate passes the inflated root to bind. bind first tries to
 * find the guideline, which may be null, then looks up the four required children in order and
 * throws on the first one missing. The constructor's parameter names differ from the field names,
 * so the mapping in the constructor body is what links each id to its field.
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

public final class OnboardingCardview15Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bigPictureImage;

  @NonNull
  public final ImageView cornerIconImage;

  @NonNull
  public final TextView descriptionText;

  /**
   * May be null; code using the guideline must check for null before using it.
   */
  @Nullable
  public final Guideline onboardingGuideline;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters map to fields as follows: guideline to onboardingGuideline, big picture to
   * bigPictureImage, corner icon to cornerIconImage, description to descriptionText, and title to
   * titleText.
   */
  private OnboardingCardview15Binding(@NonNull LinearLayout rootView,
      @Nullable Guideline onboardingCardview5Guideline,
      @NonNull ImageView onboardingCardview5IvBigPicture,
      @NonNull ImageView onboardingCardview5IvDescriptiveIconInCorner,
      @NonNull TextView onboardingCardview5TvDescription,
      @NonNull TextView onboardingCardview5TvTitle) {
    this.rootView = rootView;
    this.onboardingGuideline = onboardingCardview5Guideline;
    this.bigPictureImage = onboardingCardview5IvBigPicture;
    this.cornerIconImage = onboardingCardview5IvDescriptiveIconInCorner;
    this.descriptionText = onboardingCardview5TvDescription;
    this.titleText = onboardingCardview5TvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardview15Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview15Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching, when requested, is done with addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_cardview_15, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview15Binding bind(@NonNull View rootView) {
    // The guideline is optional and may be absent in some layout variants.
    Guideline onboardingCardview5Guideline = ViewBindings.findChildViewById(rootView,
        R.id.onboarding_cardview_5_guideline);
    // id is set before each lookup so the error names the first missing view.
    int id;
    // Only these four children can trigger the throw. The guideline lookup sits outside this
    // block, so its absence is never reported.
    missingId: {
      id = R.id.onboarding_cardview_5_iv_big_picture;
      ImageView onboardingCardview5IvBigPicture = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview5IvBigPicture == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_5_iv_descriptive_icon_in_corner;
      ImageView onboardingCardview5IvDescriptiveIconInCorner = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview5IvDescriptiveIconInCorner == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_5_tv_description;
      TextView onboardingCardview5TvDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview5TvDescription == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_5_tv_title;
      TextView onboardingCardview5TvTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview5TvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A null guideline is passed through unchanged into
      // the nullable field.
      return new OnboardingCardview15Binding((LinearLayout) rootView, onboardingCardview5Guideline,
          onboardingCardview5IvBigPicture, onboardingCardview5IvDescriptiveIconInCorner,
          onboardingCardview5TvDescription, onboardingCardview5TvTitle);
    }
    // Resolves the id of whichever of the four required lookups failed first into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
