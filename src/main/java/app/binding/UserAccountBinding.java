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

import com.TelvoNia.Einkaufen5.R;

/**
 * View binding of row_settings_item_user_account.xml, the settings row that opens the user account.
 */
public final class UserAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView emailText;

  private UserAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
      @NonNull ImageView profileImage, @NonNull TextView emailText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.profileImage = profileImage;
    this.emailText = emailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_settings_item_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAccountBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new UserAccountBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.name_text), rootView.findViewById(R.id.profile_image),
        rootView.findViewById(R.id.email_text));
  }
}
