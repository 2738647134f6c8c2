/*
 * Binds one task-list row from the overview screen, holding its menu frame, its name and preview
 * text views, and the root layout. inflate builds the layout and passes the root to bind. bind
 * checks each required child by id in order and throws on the first one that is missing. Only bind
 * calls the private constructor, after all of its checks, so every view field is non-null.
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

public final class RowFrgOverviewTaskListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout menuFrame;

  /**
   * This refers to the same ConstraintLayout as rootView, because bind takes it by casting the
   * root and not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rowRootLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView previewText;

  private RowFrgOverviewTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutIvMenu,
      @NonNull ConstraintLayout rowFrgOverviewTaskListRootLayout, @NonNull TextView tvName,
      @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.menuFrame = frameLayoutIvMenu;
    this.rowRootLayout = rowFrgOverviewTaskListRootLayout;
    this.nameText = tvName;
    this.previewText = tvPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFrgOverviewTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFrgOverviewTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the row root rather than the parent, while the
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.row_frg_overview_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFrgOverviewTaskListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported below.
    int id;
    missingId: {
      id = R.id.frame_layout_iv_menu;
      FrameLayout menuFrame = ViewBindings.findChildViewById(rootView, id);
      if (menuFrame == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root of another type fails with ClassCastException
      // before tv_name is checked.
      ConstraintLayout rowRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      return new RowFrgOverviewTaskListBinding((ConstraintLayout) rootView, menuFrame,
          rowRootLayout, nameText, previewText);
    }
    // For example, with tv_preview absent, id was last set to R.id.tv_preview, so the exception
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
