/*
 * Binds the view_toolbar_discard layout: a ConstraintLayout root holding a toolbar, a title text
 * and a cancel image inside a frame. Both inflate overloads end in bind. bind checks the four
 * child views by id in a fixed order and throws at the first one missing, so a built binding has
 * every field set.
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

public final class ToolbarDiscardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutIvCancel;

  @NonNull
  public final ConstraintLayout includeLayoutToolbarDiscardConstraintLayout;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final MaterialToolbar toolbarDiscard;

  @NonNull
  public final TextView tvTitle;

  private ToolbarDiscardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutIvCancel,
      @NonNull ConstraintLayout includeLayoutToolbarDiscardConstraintLayout,
      @NonNull ImageView ivCancel, @NonNull MaterialToolbar toolbarDiscard,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frameLayoutIvCancel = frameLayoutIvCancel;
    this.includeLayoutToolbarDiscardConstraintLayout = includeLayoutToolbarDiscardConstraintLayout;
    this.ivCancel = ivCancel;
    this.toolbarDiscard = toolbarDiscard;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDiscardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDiscardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created unattached so bind gets the layout's own root; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_toolbar_discard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDiscardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup here searches below the root, which is why the root's own ConstraintLayout is
      // taken by a cast further down instead.
      id = R.id.frame_layout_iv_cancel;
      FrameLayout frameLayoutIvCancel = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutIvCancel == null) {
        break missingId;
      }

      // No lookup: this is the root cast to ConstraintLayout, the same object as the rootView
      // stored by the constructor, and it throws ClassCastException if the root has another type.
      ConstraintLayout includeLayoutToolbarDiscardConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.toolbar_discard;
      MaterialToolbar toolbarDiscard = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDiscard == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ToolbarDiscardBinding((ConstraintLayout) rootView, frameLayoutIvCancel,
          includeLayoutToolbarDiscardConstraintLayout, ivCancel, toolbarDiscard, tvTitle);
    }
    // id still holds the failing lookup's id; for example, with iv_cancel absent, the toolbar and
    // title are never searched and the message names iv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
