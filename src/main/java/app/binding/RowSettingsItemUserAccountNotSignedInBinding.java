/*
 * Binds a settings row shown for a signed-out user account, made of a button and a text view, to
 * typed fields. Both inflate methods pass the inflated root to bind, which requires both children
 * and throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowSettingsItemUserAccountNotSignedInBinding implements ViewBinding {
  /**
   * Kept as a plain View because bind never casts the root, so any view class works as this row's
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final TextView rowSettingsItemUserAccountNotSignedInTv;

  private RowSettingsItemUserAccountNotSignedInBinding(@NonNull View rootView, @NonNull Button btn,
      @NonNull TextView rowSettingsItemUserAccountNotSignedInTv) {
    this.rootView = rootView;
    this.btn = btn;
    this.rowSettingsItemUserAccountNotSignedInTv = rowSettingsItemUserAccountNotSignedInTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSettingsItemUserAccountNotSignedInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSettingsItemUserAccountNotSignedInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.row_settings_item_user_account_not_signed_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSettingsItemUserAccountNotSignedInBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The button is looked up first, so when both children are missing the error names btn.
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.row_settings_item_user_account_not_signed_in_tv;
      TextView rowSettingsItemUserAccountNotSignedInTv = ViewBindings.findChildViewById(rootView, id);
      if (rowSettingsItemUserAccountNotSignedInTv == null) {
        break missingId;
      }

      // No cast is applied, so unlike the other bindings this one cannot fail on the root's class.
      return new RowSettingsItemUserAccountNotSignedInBinding(rootView, btn,
          rowSettingsItemUserAccountNotSignedInTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
