/*
 * Wraps an inflated row whose ConstraintLayout root holds a check box inside a frame and three
 * text views. inflate builds the layout and delegates to bind. bind finds each child by id in a
 * fixed order and throws on the first one it cannot find, so a returned binding has every field
 * set.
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

public final class RowIngredientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FrameLayout checkBoxFrame;

  /**
   * The same object as rootView and getRoot(), exposed under a second name; no id lookup ever
   * produces it.
   */
  @NonNull
  public final ConstraintLayout rowRootLayout;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView unitText;

  private RowIngredientBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull FrameLayout checkBoxFrame, @NonNull ConstraintLayout rowRootLayout,
      @NonNull TextView amountText, @NonNull TextView nameText, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBoxFrame = checkBoxFrame;
    this.rowRootLayout = rowRootLayout;
    this.amountText = amountText;
    this.nameText = nameText;
    this.unitText = unitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the row rather than the parent; when
    // attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.row_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIngredientBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.frame_layout_check_box;
      FrameLayout checkBoxFrame = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxFrame == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for with findChildViewById. This cast runs
      // partway through, so a root of the wrong type throws ClassCastException after the check box
      // and frame lookups but before any text view is checked.
      ConstraintLayout rowRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      return new RowIngredientBinding((ConstraintLayout) rootView, checkBox, checkBoxFrame,
          rowRootLayout, amountText, nameText, unitText);
    }
    // Reports the id of whichever lookup broke out first; for example, if both tv_amount and
    // tv_name are absent, the message names tv_amount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
