/*
 * Holds the single picture ImageView of a row layout whose root is a MaterialCardView. inflate
 * inflates the row layout and passes it to bind, which finds the image by its id and casts the
 * root. If the image is absent, bind throws a NullPointerException that names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class RowDisplayPicturesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView pictureView;

  private RowDisplayPicturesBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView iv) {
    this.rootView = rootView;
    this.pictureView = iv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDisplayPicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDisplayPicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card itself, not the parent. Attaching
    // is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_display_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDisplayPicturesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      ImageView pictureView = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (pictureView == null) {
        id = R.id.iv;
        break missingId;
      }

      // A root that is not a MaterialCardView causes a ClassCastException here, after the image
      // was found.
      return new RowDisplayPicturesBinding((MaterialCardView) rootView, pictureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
