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

/**
 * View binding of dialog_create_backup_estimation_info.xml, the backup duration estimate dialog.
 */
public final class DialogBackupEstimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView estimationTv;

  private DialogBackupEstimationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView estimationTv) {
    this.rootView = rootView;
    this.estimationTv = estimationTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackupEstimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackupEstimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_backup_estimation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackupEstimationBinding bind(@NonNull View rootView) {
    // The first view that the layout lacks is named in the exception.
    int id;
    missingId: {
      id = R.id.estimation_tv;
      TextView estimationTv = ViewBindings.findChildViewById(rootView, id);
      if (estimationTv == null) {
        break missingId;
      }

      return new DialogBackupEstimationBinding((ConstraintLayout) rootView, estimationTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
