/*
 * Binds the fragment layout for sharing a link to join a group, exposing its buttons, divider,
 * description text and toolbar under a ConstraintLayout root. Callers either inflate through the
 * overloads, which route into bind, or bind an existing view directly. Either way a binding is
 * returned only if all five child views are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ShareLinkToJoinGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button copyLinkButton;

  @NonNull
  public final Button shareLinkButton;

  /**
   * Typed as plain View, so bind accepts any view class under the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShareLinkToJoinGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button copyLinkButton, @NonNull Button shareLinkButton, @NonNull View divider,
      @NonNull TextView descriptionText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.copyLinkButton = copyLinkButton;
    this.shareLinkButton = shareLinkButton;
    this.divider = divider;
    this.descriptionText = descriptionText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLinkToJoinGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareLinkToJoinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the view is added to it after inflation and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.frg_share_link_to_join_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareLinkToJoinGroupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one writes id before searching so the error path below
    // knows which id failed; no lookup after the first miss is attempted.
    missingId: {
      id = R.id.btn_copy_link;
      Button copyLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkButton == null) {
        break missingId;
      }

      id = R.id.btn_share_link;
      Button shareLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frg_share_link_to_join_group_tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShareLinkToJoinGroupBinding((ConstraintLayout) rootView, copyLinkButton,
          shareLinkButton, divider, descriptionText, toolbar);
    }
    // Worked case: with both buttons present but no divider, the break leaves id at R.id.divider,
    // and the message reads Missing required view with ID: followed by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
