/*
 * Binds the onboarding_cardview_13 layout: a LinearLayout root holding a large picture, a corner
 * icon, a title, a description and an optional guideline. inflate builds the view tree and hands
 * it to bind, which fetches each child by its onboarding_cardview_3_ id. The four image and text
 * views are required, while the guideline may be absent and is then left null. The first required
 * view that is not found aborts with a NullPointerException carrying its resource name.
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

public final class OnboardingCardview13Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nullable because bind stores the guideline lookup result without checking it, so callers must
   * test this field before using it.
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

  private OnboardingCardview13Binding(
      @NonNull LinearLayout rootView,
      @Nullable Guideline onboardingCardview3Guideline,
      @NonNull ImageView onboardingCardview3IvBigPicture,
      @NonNull ImageView onboardingCardview3IvDescriptiveIconInCorner,
      @NonNull TextView onboardingCardview3TvDescription, @NonNull TextView onboardingCardview3TvTitle) {
    this.rootView = rootView;
    this.guideline = onboardingCardview3Guideline;
    this.ivBigPicture = onboardingCardview3IvBigPicture;
    this.ivDescriptiveIconInCorner = onboardingCardview3IvDescriptiveIconInCorner;
    this.tvDescription = onboardingCardview3TvDescription;
    this.tvTitle = onboardingCardview3TvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardview13Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview13Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that bind gets the layout root itself. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.onboarding_cardview_13, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview13Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // No id is recorded and no null check is made for the guideline, so its absence never
      // reaches the error path.
      Guideline onboardingCardview3Guideline = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_3_guideline);
      // The lookups run in this order: big picture, corner icon, description, title. If several
      // views are missing, only the first one in this order is reported.
      id = R.id.onboarding_cardview_3_iv_big_picture;
      ImageView onboardingCardview3IvBigPicture = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_3_iv_big_picture);
      if (onboardingCardview3IvBigPicture == null) {
        break missingId;
      }
      id = R.id.onboarding_cardview_3_iv_descriptive_icon_in_corner;
      ImageView onboardingCardview3IvDescriptiveIconInCorner = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_3_iv_descriptive_icon_in_corner);
      if (onboardingCardview3IvDescriptiveIconInCorner == null) {
        break missingId;
      }
      id = R.id.onboarding_cardview_3_tv_description;
      TextView onboardingCardview3TvDescription = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_3_tv_description);
      if (onboardingCardview3TvDescription == null) {
        break missingId;
      }
      id = R.id.onboarding_cardview_3_tv_title;
      TextView onboardingCardview3TvTitle = ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_3_tv_title);
      if (onboardingCardview3TvTitle == null) {
        break missingId;
      }
      // The root is cast straight to LinearLayout, so a layout with a different root type fails
      // with ClassCastException.
      return new OnboardingCardview13Binding((LinearLayout) rootView, onboardingCardview3Guideline,
          onboardingCardview3IvBigPicture, onboardingCardview3IvDescriptiveIconInCorner,
          onboardingCardview3TvDescription, onboardingCardview3TvTitle);
    }
    // id still holds the lookup that failed. For example, a missing title yields a message ending
    // in id/onboarding_cardview_3_tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
