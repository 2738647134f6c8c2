/*
 * Binds the dialog_edit_task layout: a LinearLayout root holding one TextInputEditText under the
 * id edt. Both inflate overloads end in bind, which looks up that field and builds the binding. If
 * edt is missing, bind throws a NullPointerException naming that id.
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

public final class EditTaskDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edt;

  private EditTaskDialogBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText edt) {
    this.rootView = rootView;
    this.edt = edt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTaskDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Without edt no binding can be created at all, and the exception message carries the
      // resource name of edt.
      TextInputEditText edt = ViewBindings.findChildViewById(rootView, R.id.edt);
      if (edt == null) {
        id = R.id.edt;
        break missingId;
      }
      // The root cast runs only after the child lookup has succeeded, so a missing edt is reported
      // before a wrong root type would be.
      return new EditTaskDialogBinding((LinearLayout) rootView, edt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
