/*
 * Binds the row_catalogs_preview_show_all layout, whose ConstraintLayout root holds a single
 * MaterialButton. With only one lookup, bind either returns a binding that wraps btn_show_all or
 * throws with btn_show_all's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;

public final class RowCatalogsPreviewShowAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnShowAll;

  private RowCatalogsPreviewShowAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnShowAll) {
    this.rootView = rootView;
    this.btnShowAll = btnShowAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCatalogsPreviewShowAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not turned into layout params. Use the
    // three-argument overload with a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCatalogsPreviewShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_catalogs_preview_show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCatalogsPreviewShowAllBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_show_all;
      MaterialButton btnShowAll = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAll == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout.
      return new RowCatalogsPreviewShowAllBinding((ConstraintLayout) rootView, btnShowAll);
    }
    // id can only be R.id.btn_show_all here, since that is the one lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
