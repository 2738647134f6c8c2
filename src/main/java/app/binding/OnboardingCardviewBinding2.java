/*
 * Inflates onboarding_cardview_22, whose root is itself a LottieAnimationView, and wraps it; no
 * child lookup happens, so rootView and frgOnboarding2Lottie are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

public final class OnboardingCardviewBinding2 implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView frgOnboarding2Lottie;

  private OnboardingCardviewBinding2(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView frgOnboarding2Lottie) {
    this.rootView = rootView;
    this.frgOnboarding2Lottie = frgOnboarding2Lottie;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCardviewBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardviewBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_cardview_22, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardviewBinding2 bind(@NonNull View rootView) {
    // The explicit check throws with the message rootView, since a null would otherwise pass both
    // casts and end up stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the animation view, so this field is a cast of the root; a root of any
    // other type throws ClassCastException here.
    LottieAnimationView frgOnboarding2Lottie = (LottieAnimationView) rootView;

    return new OnboardingCardviewBinding2((LottieAnimationView) rootView, frgOnboarding2Lottie);
  }
}
