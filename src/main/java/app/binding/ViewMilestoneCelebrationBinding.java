/*
 * Binds view_milestone_celebration, a FrameLayout holding one Lottie animation view, so callers
 * get that view already typed. bind looks up R.id.lottie and throws a NullPointerException naming
 * that id when it is missing. Otherwise it casts the root to FrameLayout and returns the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

public final class ViewMilestoneCelebrationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view under R.id.lottie must be a LottieAnimationView or a subclass of it, otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottie;

  private ViewMilestoneCelebrationBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMilestoneCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMilestoneCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the FrameLayout root reaches bind. It is added to
    // parent afterwards only on request.
    View root = inflater.inflate(R.layout.view_milestone_celebration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMilestoneCelebrationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // With only one lookup the labeled block has a single break, but it still keeps the error
    // reporting in one place after the block.
    missingId: {
      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, R.id.lottie);
      if (lottie == null) {
        break missingId;
      }

      return new ViewMilestoneCelebrationBinding((FrameLayout) rootView, lottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
