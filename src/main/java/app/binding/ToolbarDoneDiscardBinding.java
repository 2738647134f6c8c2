/*
 * Binds a toolbar layout, a ConstraintLayout root holding a MaterialToolbar, a title text, and
 * cancel and save frames each paired with an icon. inflate creates the view unattached, attaches
 * it to the parent only on request, and delegates to bind. bind looks up six children in a fixed
 * order: both frames, both icons, the toolbar, then the title. It builds the binding only if all
 * six are found, and otherwise throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarDoneDiscardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each frame is looked up separately from its icon, so the binding holds both the frame and the
   * icon it contains as distinct references.
   */
  @NonNull
  public final FrameLayout cancelFrame;

  @NonNull
  public final FrameLayout saveFrame;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final ImageView saveIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView title;

  private ToolbarDoneDiscardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutCancel, @NonNull FrameLayout frameLayoutSave,
      @NonNull ImageView ivCancel, @NonNull ImageView ivSave,
      @NonNull MaterialToolbar toolbarDoneDiscard, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancelFrame = frameLayoutCancel;
    this.saveFrame = frameLayoutSave;
    this.cancelIcon = ivCancel;
    this.saveIcon = ivSave;
    this.toolbar = toolbarDoneDiscard;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDoneDiscardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDoneDiscardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off leaves the parent for layout parameters only. A true flag then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_toolbar_done_discard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDoneDiscardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its resource name.
    int id;
    // The six lookups run in the order of the constructor's parameters, and any null breaks to the
    // throw. For example, if both frames are present but the cancel icon is missing, id ends as
    // the cancel icon's id.
    missingId: {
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

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.toolbar_done_discard;
      // The toolbar is found as a descendant of the root, so it is a child view inside the
      // ConstraintLayout and is not the root itself.
      MaterialToolbar toolbarDoneDiscard = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDoneDiscard == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The title is checked last, so its id is reported only when all five earlier lookups have
      // succeeded.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six views exist at this point. The cast requires the inflated root to be a
      // ConstraintLayout.
      return new ToolbarDoneDiscardBinding((ConstraintLayout) rootView, frameLayoutCancel,
          frameLayoutSave, ivCancel, ivSave, toolbarDoneDiscard, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
