/*
 * Binds the chat-message input layout `R.layout.include_chat_message` to three typed references: a
 * text field, a camera button and a send image. `inflate` creates the layout and passes its root
 * to `bind`. `bind` finds the three children in a fixed order and either returns a complete
 * binding or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class IncludeChatMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final EditText chatMessageEdit;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ImageView sendMessageImage;

  /**
   * Stores the root and the three children found by `bind`, so none of them is null.
   */
  private IncludeChatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText includeChatMessageEdt, @NonNull ImageButton includeChatMessageIbCamera,
      @NonNull ImageView includeChatMessageIbSendMessage) {
    this.root = rootView;
    this.chatMessageEdit = includeChatMessageEdt;
    this.cameraButton = includeChatMessageIbCamera;
    this.sendMessageImage = includeChatMessageIbSendMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static IncludeChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `false` keeps the returned view as this layout's own root, which `bind` needs. With
    // `true` the inflater would return `parent` instead.
    View view = inflater.inflate(R.layout.include_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static IncludeChatMessageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookup order is edit text, camera, send. When several ids are missing, the message names the
    // first of them in that order.
    missingId: {
      id = R.id.include_chat_message_edt;
      EditText includeChatMessageEdt = ViewBindings.findChildViewById(rootView, id);
      if (includeChatMessageEdt == null) {
        break missingId;
      }

      id = R.id.include_chat_message_ib_camera;
      ImageButton includeChatMessageIbCamera = ViewBindings.findChildViewById(rootView, id);
      if (includeChatMessageIbCamera == null) {
        break missingId;
      }

      id = R.id.include_chat_message_ib_send_message;
      ImageView includeChatMessageIbSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (includeChatMessageIbSendMessage == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed. A root that is not a
      // `ConstraintLayout` fails here with `ClassCastException`.
      return new IncludeChatMessageBinding((ConstraintLayout) rootView, includeChatMessageEdt,
          includeChatMessageIbCamera, includeChatMessageIbSendMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
