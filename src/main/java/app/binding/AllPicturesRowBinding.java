/*
 * Wraps the inflated all-pictures row, a card holding an image, a vertical divider line and a text
 * view, so callers reach those views through fields. Both inflate overloads build the view tree
 * and hand its root to bind, which finds each required child by ID and returns the binding through
 * the private constructor. bind can also be called directly on a row that is already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class AllPicturesRowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View verticalLine;

  @NonNull
  public final TextView textView;

  private AllPicturesRowBinding(@NonNull MaterialCardView rootView, @NonNull ImageView iv,
      @NonNull View rowEditItemManagementAllPicturesVerticalLine, @NonNull TextView tv) {
    this.rootView = rootView;
    this.imageView = iv;
    this.verticalLine = rowEditItemManagementAllPicturesVerticalLine;
    this.textView = tv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AllPicturesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllPicturesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachToRoot is false. Attaching happens
    // in the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_edit_item_management_all_pictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllPicturesRowBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched. A break out of this block therefore
    // leaves id naming the first view that was not found.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.row_edit_item_management_all_pictures_vertical_line;
      View rowEditItemManagementAllPicturesVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (rowEditItemManagementAllPicturesVerticalLine == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a MaterialCardView; any other root type fails
      // here with a ClassCastException.
      return new AllPicturesRowBinding((MaterialCardView) rootView, iv,
          rowEditItemManagementAllPicturesVerticalLine, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
