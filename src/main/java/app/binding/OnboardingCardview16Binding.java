/*
 * Binds the onboarding_cardview_16 layout: a LinearLayout root with a large picture, a corner
 * icon, a description, a title, and a guideline that may be absent. bind looks up the five ids in
 * order. Only the two image views and two text views are required: a missing one throws, while a
 * missing guideline just leaves the guideline field null. The view ids all carry the
 * onboarding_cardview_6 prefix, although the layout file is onboarding_cardview_16.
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

public final class OnboardingCardview16Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nullable because bind stores whatever the lookup returns without checking it, so callers must
   * test for null before using it.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView bigPicture;

  @NonNull
  public final ImageView descriptiveIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * The parameter names follow the ids. bigPicture, descriptiveIcon, description and title hold
   * the iv_big_picture, iv_descriptive_icon_in_corner, tv_description and tv_title views.
   */
  private OnboardingCardview16Binding(@NonNull LinearLayout rootView, @Nullable Guideline guideline,
      @NonNull ImageView onboardingCardview6IvBigPicture,
      @NonNull ImageView onboardingCardview6IvDescriptiveIconInCorner,
      @NonNull TextView onboardingCardview6TvDescription,
      @NonNull TextView onboardingCardview6TvTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.bigPicture = onboardingCardview6IvBigPicture;
    this.descriptiveIcon = onboardingCardview6IvDescriptiveIconInCorner;
    this.description = onboardingCardview6TvDescription;
    this.title = onboardingCardview6TvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardview16Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview16Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_cardview_16, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview16Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing;
    // the guideline is optional.
    int id;
    missingId: {
      id = R.id.onboarding_cardview_6_guideline;
      // No null check here. Because id is overwritten on the next step, a missing guideline never
      // appears in the error message.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      // From here on each view is required, and a break reports the id set just before it.
      id = R.id.onboarding_cardview_6_iv_big_picture;
      ImageView bigPicture = ViewBindings.findChildViewById(rootView, id);
      if (bigPicture == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_6_iv_descriptive_icon_in_corner;
      ImageView descriptiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (descriptiveIcon == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_6_tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_6_tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new OnboardingCardview16Binding((LinearLayout) rootView, guideline, bigPicture,
          descriptiveIcon, description, title);
    }
    // Resolves the id of the missing view to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
