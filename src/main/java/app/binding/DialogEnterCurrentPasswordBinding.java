/*
 * Binds the dialog_enter_current_password layout: a LinearLayout root holding one
 * TextInputEditText with id edt, exposed as editText. inflate builds the tree and forwards it to
 * bind. bind either wraps both views in a binding whose fields never change, or throws a
 * NullPointerException naming the missing id.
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

public final class DialogEnterCurrentPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  /**
   * The parameter takes the layout id's name, edt, while the field is named editText; only bind
   * supplies it.
   */
  private DialogEnterCurrentPasswordBinding(@NonNull LinearLayout rootView,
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
  public static DialogEnterCurrentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterCurrentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, attachToParent true needs a non-null parent, and the tree is
    // attached before bind checks its child.
    View root = inflater.inflate(R.layout.dialog_enter_current_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterCurrentPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the resource name of the child when it is missing.
    String missingId;
    // With only one id that can fail, its resource name is resolved inside the block and carried
    // out in missingId. The root is cast to LinearLayout without a check.
    missingId: {
      TextInputEditText edt = ViewBindings.findChildViewById(rootView, R.id.edt);
      if (edt == null) {
        missingId = rootView.getResources().getResourceName(R.id.edt);
        break missingId;
      }
      return new DialogEnterCurrentPasswordBinding((LinearLayout) rootView, edt);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
