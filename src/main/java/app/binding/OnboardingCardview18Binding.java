/*
 * Binds an onboarding card layout with a LinearLayout root to typed fields for a guideline, a
 * large picture, a corner icon, a description and a title. bind resolves the children by id. Four
 * of them are required, and a missing one aborts with a NullPointerException naming its id. The
 * guideline is fetched without a check and may stay null, as its @Nullable field shows. inflate
 * creates the tree and routes it through bind.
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

public final class OnboardingCardview18Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is null whenever the guideline id is absent from the tree, so callers must check it
   * before use.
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

  private OnboardingCardview18Binding(@NonNull LinearLayout rootView,
      @Nullable Guideline onboardingCardview8Guideline, @NonNull ImageView onboardingCardview8IvBigPicture,
      @NonNull ImageView onboardingCardview8IvDescriptiveIconInCorner,
      @NonNull TextView onboardingCardview8TvDescription, @NonNull TextView onboardingCardview8TvTitle) {
    this.rootView = rootView;
    this.guideline = onboardingCardview8Guideline;
    this.bigPicture = onboardingCardview8IvBigPicture;
    this.descriptiveIcon = onboardingCardview8IvDescriptiveIconInCorner;
    this.description = onboardingCardview8TvDescription;
    this.title = onboardingCardview8TvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardview18Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview18Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached during inflation, so the returned view
    // is the layout root that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.onboarding_cardview_18, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview18Binding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // The guideline lookup never assigns id, so its absence can never be what the error reports;
    // only the picture, icon and text lookups can end the block.
    missingId: {
      // The guideline is optional and may be null.
      Guideline onboardingCardview8Guideline = ViewBindings.findChildViewById(rootView,
          R.id.onboarding_cardview_8_guideline);

      // From here each required lookup stores its id first, so a failed check on, say, the
      // description view throws with that view's resource name.
      id = R.id.onboarding_cardview_8_iv_big_picture;
      ImageView onboardingCardview8IvBigPicture = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview8IvBigPicture == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_8_iv_descriptive_icon_in_corner;
      ImageView onboardingCardview8IvDescriptiveIconInCorner = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview8IvDescriptiveIconInCorner == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_8_tv_description;
      TextView onboardingCardview8TvDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview8TvDescription == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_8_tv_title;
      TextView onboardingCardview8TvTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview8TvTitle == null) {
        break missingId;
      }

      // The guideline is passed on as found, possibly null; the root must be a LinearLayout or the
      // cast throws.
      return new OnboardingCardview18Binding((LinearLayout) rootView, onboardingCardview8Guideline,
          onboardingCardview8IvBigPicture, onboardingCardview8IvDescriptiveIconInCorner,
          onboardingCardview8TvDescription, onboardingCardview8TvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
