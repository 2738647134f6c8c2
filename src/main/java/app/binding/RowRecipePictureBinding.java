/*
 * Binds a recipe-picture row whose root is a MaterialCardView containing a button and an image.
 * bind looks up btn and iv under the root and exposes the root twice, as the private rootView and
 * the public cardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class RowRecipePictureBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView iv;

  private RowRecipePictureBinding(@NonNull MaterialCardView rootView, @NonNull Button btn,
      @NonNull MaterialCardView cardView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.btn = btn;
    this.cardView = cardView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecipePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecipePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the card itself is returned. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_recipe_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecipePictureBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // No lookup is needed because cardView is the root view itself, cast directly, so it can
      // never be the reported missing id. The cast throws ClassCastException if the root is
      // another type.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // rootView and cardView refer to the same object.
      return new RowRecipePictureBinding((MaterialCardView) rootView, btn, cardView, iv);
    }
    // Only btn or iv can lead here, whichever was looked up first and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
