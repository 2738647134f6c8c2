/*
 * Binds a chat message row whose root is a MaterialCardView carrying message text, time and user
 * name TextViews. bind looks up the three text views in that fixed order and passes them, with the
 * cast root, to a private constructor. The public fields are set once there and are non-null in
 * any binding that is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class RowChatTheirMessageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final TextView tvChatMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * All three view parameters share the TextView type, so swapping arguments in the call from bind
   * would compile yet bind the wrong views.
   */
  private RowChatTheirMessageBinding(@NonNull MaterialCardView root,
      @NonNull TextView tvChatMessage, @NonNull TextView tvTime, @NonNull TextView tvUserName) {
    this.root = root;
    this.tvChatMessage = tvChatMessage;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static RowChatTheirMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChatTheirMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attachment is left to addView so that bind
    // receives the card itself, and it needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.row_chat_their_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatTheirMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      // Lookups run message, then time, then user name; when several are missing, the first in
      // this order is the one reported.
      id = R.id.tv_chat_message;
      TextView tvChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a missing child is reported before a
      // wrong root type could raise ClassCastException.
      return new RowChatTheirMessageBinding((MaterialCardView) rootView, tvChatMessage, tvTime,
          tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
