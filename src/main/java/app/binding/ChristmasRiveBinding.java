/*
 * Inflates the view_christmas_rive layout or binds an existing one, holding the Rive animation
 * view and a text view under a ConstraintLayout root. Each inflate overload ends in bind, which
 * requires both children and throws naming the first that is missing.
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

import app.rive.runtime.kotlin.RiveAnimationView;

import com.TelvoNia.Einkaufen5.R;

/**
 * View with a christmas rive animation and a text.
 */
public final class ChristmasRiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RiveAnimationView rive;

  @NonNull
  public final TextView tvPart;

  private ChristmasRiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull RiveAnimationView rive, @NonNull TextView tvPart) {
    this.rootView = rootView;
    this.rive = rive;
    this.tvPart = tvPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChristmasRiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChristmasRiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to the parent only on request, so bind always gets the layout's
    // root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_christmas_rive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChristmasRiveBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the missing view's id; rive is
    // checked before tv_part, so when both are absent the message names rive.
    missingId: {
      id = R.id.rive;
      RiveAnimationView rive = ViewBindings.findChildViewById(rootView, id);
      if (rive == null) {
        break missingId;
      }

      id = R.id.tv_part;
      TextView tvPart = ViewBindings.findChildViewById(rootView, id);
      if (tvPart == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ChristmasRiveBinding((ConstraintLayout) rootView, rive, tvPart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
