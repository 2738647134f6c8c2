/*
 * Binds the frg_user_forum layout and exposes as final fields a button, an image view, a text
 * view, three card views, three name text views and three message text views. inflate creates the
 * tree and passes its root to bind. bind looks up all twelve ids in a fixed order and throws a
 * NullPointerException naming the first one absent. A successful bind therefore yields an object
 * with no null field, with the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class UserForumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields follow the same order as the constructor parameters and the lookups in bind. Adding a
   * view needs a field, a parameter, a lookup and a constructor argument.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final MaterialCardView cardAlice;

  @NonNull
  public final MaterialCardView cardBob;

  @NonNull
  public final MaterialCardView cardJoe;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvMessageAlice;

  @NonNull
  public final TextView tvMessageBob;

  @NonNull
  public final TextView tvMessageJoe;

  @NonNull
  public final TextView tvNameAlice;

  @NonNull
  public final TextView tvNameBob;

  @NonNull
  public final TextView tvNameJoe;

  private UserForumBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull MaterialCardView cardAlice, @NonNull MaterialCardView cardBob,
      @NonNull MaterialCardView cardJoe, @NonNull ImageView imageView2,
      @NonNull TextView textView2, @NonNull TextView tvMessageAlice,
      @NonNull TextView tvMessageBob, @NonNull TextView tvMessageJoe,
      @NonNull TextView tvNameAlice, @NonNull TextView tvNameBob, @NonNull TextView tvNameJoe) {
    this.rootView = rootView;
    this.button = button;
    this.cardAlice = cardAlice;
    this.cardBob = cardBob;
    this.cardJoe = cardJoe;
    this.imageView2 = imageView2;
    this.textView2 = textView2;
    this.tvMessageAlice = tvMessageAlice;
    this.tvMessageBob = tvMessageBob;
    this.tvMessageJoe = tvMessageJoe;
    this.tvNameAlice = tvNameAlice;
    this.tvNameBob = tvNameBob;
    this.tvNameJoe = tvNameJoe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; attaching it separately
    // below keeps that root as the value passed to bind.
    View root = inflater.inflate(R.layout.frg_user_forum, parent, false);
    // Requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserForumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The block runs the twelve lookups in field order. If button and all three cards are found
    // but imageView2 is missing, id equals R.id.imageView2 at the break. The seven later lookups
    // are skipped, and the message names imageView2.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_alice;
      MaterialCardView cardAlice = ViewBindings.findChildViewById(rootView, id);
      if (cardAlice == null) {
        break missingId;
      }

      id = R.id.card_bob;
      MaterialCardView cardBob = ViewBindings.findChildViewById(rootView, id);
      if (cardBob == null) {
        break missingId;
      }

      id = R.id.card_joe;
      MaterialCardView cardJoe = ViewBindings.findChildViewById(rootView, id);
      if (cardJoe == null) {
        break missingId;
      }

      // Each result is typed by its local variable, so a view with this id but of another class
      // would fail with ClassCastException at the assignment rather than return null.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_message_alice;
      TextView tvMessageAlice = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAlice == null) {
        break missingId;
      }

      id = R.id.tv_message_bob;
      TextView tvMessageBob = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageBob == null) {
        break missingId;
      }

      id = R.id.tv_message_joe;
      TextView tvMessageJoe = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageJoe == null) {
        break missingId;
      }

      id = R.id.tv_name_alice;
      TextView tvNameAlice = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAlice == null) {
        break missingId;
      }

      id = R.id.tv_name_bob;
      TextView tvNameBob = ViewBindings.findChildViewById(rootView, id);
      if (tvNameBob == null) {
        break missingId;
      }

      id = R.id.tv_name_joe;
      TextView tvNameJoe = ViewBindings.findChildViewById(rootView, id);
      if (tvNameJoe == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The arguments must stay in parameter order,
      // because several share the TextView type and a swap would still compile.
      return new UserForumBinding((ConstraintLayout) rootView, button, cardAlice, cardBob, cardJoe,
          imageView2, textView2, tvMessageAlice, tvMessageBob, tvMessageJoe, tvNameAlice, tvNameBob,
          tvNameJoe);
    }
    // getResourceName turns the last assigned id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
