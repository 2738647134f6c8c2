/*
 * Binds one preview row: a constraint layout root with a material card view and two image views.
 * inflate builds the row and passes it to bind. bind resolves the card, the image and the second
 * image in that order, and throws naming the first missing one. The binding is created only with
 * all three references set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class RowCatalogsPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView blurImageView;

  private RowCatalogsPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView iv, @NonNull ImageView ivBlur) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = iv;
    this.blurImageView = ivBlur;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCatalogsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCatalogsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout constant comes from the application's R class, written out in full because the
    // imported R class belongs to another package.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.row_catalogs_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCatalogsPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This id is taken from the imported R class, while the two image ids below are read from
      // the application's R class by full name.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }

      // This is built only once all three views are found. The root must be a ConstraintLayout, or
      // the cast throws.
      return new RowCatalogsPreviewBinding((ConstraintLayout) rootView, cardView, iv, ivBlur);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing view, and the exception is thrown
    // instead of returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
