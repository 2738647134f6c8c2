/*
 * Gives typed access to the four required views of the frg_onboarding_3 layout, one of which is an
 * included sub-layout with its own binding. inflate inflates the layout and hands the root to
 * bind. bind looks up each view in a fixed order, stops at the first one missing and throws, so a
 * returned object always holds every view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class Onboarding3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardviewNotification;

  @NonNull
  public final TextView frgOnboarding3CardviewTv;

  /**
   * Binding of the included layout, built from the include's root view rather than holding that
   * view directly.
   */
  @NonNull
  public final Include10Binding include10;

  @NonNull
  public final LottieAnimationView lottie;

  private Onboarding3Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardviewNotification, @NonNull TextView frgOnboarding3CardviewTv,
      @NonNull Include10Binding include10, @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.cardviewNotification = cardviewNotification;
    this.frgOnboarding3CardviewTv = frgOnboarding3CardviewTv;
    this.include10 = include10;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Onboarding3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Onboarding3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new root, not the parent; a given parent still
    // supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.frg_onboarding_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Onboarding3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is overwritten before each lookup. If the card and its text view are found but the
    // include is not, id still holds include_10 when control breaks out, and the message names
    // that view.
    missingId: {
      id = R.id.cardview_notification;
      MaterialCardView cardviewNotification = ViewBindings.findChildViewById(rootView, id);
      if (cardviewNotification == null) {
        break missingId;
      }

      id = R.id.frg_onboarding_3_cardview_tv;
      TextView frgOnboarding3CardviewTv = ViewBindings.findChildViewById(rootView, id);
      if (frgOnboarding3CardviewTv == null) {
        break missingId;
      }

      id = R.id.include_10;
      View include10 = ViewBindings.findChildViewById(rootView, id);
      if (include10 == null) {
        break missingId;
      }
      // The include is looked up as a plain View and wrapped only after the null check, so
      // Include10Binding.bind never receives null here.
      Include10Binding binding_include10 = Include10Binding.bind(include10);

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      return new Onboarding3Binding((ConstraintLayout) rootView, cardviewNotification,
          frgOnboarding3CardviewTv, binding_include10, lottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
