package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * View binding of dialog_user_account_exists_already.xml: the choices offered when an account already exists.
 */
public final class DialogUserAccountExistsAlreadyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDeleteLocal;

  @NonNull
  public final Button btnDeleteCloud;

  @NonNull
  public final Button btnCreateLocalBackup;

  @NonNull
  public final Button btnHelpCenter;

  @NonNull
  public final Button btnContactSupport;

  @NonNull
  public final Button btnCancel;

  private DialogUserAccountExistsAlreadyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDeleteLocal, @NonNull Button btnDeleteCloud, @NonNull Button btnCreateLocalBackup, @NonNull Button btnHelpCenter, @NonNull Button btnContactSupport, @NonNull Button btnCancel) {
    this.rootView = rootView;
    this.btnDeleteLocal = btnDeleteLocal;
    this.btnDeleteCloud = btnDeleteCloud;
    this.btnCreateLocalBackup = btnCreateLocalBackup;
    this.btnHelpCenter = btnHelpCenter;
    this.btnContactSupport = btnContactSupport;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAccountExistsAlreadyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAccountExistsAlreadyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_account_exists_already, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAccountExistsAlreadyBinding bind(@NonNull View rootView) {
    // The first view that the layout lacks is named in the exception.
    int id;
    missingId: {
      id = R.id.btn_delete_local;
      Button btnDeleteLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteLocal == null) {
        break missingId;
      }

      id = R.id.btn_delete_cloud;
      Button btnDeleteCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCloud == null) {
        break missingId;
      }

      id = R.id.btn_create_local_backup;
      Button btnCreateLocalBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateLocalBackup == null) {
        break missingId;
      }

      id = R.id.btn_help_center;
      Button btnHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnHelpCenter == null) {
        break missingId;
      }

      id = R.id.btn_contact_support;
      Button btnContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnContactSupport == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new DialogUserAccountExistsAlreadyBinding((ConstraintLayout) rootView, btnDeleteLocal, btnDeleteCloud, btnCreateLocalBackup, btnHelpCenter, btnContactSupport, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
