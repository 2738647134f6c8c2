/*
 * Binds onboarding_cardview_12 to a LinearLayout root with two images, two texts and an optional
 * guideline. bind fetches the guideline outside the checked block, so its absence is tolerated. It
 * then requires the four remaining views in order and throws a NullPointerException naming the
 * first one missing. Callers must null-check guideline before use; the other fields are never null
 * once the binding exists.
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

public final class OnboardingCardview12Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields this one is nullable: it stays null when the inflated layout has no
   * view with this id.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ImageView ivBigPicture;

  @NonNull
  public final ImageView ivDescriptiveIconInCorner;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters carry the onboarding_cardview_2 prefix of their ids, while the fields drop it;
   * for example, onboardingCardview2TvTitle is stored as tvTitle.
   */
  private OnboardingCardview12Binding(@NonNull LinearLayout rootView,
      @Nullable Guideline onboardingCardview2Guideline,
      @NonNull ImageView onboardingCardview2IvBigPicture,
      @NonNull ImageView onboardingCardview2IvDescriptiveIconInCorner,
      @NonNull TextView onboardingCardview2TvDescription,
      @NonNull TextView onboardingCardview2TvTitle) {
    this.rootView = rootView;
    this.guideline = onboardingCardview2Guideline;
    this.ivBigPicture = onboardingCardview2IvBigPicture;
    this.ivDescriptiveIconInCorner = onboardingCardview2IvDescriptiveIconInCorner;
    this.tvDescription = onboardingCardview2TvDescription;
    this.tvTitle = onboardingCardview2TvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardview12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is onboarding_cardview_12, yet the ids looked up in bind use the
    // onboarding_cardview_2 prefix; both names must stay in step with the XML.
    View root = inflater.inflate(R.layout.onboarding_cardview_12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview12Binding bind(@NonNull View rootView) {
    // The guideline is optional in this layout, so it may be null
    Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_2_guideline);

    int id;
    missingId: {
      // From here on, a missing view aborts binding; the guideline lookup above has already run,
      // so its result is simply discarded in that case.
      ImageView ivBigPicture = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_2_iv_big_picture);
      if (ivBigPicture == null) {
        id = R.id.onboarding_cardview_2_iv_big_picture;
        break missingId;
      }
      ImageView ivDescriptiveIconInCorner = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_2_iv_descriptive_icon_in_corner);
      if (ivDescriptiveIconInCorner == null) {
        id = R.id.onboarding_cardview_2_iv_descriptive_icon_in_corner;
        break missingId;
      }
      TextView tvDescription = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_2_tv_description);
      if (tvDescription == null) {
        id = R.id.onboarding_cardview_2_tv_description;
        break missingId;
      }
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_2_tv_title);
      if (tvTitle == null) {
        id = R.id.onboarding_cardview_2_tv_title;
        break missingId;
      }
      // guideline may still be null at this point, which the constructor accepts.
      return new OnboardingCardview12Binding((LinearLayout) rootView, guideline, ivBigPicture,
          ivDescriptiveIconInCorner, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
