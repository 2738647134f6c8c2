/*
 * Binds the import screen layout, a CoordinatorLayout holding a toolbar, four buttons, a text for
 * the chosen file and three image views. Callers reach it through inflate, which builds the layout
 * and binds it, or through bind on a tree they already have. bind must find all nine children. The
 * constructor only stores what bind found, so every public field is non-null once an instance
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ImportShoppingListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button selectFileButton;

  @NonNull
  public final TextView selectedFileText;

  @NonNull
  public final Button showRestartDialogButton;

  @NonNull
  public final Button startRestoringBackupButton;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final MaterialToolbar toolbar;

  private ImportShoppingListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button cancelButton, @NonNull Button selectFileButton,
      @NonNull TextView selectedFileText, @NonNull Button showRestartDialogButton,
      @NonNull Button startRestoringBackupButton, @NonNull ImageView arrow1,
      @NonNull ImageView arrow2, @NonNull ImageView checkmark, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.selectFileButton = selectFileButton;
    this.selectedFileText = selectedFileText;
    this.showRestartDialogButton = showRestartDialogButton;
    this.startRestoringBackupButton = startRestoringBackupButton;
    this.arrow1 = arrow1;
    this.arrow2 = arrow2;
    this.checkmark = checkmark;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; attaching is done separately
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.act_import_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportShoppingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checks stop at the first absent view and later views are not searched, so one failed bind
      // reports only one missing id even when several are absent.
      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_select_file;
      Button selectFileButton = ViewBindings.findChildViewById(rootView, id);
      if (selectFileButton == null) {
        break missingId;
      }

      id = R.id.btn_show_restart_dialog;
      Button showRestartDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (showRestartDialogButton == null) {
        break missingId;
      }

      id = R.id.btn_start_restoring_backup;
      Button startRestoringBackupButton = ViewBindings.findChildViewById(rootView, id);
      if (startRestoringBackupButton == null) {
        break missingId;
      }

      id = R.id.iv_arrow_1;
      ImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_2;
      ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.iv_checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // selectedFileText is the third field but is looked up last, so it is named in the exception
      // only when every other view was found.
      id = R.id.tv_selected_file;
      TextView selectedFileText = ViewBindings.findChildViewById(rootView, id);
      if (selectedFileText == null) {
        break missingId;
      }

      // The root cast assumes a CoordinatorLayout root. The arguments are reordered here to match
      // the constructor's parameter order, which differs from the lookup order above.
      return new ImportShoppingListBinding((CoordinatorLayout) rootView, cancelButton,
          selectFileButton, selectedFileText, showRestartDialogButton, startRestoringBackupButton,
          arrow1, arrow2, checkmark, toolbar);
    }
    // The failure surfaces as a NullPointerException carrying the resource name; for example, a
    // tree lacking btn_cancel yields a message ending in id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
