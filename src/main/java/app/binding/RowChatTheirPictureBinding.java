/*
 * Binds a chat row whose root is a MaterialCardView to its picture and time views. Both inflate
 * overloads end in bind, which looks up the two children by id in that order and throws a
 * NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class RowChatTheirPictureBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView time;

  private RowChatTheirPictureBinding(@NonNull MaterialCardView rootView, @NonNull ImageView picture,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.picture = picture;
    this.time = time;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChatTheirPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since the inflated root is added to it
   * with addView.
   */
  @NonNull
  public static RowChatTheirPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_chat_their_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChatTheirPictureBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned just before each lookup, leaving this block early leaves it holding
    // the missing child's id for the message below.
    missingId: {
      id = R.id.iv_picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Succeeds only when the root is a MaterialCardView; another root type throws
      // ClassCastException.
      return new RowChatTheirPictureBinding((MaterialCardView) rootView, picture, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
