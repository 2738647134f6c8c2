/*
 * Gives typed access to a chat picture row, a RelativeLayout root with an image view and a time
 * label. inflate creates the row unattached, adds it to the parent only when asked, and delegates
 * to bind. bind finds both children by id, the picture first. If one is absent it throws a
 * NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class ChatMyPictureRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView time;

  private ChatMyPictureRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPicture,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.picture = ivPicture;
    this.time = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMyPictureRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMyPictureRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching happens below through addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_chat_my_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMyPictureRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its resource name.
    int id;
    missingId: {
      id = R.id.iv_picture;
      // The lookup searches beneath rootView's children, so a root that is not a ViewGroup yields
      // null and leads to the throw.
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Both views are known to be non-null here. The cast requires the row's root to be a
      // RelativeLayout.
      return new ChatMyPictureRowBinding((RelativeLayout) rootView, ivPicture, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
