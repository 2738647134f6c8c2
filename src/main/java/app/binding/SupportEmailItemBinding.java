/*
 * Exposes a settings row's add-contact container, icon and text as typed fields. inflate creates
 * the row from its layout and passes it to bind. bind finds the three children by id and returns a
 * binding only when all three exist; otherwise it throws naming the first absent id.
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

public final class SupportEmailItemBinding implements ViewBinding {
  /**
   * Typed as a plain View, so getRoot imposes no layout class and bind makes no cast.
   */
  @NonNull
  private final View rootView;

  /**
   * Comes from id constraint_layout_add_contact; addContactIcon and addContactText come from
   * iv_add_contact and tv_add_contact.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView addContactIcon;

  @NonNull
  public final TextView addContactText;

  private SupportEmailItemBinding(@NonNull View rootView,
      @NonNull ConstraintLayout constraintLayoutAddContact,
      @NonNull ImageView ivAddContact, @NonNull TextView tvAddContact) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayoutAddContact;
    this.addContactIcon = ivAddContact;
    this.addContactText = tvAddContact;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportEmailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportEmailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_settings_item_support_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportEmailItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only way to reach the throw below, and id then names the
    // failed lookup.
    missingId: {
      id = R.id.constraint_layout_add_contact;
      ConstraintLayout constraintLayoutAddContact = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAddContact == null) {
        break missingId;
      }

      id = R.id.iv_add_contact;
      ImageView ivAddContact = ViewBindings.findChildViewById(rootView, id);
      if (ivAddContact == null) {
        break missingId;
      }

      id = R.id.tv_add_contact;
      TextView tvAddContact = ViewBindings.findChildViewById(rootView, id);
      if (tvAddContact == null) {
        break missingId;
      }

      return new SupportEmailItemBinding(rootView, constraintLayoutAddContact, ivAddContact,
          tvAddContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
