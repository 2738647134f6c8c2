/*
 * Binds the row_drag_sort layout, a ConstraintLayout row holding a FrameLayout drag handle and a
 * text view. inflate reads the layout and passes it to bind. bind checks dragger and then tv,
 * throws with the first id it cannot find, and reuses the root itself as rowRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowDragSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dragger;

  /**
   * The same object as rootView, typed as ConstraintLayout, so rowRoot and getRoot return the same
   * view.
   */
  @NonNull
  public final ConstraintLayout rowRoot;

  @NonNull
  public final TextView textView;

  private RowDragSortBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout dragger,
      @NonNull ConstraintLayout rowDragSortRootLayout, @NonNull TextView tv) {
    this.rootView = rootView;
    this.dragger = dragger;
    this.rowRoot = rowDragSortRootLayout;
    this.textView = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDragSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDragSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the optional addView below is the only attach. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.row_drag_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDragSortBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dragger;
      FrameLayout dragger = ViewBindings.findChildViewById(rootView, id);
      if (dragger == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the row's root layout is taken by
      // casting the root instead of by lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, before tv is ever looked up.
      ConstraintLayout rowRoot = (ConstraintLayout) rootView;

      // This id is tv; the field that holds the view is named textView.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // rootView and rowRoot are passed as the same view, once for getRoot and once as a public
      // field.
      return new RowDragSortBinding((ConstraintLayout) rootView, dragger, rowRoot, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
