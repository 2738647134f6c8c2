/*
 * Binds the views of a two-card onboarding layout whose root is a LinearLayout: a guideline, plus
 * an image, a corner icon, a description and a title for each of the two cards. Unlike the other
 * bindings, bind performs no checks and never throws for a missing view. A lookup that finds
 * nothing leaves its field null, so every public field is Nullable and callers must test a field
 * before using it. Both inflate overloads funnel into bind in the same way as the other bindings.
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

public final class OnboardingCardview17Binding implements ViewBinding {
  /**
   * The root; bind casts it to LinearLayout, so a root of another type fails with
   * ClassCastException when the binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the inflated layout has no view with the matching ID; nothing in this class checks
   * it.
   */
  @Nullable
  public final Guideline guideline7;

  @Nullable
  public final ImageView card7BigPicture;

  @Nullable
  public final ImageView card7CornerIcon;

  @Nullable
  public final TextView card7Description;

  @Nullable
  public final TextView card7Title;

  @Nullable
  public final ImageView card8BigPicture;

  @Nullable
  public final ImageView card8CornerIcon;

  @Nullable
  public final TextView card8Description;

  @Nullable
  public final TextView card8Title;

  /**
   * Accepts null for every view argument; only the root is declared NonNull.
   */
  private OnboardingCardview17Binding(@NonNull LinearLayout rootView,
      @Nullable Guideline onboardingCardview7Guideline,
      @Nullable ImageView onboardingCardview7IvBigPicture,
      @Nullable ImageView onboardingCardview7IvDescriptiveIconInCorner,
      @Nullable TextView onboardingCardview7TvDescription,
      @Nullable TextView onboardingCardview7TvTitle,
      @Nullable ImageView onboardingCardview8IvBigPicture,
      @Nullable ImageView onboardingCardview8IvDescriptiveIconInCorner,
      @Nullable TextView onboardingCardview8TvDescription,
      @Nullable TextView onboardingCardview8TvTitle) {
    this.rootView = rootView;
    this.guideline7 = onboardingCardview7Guideline;
    this.card7BigPicture = onboardingCardview7IvBigPicture;
    this.card7CornerIcon = onboardingCardview7IvDescriptiveIconInCorner;
    this.card7Description = onboardingCardview7TvDescription;
    this.card7Title = onboardingCardview7TvTitle;
    this.card8BigPicture = onboardingCardview8IvBigPicture;
    this.card8CornerIcon = onboardingCardview8IvDescriptiveIconInCorner;
    this.card8Description = onboardingCardview8TvDescription;
    this.card8Title = onboardingCardview8TvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static OnboardingCardview17Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview17Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false, so it supplies layout params while addView
    // below decides attachment; a null parent with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.onboarding_cardview_17, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview17Binding bind(@NonNull View rootView) {
    // All views are optional in this layout, so missing ones stay null.
    Guideline onboardingCardview7Guideline =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_7_guideline);
    ImageView onboardingCardview7IvBigPicture =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_7_iv_big_picture);
    ImageView onboardingCardview7IvDescriptiveIconInCorner =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_7_iv_descriptive_icon_in_corner);
    TextView onboardingCardview7TvDescription =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_7_tv_description);
    TextView onboardingCardview7TvTitle =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_7_tv_title);
    ImageView onboardingCardview8IvBigPicture =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_8_iv_big_picture);
    ImageView onboardingCardview8IvDescriptiveIconInCorner =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_8_iv_descriptive_icon_in_corner);
    TextView onboardingCardview8TvDescription =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_8_tv_description);
    TextView onboardingCardview8TvTitle =
        ViewBindings.findChildViewById(rootView, R.id.onboarding_cardview_8_tv_title);

    // The root is cast only here, after every lookup, so a wrong root type surfaces only once all
    // nine lookups have run.
    return new OnboardingCardview17Binding((LinearLayout) rootView, onboardingCardview7Guideline,
        onboardingCardview7IvBigPicture, onboardingCardview7IvDescriptiveIconInCorner,
        onboardingCardview7TvDescription, onboardingCardview7TvTitle,
        onboardingCardview8IvBigPicture, onboardingCardview8IvDescriptiveIconInCorner,
        onboardingCardview8TvDescription, onboardingCardview8TvTitle);
  }
}
