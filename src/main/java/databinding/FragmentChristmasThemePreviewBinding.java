package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding of fragment_christmas_theme_preview.xml, the Christmas theme preview (FrgChristmasThemePreview): three animations and two buttons that turn the theme on.
 */
public final class FragmentChristmasThemePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTop;

  @NonNull
  public final LottieAnimationView animationIceSkating;

  @NonNull
  public final LottieAnimationView animationVillage;

  @NonNull
  public final LottieAnimationView animationFamily;

  @NonNull
  public final Button buttonBottom;

  private FragmentChristmasThemePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonTop,
      @NonNull LottieAnimationView animationIceSkating,
      @NonNull LottieAnimationView animationVillage,
      @NonNull LottieAnimationView animationFamily,
      @NonNull Button buttonBottom) {
    this.rootView = rootView;
    this.buttonTop = buttonTop;
    this.animationIceSkating = animationIceSkating;
    this.animationVillage = animationVillage;
    this.animationFamily = animationFamily;
    this.buttonBottom = buttonBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChristmasThemePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChristmasThemePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_christmas_theme_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChristmasThemePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_top;
      Button buttonTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonTop == null) {
        break missingId;
      }

      id = R.id.animation_ice_skating;
      LottieAnimationView animationIceSkating = ViewBindings.findChildViewById(rootView, id);
      if (animationIceSkating == null) {
        break missingId;
      }

      id = R.id.animation_village;
      LottieAnimationView animationVillage = ViewBindings.findChildViewById(rootView, id);
      if (animationVillage == null) {
        break missingId;
      }

      id = R.id.animation_family;
      LottieAnimationView animationFamily = ViewBindings.findChildViewById(rootView, id);
      if (animationFamily == null) {
        break missingId;
      }

      id = R.id.button_bottom;
      Button buttonBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonBottom == null) {
        break missingId;
      }

      return new FragmentChristmasThemePreviewBinding((LinearLayout) rootView, buttonTop, animationIceSkating, animationVillage, animationFamily, buttonBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
