/*
 * Binds frg_hide_ads_for_subscribers: a ConstraintLayout root with two MaterialButtons and a
 * LottieAnimationView. inflate creates the tree, and bind resolves btn_back,
 * btn_go_to_subscriptions and lottie in that order, throwing a NullPointerException for the first
 * one not found. Otherwise the constructor stores all three as public final fields for the caller
 * to wire up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class HideAdsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnGoToSubscriptions;

  /**
   * Filled from the id lottie; the field name differs from that id.
   */
  @NonNull
  public final LottieAnimationView lottieAnimation;

  /**
   * The last parameter, lottie, is stored as lottieAnimation; instances only come from bind, so
   * all three view fields are non-null.
   */
  private HideAdsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnGoToSubscriptions,
      @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGoToSubscriptions = btnGoToSubscriptions;
    this.lottieAnimation = lottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HideAdsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideAdsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_hide_ads_for_subscribers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HideAdsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        id = R.id.btn_back;
        break missingId;
      }
      // The two buttons have separate ids; if both were missing, only btn_back would be named,
      // because its check runs first and breaks out of the block.
      MaterialButton btnGoToSubscriptions = ViewBindings.findChildViewById(rootView, R.id.btn_go_to_subscriptions);
      if (btnGoToSubscriptions == null) {
        id = R.id.btn_go_to_subscriptions;
        break missingId;
      }
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, R.id.lottie);
      if (lottieAnimation == null) {
        id = R.id.lottie;
        break missingId;
      }
      return new HideAdsFragmentBinding((ConstraintLayout) rootView, btnBack,
          btnGoToSubscriptions, lottieAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
