/*
 * Binds the row_dialog_copy_ingredients_first_group_header layout, keeping its ConstraintLayout
 * root and the name TextView inside it. inflate builds the row and hands it to bind, which casts
 * the root and requires the tv_name child. If tv_name is absent, bind throws a
 * NullPointerException carrying that id's resource name.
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

public final class CopyIngredientsGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points at the same ConstraintLayout as the private rootView, so getRoot() and headerLayout
   * return one and the same view.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView tvName;

  private CopyIngredientsGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rowDialogCopyIngredientsGroupHeaderRootLayout,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.headerLayout = rowDialogCopyIngredientsGroupHeaderRootLayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyIngredientsGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyIngredientsGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here, not a file named after the class, is the one that must contain
    // tv_name.
    View root = inflater.inflate(R.layout.row_dialog_copy_ingredients_first_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyIngredientsGroupHeaderBinding bind(@NonNull View rootView) {
    // The root view itself is the header layout
    ConstraintLayout headerLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // Only tv_name is looked up; the cast above already throws ClassCastException before this
      // line if the root is not a ConstraintLayout.
      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      return new CopyIngredientsGroupHeaderBinding((ConstraintLayout) rootView, headerLayout,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
