/*
 * Binds a settings row that has one image and one text view, using the same inflate-then-bind path
 * as the other bindings. bind requires both children and throws, naming the id, when the first of
 * them is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowSettingsItemExternalLinkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView rowSettingsItemIv;

  @NonNull
  public final TextView tv;

  /**
   * The root is stored as a plain View, so bind accepts a root of any view type and needs no cast.
   */
  private RowSettingsItemExternalLinkBinding(@NonNull View rootView,
      @NonNull ImageView rowSettingsItemIv, @NonNull TextView tv) {
    this.rootView = rootView;
    this.rowSettingsItemIv = rowSettingsItemIv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSettingsItemExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSettingsItemExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the row root as the returned view, which is what bind expects, even when
    // the row is added to the parent just below.
    View root = inflater.inflate(R.layout.row_settings_item_external_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSettingsItemExternalLinkBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and its id is reported below.
    int id;
    missingId: {
      id = R.id.row_settings_item_iv;
      ImageView rowSettingsItemIv = ViewBindings.findChildViewById(rootView, id);
      if (rowSettingsItemIv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The image is checked before the text view, so if both are missing, only
      // row_settings_item_iv is reported.
      return new RowSettingsItemExternalLinkBinding(rootView, rowSettingsItemIv, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
