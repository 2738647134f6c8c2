/*
 * Binds a management row made of a check box wrapped in a frame, a text label and the root
 * ConstraintLayout, which is exposed both through getRoot and as rootLayout. Bind looks up the
 * check box, then its frame, then the label. It throws a NullPointerException naming the first one
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowStandardMgmtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FrameLayout checkBoxFrame;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView label;

  /**
   * Only bind calls this, after each view has been found.
   */
  private RowStandardMgmtBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull FrameLayout frameLayoutCheckBox,
      @NonNull ConstraintLayout rowStandardMgmtRootLayout, @NonNull TextView tv) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBoxFrame = frameLayoutCheckBox;
    this.rootLayout = rowStandardMgmtRootLayout;
    this.label = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStandardMgmtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStandardMgmtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.row_standard_mgmt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStandardMgmtBinding bind(@NonNull View rootView) {
    // Declared outside the block so it survives the break and names the missing view.
    int id;
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.frame_layout_check_box;
      FrameLayout frameLayoutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCheckBox == null) {
        break missingId;
      }

      // Casting here throws ClassCastException for a root that is not a ConstraintLayout, before
      // the label lookup runs.
      ConstraintLayout rowStandardMgmtRootLayout = (ConstraintLayout) rootView;

      // The generic ID tv is searched only among this root's descendants, so a view with the same
      // ID outside the row is not matched.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new RowStandardMgmtBinding((ConstraintLayout) rootView, checkBox, frameLayoutCheckBox,
          rowStandardMgmtRootLayout, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
