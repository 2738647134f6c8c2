/*
 * Wraps an inflated settings row layout and exposes a ConstraintLayout, an ImageView and a
 * TextView found beneath a root kept as a plain View. bind resolves the three children by id and
 * throws on the first one missing; inflate builds the layout first and then calls bind.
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

public final class RowSettingsItemSupportAddContactBinding implements ViewBinding {
  /**
   * Typed as View, so bind stores whatever root it receives without a cast, and getRoot() returns
   * it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contactLayout;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final TextView contactText;

  private RowSettingsItemSupportAddContactBinding(@NonNull View rootView,
      @NonNull ConstraintLayout contactLayout, @NonNull ImageView contactIcon,
      @NonNull TextView contactText) {
    this.rootView = rootView;
    this.contactLayout = contactLayout;
    this.contactIcon = contactIcon;
    this.contactText = contactText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSettingsItemSupportAddContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSettingsItemSupportAddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root instead of parent;
    // attachToParent true adds the root afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_settings_item_support_add_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSettingsItemSupportAddContactBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.constraint_layout_add_contact;
      ConstraintLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.iv_add_contact;
      ImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.tv_add_contact;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      // rootView is passed through as given: the three children have been checked, but the root's
      // type never is.
      return new RowSettingsItemSupportAddContactBinding(rootView, contactLayout, contactIcon,
          contactText);
    }
    // A missing view is reported by resource name; if only the icon is absent, the message carries
    // the package-qualified name of iv_add_contact.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
