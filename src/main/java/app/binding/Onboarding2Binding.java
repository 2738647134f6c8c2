/*
 * Binds the second onboarding page layout: a percentage text view, two ViewStub placeholders, and
 * an included card whose views get their own nested binding. The inflate methods build the tree
 * from the onboarding layout and call bind, which checks each id in turn. It binds the included
 * card through OnboardingCardview20Binding and only then builds the immutable holder. The first
 * missing id aborts with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class Onboarding2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView frgOnboarding2TvPercentage;

  /**
   * Holds the stub object itself; content behind the stub is not part of this binding and must be
   * inflated from the stub by the caller.
   */
  @NonNull
  public final ViewStub frgOnboarding2ViewStubFlags;

  /**
   * Nested binding for the included card, so its children are reached as fields of include10
   * rather than directly on this class.
   */
  @NonNull
  public final OnboardingCardview20Binding include10;

  @NonNull
  public final ViewStub viewStubLottieAnimation;

  private Onboarding2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView frgOnboarding2TvPercentage,
      @NonNull ViewStub frgOnboarding2ViewStubFlags,
      @NonNull OnboardingCardview20Binding include10,
      @NonNull ViewStub viewStubLottieAnimation) {
    this.rootView = rootView;
    this.frgOnboarding2TvPercentage = frgOnboarding2TvPercentage;
    this.frgOnboarding2ViewStubFlags = frgOnboarding2ViewStubFlags;
    this.include10 = include10;
    this.viewStubLottieAnimation = viewStubLottieAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Onboarding2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboarding2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_onboarding_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboarding2Binding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.frg_onboarding_2_tv_percentage;
      TextView frgOnboarding2TvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (frgOnboarding2TvPercentage == null) {
        break missingId;
      }

      id = R.id.frg_onboarding_2_view_stub_flags;
      ViewStub frgOnboarding2ViewStubFlags = ViewBindings.findChildViewById(rootView, id);
      if (frgOnboarding2ViewStubFlags == null) {
        break missingId;
      }

      id = R.id.include_10;
      View include10 = ViewBindings.findChildViewById(rootView, id);
      if (include10 == null) {
        break missingId;
      }
      // The included root is handed to the card's own bind; anything that call throws passes
      // straight out of this method, before the lottie stub is looked up.
      OnboardingCardview20Binding binding_include10 = OnboardingCardview20Binding.bind(include10);

      id = R.id.view_stub_lottie_animation;
      ViewStub viewStubLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (viewStubLottieAnimation == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new Onboarding2Binding((ConstraintLayout) rootView, frgOnboarding2TvPercentage,
          frgOnboarding2ViewStubFlags, binding_include10, viewStubLottieAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
