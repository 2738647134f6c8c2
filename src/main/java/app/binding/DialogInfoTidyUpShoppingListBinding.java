/*
 * Inflates or wraps the dialog_info_tidy_up_shopping_list layout and keeps typed references to its
 * check box and info text view, with a ConstraintLayout as root. Both inflate overloads end in
 * bind, which looks each view up by id and either builds the holder or throws an exception naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class DialogInfoTidyUpShoppingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView dialogInfoTv;

  /**
   * Private, so an instance can only come from bind after both views were found. The dialogInfoTv
   * field holds the view whose id is dialog_info_tidy_up_shopping_list_tv.
   */
  private DialogInfoTidyUpShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView dialogInfoTidyUpShoppingListTv) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.dialogInfoTv = dialogInfoTidyUpShoppingListTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoTidyUpShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoTidyUpShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params. If
    // attachToParent is true and parent is null, the addView call below fails.
    View root = inflater.inflate(R.layout.dialog_info_tidy_up_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoTidyUpShoppingListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookup order decides the error message: if both views are absent, it names check_box.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.dialog_info_tidy_up_shopping_list_tv;
      TextView dialogInfoTidyUpShoppingListTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoTidyUpShoppingListTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new DialogInfoTidyUpShoppingListBinding((ConstraintLayout) rootView, checkBox,
          dialogInfoTidyUpShoppingListTv);
    }
    // getResourceName turns the int id into its readable "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
