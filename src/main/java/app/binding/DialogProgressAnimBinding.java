/*
 * Holds typed references to the views of the dialog_progress_anim layout: a ConstraintLayout root,
 * a LottieAnimationView and a TextView. Callers either use inflate, which builds the tree and
 * passes it to bind, or call bind on a tree they already inflated. bind looks up each child by ID
 * and throws before any binding exists if one is absent.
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

public final class DialogProgressAnimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView dialogProgressAnimLottie;

  @NonNull
  public final TextView tv;

  private DialogProgressAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView dialogProgressAnimLottie, @NonNull TextView tv) {
    this.rootView = rootView;
    this.dialogProgressAnimLottie = dialogProgressAnimLottie;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params without
    // adding the view. The view is added explicitly below, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_progress_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressAnimBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.dialog_progress_anim_lottie;
      LottieAnimationView dialogProgressAnimLottie = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgressAnimLottie == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // This line runs only after both lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new DialogProgressAnimBinding((ConstraintLayout) rootView, dialogProgressAnimLottie,
          tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
