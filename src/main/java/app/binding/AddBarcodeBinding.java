package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of R.layout.frg_add_barcode.
 */
public final class AddBarcodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText edt;

  @NonNull
  public final FrameLayout frameLayoutCancel;

  @NonNull
  public final FrameLayout frameLayoutSave;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  private AddBarcodeBinding(@NonNull CoordinatorLayout rootView, @NonNull TextInputEditText edt,
      @NonNull FrameLayout frameLayoutCancel, @NonNull FrameLayout frameLayoutSave,
      @NonNull ProgressBar progressBar, @NonNull CoordinatorLayout snackbar,
      @NonNull TextView tvProgress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edt = edt;
    this.frameLayoutCancel = frameLayoutCancel;
    this.frameLayoutSave = frameLayoutSave;
    this.progressBar = progressBar;
    this.snackbar = snackbar;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_add_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddBarcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edt;
      TextInputEditText edt = ViewBindings.findChildViewById(rootView, id);
      if (edt == null) {
        break missingId;
      }

      id = R.id.frame_layout_cancel;
      FrameLayout frameLayoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCancel == null) {
        break missingId;
      }

      id = R.id.frame_layout_save;
      FrameLayout frameLayoutSave = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutSave == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      CoordinatorLayout snackbar = (CoordinatorLayout) rootView;
      return new AddBarcodeBinding((CoordinatorLayout) rootView, edt, frameLayoutCancel,
          frameLayoutSave, progressBar, snackbar, tvProgress, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
