/*
 * Binds the prompt dialog layout, a ConstraintLayout holding one Lottie animation view with id
 * lottie, and exposes that view as lottieAnimation. inflate creates the layout and defers to bind,
 * which throws when the animation view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

public final class DialogPromptUserChatConversationNotifBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  private DialogPromptUserChatConversationNotifBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.lottieAnimation = lottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromptUserChatConversationNotifBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromptUserChatConversationNotifBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout's own root. If attaching is asked for, it
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_prompt_user_chat_conversation_notif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromptUserChatConversationNotifBinding bind(@NonNull View rootView) {
    // Only one view is required, so no labelled block is used. The same id is resolved again for
    // the error message.
    LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, R.id.lottie);
    if (lottieAnimation == null) {
      String missingId = rootView.getResources().getResourceName(R.id.lottie);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the root is not a ConstraintLayout.
    return new DialogPromptUserChatConversationNotifBinding((ConstraintLayout) rootView,
        lottieAnimation);
  }
}
