/*
 * Gives typed access to a settings row with a title text view and a description text view. inflate
 * builds the row and hands it to bind. bind finds the title first and then the description,
 * throwing on the first missing one with its id named. The root is kept as a plain View, so the
 * row's top element may be of any view type.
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

/**
 * A view binding for a layout.
 */
public final class SettingsItemWithDescriptionBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView description;

  private SettingsItemWithDescriptionBinding(@NonNull View rootView, @NonNull TextView tv,
      @NonNull TextView tvDescription) {
    this.root = rootView;
    this.text = tv;
    this.description = tvDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SettingsItemWithDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemWithDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root as the inflated row rather than the parent. Attaching happens
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_settings_item_with_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemWithDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The title is looked up first, so a row lacking both text views reports tv.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // No cast is applied to rootView because the root field is a plain View, so only the two
      // child lookups can fail here.
      return new SettingsItemWithDescriptionBinding(rootView, tv, tvDescription);
    }
    // id still holds the failed lookup's id. A missing description, for example, gives a message
    // ending in ":id/tv_description".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
