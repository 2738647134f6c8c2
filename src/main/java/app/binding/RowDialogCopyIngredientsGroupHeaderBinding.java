/*
 * Binds the group-header row layout of the copy-ingredients dialog, whose ConstraintLayout root
 * contains one required name TextView. With only one child to find, bind checks tv_name directly
 * instead of using a labeled block. If tv_name is absent, it throws a NullPointerException with
 * the resource name.
 */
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

public final class RowDialogCopyIngredientsGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * rootLayout and the private rootView refer to the same ConstraintLayout, because bind passes
   * the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvName;

  private RowDialogCopyIngredientsGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rowDialogCopyIngredientsGroupHeaderRootLayout,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rootLayout = rowDialogCopyIngredientsGroupHeaderRootLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDialogCopyIngredientsGroupHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDialogCopyIngredientsGroupHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps bind working on the row's own root. The caller adds it to
    // the parent only when asked to.
    View root = inflater.inflate(R.layout.row_dialog_copy_ingredients_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDialogCopyIngredientsGroupHeaderBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before the tv_name check runs.
    ConstraintLayout rowDialogCopyIngredientsGroupHeaderRootLayout = (ConstraintLayout) rootView;

    // id is kept in a local so that the same value feeds both the lookup and the error message.
    int id = R.id.tv_name;
    TextView tvName = ViewBindings.findChildViewById(rootView, id);
    if (tvName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RowDialogCopyIngredientsGroupHeaderBinding((ConstraintLayout) rootView,
        rowDialogCopyIngredientsGroupHeaderRootLayout, tvName);
  }
}
