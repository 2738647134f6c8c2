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
import com.google.android.material.textfield.TextInputEditText;

/**
 * A view binding class for the `dialog_delete_account.xml` layout resource file.
 * The class provides typed access to the views defined in the layout.
 */
public final class DialogDeleteAccountBinding implements ViewBinding {

  // The root view of the layout (`ConstraintLayout`).
  @NonNull
  private final ConstraintLayout rootView;

  // The `TextView` of the "delete account" dialog.
  @NonNull
  public final TextView deleteAccountTv;

  // The `TextInputEditText` field of the dialog.
  @NonNull
  public final TextInputEditText accountEditText;

  // Private constructor to initialize the binding with the root view and its children views.
  private DialogDeleteAccountBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView dialogDeleteAccountTv,
      @NonNull TextInputEditText edt
  ) {
    this.rootView = rootView;
    this.deleteAccountTv = dialogDeleteAccountTv;
    this.accountEditText = edt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the `dialog_delete_account.xml` layout without attaching it to a parent.
   *
   * @param inflater The LayoutInflater object used to inflate the layout.
   * @return A new instance of `DialogDeleteAccountBinding`.
   */
  @NonNull
  public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the `dialog_delete_account.xml` layout and optionally attaches it to a parent view.
   *
   * @param inflater       The LayoutInflater object used to inflate the layout.
   * @param parent         The optional parent view to attach the layout to.
   * @param attachToParent Whether the layout should immediately be attached to the parent.
   * @return A new instance of `DialogDeleteAccountBinding`.
   */
  @NonNull
  public static DialogDeleteAccountBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views in an already inflated view hierarchy for `dialog_delete_account.xml`.
   *
   * @param view The root view of the `dialog_delete_account.xml` layout.
   * @return A new instance of `DialogDeleteAccountBinding`.
   */
  @NonNull
  public static DialogDeleteAccountBinding bind(@NonNull View view) {
    int id;
    // If either of the two lookups returns null, control jumps past the return to the exception.
    missingId:
    {
      // Locate and bind the `dialog_delete_account_tv` `TextView`.
      id = R.id.dialog_delete_account_tv;
      TextView deleteAccountTv = ViewBindings.findChildViewById(view, id);
      if (deleteAccountTv == null) {
        break missingId;
      }

      // Locate and bind the `edt` `TextInputEditText`.
      id = R.id.edt;
      // The field is looked up by the short ID edt, so renaming that ID in the layout breaks this
      // lookup.
      TextInputEditText edt = ViewBindings.findChildViewById(view, id);
      if (edt == null) {
        break missingId;
      }

      // Return the fully initialized binding object.
      return new DialogDeleteAccountBinding((ConstraintLayout) view, deleteAccountTv, edt);
    }

    // Throw an exception if any view ID is missing from the layout.
    String missingId =
        view.getResources().getResourceName(id);
    // Reports the first missing view by resource name; the second lookup is skipped if the first
    // fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
