/*
 * Gives typed access to a card-rooted layout with one required text view. Either inflate overload
 * builds the layout and passes it to bind. bind looks the text view up among the root's
 * descendants and either builds the object or throws. The resulting object only stores the two
 * views and creates nothing itself.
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

/**
 * A view binding for a layout.
 */
public final class ChatEntryExitMessageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final TextView text;

  private ChatEntryExitMessageBinding(@NonNull MaterialCardView rootView, @NonNull TextView tv) {
    this.root = rootView;
    this.text = tv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static ChatEntryExitMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatEntryExitMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated card, because with true the inflater would return
    // the parent. The parent is still passed so it can supply layout params, and the view is
    // attached by hand below.
    View root = inflater.inflate(R.layout.row_chat_entry_exit_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatEntryExitMessageBinding bind(@NonNull View rootView) {
    TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
    if (tv == null) {
      // getResourceName yields the package:type/entry form, so a missing text view produces a
      // message ending in ":id/tv".
      String missingId = rootView.getResources().getResourceName(R.id.tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException unless the layout's top element is a MaterialCardView.
    return new ChatEntryExitMessageBinding((MaterialCardView) rootView, tv);
  }
}
