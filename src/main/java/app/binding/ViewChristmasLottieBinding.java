/*
 * Binds a layout holding a Lottie animation view and a text view to typed fields. Inflation always
 * passes through bind, which finds both children and throws with the missing id's resource name.
 * The root must be a ConstraintLayout.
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

public final class ViewChristmasLottieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Class comes from the Lottie library, which must be on the classpath for this binding to load.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView partTv;

  private ViewChristmasLottieBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottie, @NonNull TextView partTv) {
    this.rootView = rootView;
    this.lottie = lottie;
    this.partTv = partTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChristmasLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChristmasLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_christmas_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChristmasLottieBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      // The resource id is tv_part while the field is partTv; the error message uses the resource
      // name, so it reads tv_part.
      id = R.id.tv_part;
      TextView partTv = ViewBindings.findChildViewById(rootView, id);
      if (partTv == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed and throws ClassCastException for a root of
      // any other class.
      return new ViewChristmasLottieBinding((ConstraintLayout) rootView, lottie, partTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
