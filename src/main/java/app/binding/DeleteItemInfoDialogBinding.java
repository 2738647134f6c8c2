/*
 * Binds the info dialog layout, a ConstraintLayout with an image and a text view, to typed fields.
 * Both inflate overloads end in bind, which resolves the image first, then the text. If either
 * view is absent, bind throws with the missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class DeleteItemInfoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogInfoIv;

  @NonNull
  public final TextView dialogInfoTv;

  /**
   * Called only from bind once both views were found.
   */
  private DeleteItemInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogInfoIv, @NonNull TextView dialogInfoTv) {
    this.rootView = rootView;
    this.dialogInfoIv = dialogInfoIv;
    this.dialogInfoTv = dialogInfoTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteItemInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteItemInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. When attachToParent is true, the root is added to parent on
    // the next line, so parent must not be null then.
    View root = inflater.inflate(R.layout.dialog_delete_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteItemInfoDialogBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.dialog_info_iv;
      ImageView dialogInfoIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoIv == null) {
        break missingId;
      }

      id = R.id.dialog_info_tv;
      TextView dialogInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoTv == null) {
        break missingId;
      }

      // The root is cast only after both lookups, so a missing child is reported before a wrong
      // root type could raise ClassCastException.
      return new DeleteItemInfoDialogBinding((ConstraintLayout) rootView, dialogInfoIv,
          dialogInfoTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
