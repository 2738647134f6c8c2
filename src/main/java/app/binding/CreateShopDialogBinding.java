/*
 * Wraps the dialog_create_shop layout so callers reach its one text field through a typed
 * reference. Both inflate overloads inflate the layout and end in bind; a caller can also pass an
 * already inflated root to bind directly. bind checks that the field exists, casts the root to
 * LinearLayout and returns the holder, or throws with the missing ID's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;

public final class CreateShopDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The text input found under the root by R.id.edt; bind never builds a holder without it, so it
   * is not null.
   */
  @NonNull
  public final TextInputEditText edt;

  private CreateShopDialogBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText edt) {
    this.rootView = rootView;
    this.edt = edt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateShopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateShopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root read its layout attributes against parent, while false stops
    // the inflater from attaching it; attaching is done below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_create_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateShopDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edt;
      TextInputEditText edt = ViewBindings.findChildViewById(rootView, id);
      if (edt == null) {
        break missingId;
      }

      return new CreateShopDialogBinding((LinearLayout) rootView, edt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
