package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding of frg_watch_animations_in_full.xml, the Christmas animations in full (FrgWatchAnimationsInFull), then the rating question.
 */
public final class FrgWatchAnimationsInFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @Nullable
  public final ImageButton replayButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final Button rateYesButton;

  @NonNull
  public final Button rateNoButton;

  private FrgWatchAnimationsInFullBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView,
      @Nullable ImageButton replayButton,
      @NonNull TextView titleView,
      @NonNull TextView infoView,
      @NonNull Button rateYesButton,
      @NonNull Button rateNoButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.replayButton = replayButton;
    this.titleView = titleView;
    this.infoView = infoView;
    this.rateYesButton = rateYesButton;
    this.rateNoButton = rateNoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgWatchAnimationsInFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgWatchAnimationsInFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_watch_animations_in_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgWatchAnimationsInFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      ImageButton replayButton = ViewBindings.findChildViewById(rootView, R.id.replay_button);

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.rate_yes_button;
      Button rateYesButton = ViewBindings.findChildViewById(rootView, id);
      if (rateYesButton == null) {
        break missingId;
      }

      id = R.id.rate_no_button;
      Button rateNoButton = ViewBindings.findChildViewById(rootView, id);
      if (rateNoButton == null) {
        break missingId;
      }

      return new FrgWatchAnimationsInFullBinding((LinearLayout) rootView, animationView, replayButton, titleView, infoView, rateYesButton, rateNoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
