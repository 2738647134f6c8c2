/*
 * Binds a task row, rooted in a ConstraintLayout, to a check box, a FrameLayout, the name text,
 * and the root itself exposed again as rowRoot. inflate creates the row and calls bind. bind looks
 * the children up by id and throws, naming the first one missing.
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

public final class RowTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FrameLayout checkBoxFrame;

  /**
   * This is always the same object as getRoot, because bind takes it from the root view instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout rowRoot;

  @NonNull
  public final TextView name;

  private RowTaskBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull FrameLayout frameLayoutCheckBox, @NonNull ConstraintLayout rowTaskRootLayout,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBoxFrame = frameLayoutCheckBox;
    this.rowRoot = rowTaskRootLayout;
    this.name = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is left to attachToParent; true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.row_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTaskBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // If check_box is found but frame_layout_check_box is not, id holds the frame's id and the
    // message names it.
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

      // The root itself fills this field without a lookup, so id is not updated; a root that is
      // not a ConstraintLayout throws ClassCastException here, before tv_name is even checked.
      ConstraintLayout rowTaskRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new RowTaskBinding((ConstraintLayout) rootView, checkBox, frameLayoutCheckBox,
          rowTaskRootLayout, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
