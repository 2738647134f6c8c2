/*
 * Gives typed access to a constraint-layout view holding a close button and a Lottie animation
 * view. inflate builds the layout and hands it to bind. bind checks the button first and then the
 * animation, throwing on the first missing view with its id named. An object is created only when
 * both are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * A view binding for a layout.
 */
public final class OverviewHappyNewYearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LottieAnimationView animation;

  private OverviewHappyNewYearBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClose, @NonNull LottieAnimationView lottie) {
    this.root = rootView;
    this.closeButton = btnClose;
    this.animation = lottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OverviewHappyNewYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewHappyNewYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root as the inflated layout rather than the parent. The view is added to
    // the parent by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_overview_shopping_list_happy_new_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewHappyNewYearBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The button is checked first, so if both views are absent the message names btn_close.
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
      return new OverviewHappyNewYearBinding((ConstraintLayout) rootView, btnClose, lottie);
    }
    // id holds the id of the failed lookup. A missing animation view, for example, gives a message
    // ending in ":id/lottie".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
