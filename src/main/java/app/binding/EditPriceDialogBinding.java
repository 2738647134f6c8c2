/*
 * Binds a dialog layout, a LinearLayout root holding one TextInputEditText, exposed as editText.
 * inflate builds the view unattached, attaches it to the parent only on request, and calls bind.
 * bind fails with a NullPointerException that names the edit field's id if that field cannot be
 * found under the root.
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

public final class EditPriceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  private EditPriceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edt) {
    this.rootView = rootView;
    this.editText = edt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPriceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPriceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent's layout parameters. Attachment is left to the addView
    // below, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPriceDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its resource name.
    int id;
    // The only lookup is the edit field. If it is missing, control breaks to the throw, with id
    // still set to that field's id.
    missingId: {
      id = R.id.edt;
      // The search covers rootView's children and their descendants, not rootView itself.
      TextInputEditText edt = ViewBindings.findChildViewById(rootView, id);
      if (edt == null) {
        break missingId;
      }

      // The cast requires the dialog layout's root to be a LinearLayout.
      return new EditPriceDialogBinding((LinearLayout) rootView, edt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
