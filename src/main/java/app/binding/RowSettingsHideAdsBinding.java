/*
 * Binds the row_settings_hide_ads layout. The root is kept as a plain View and the only required
 * child is the TextView with id tv. inflate creates the hierarchy and passes its root to bind.
 * bind either returns a binding holding both views or throws, naming tv.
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
 * A view binding class for the XML layout row_settings_hide_ads.xml.
 */
public final class RowSettingsHideAdsBinding implements ViewBinding {
  /**
   * Typed as View, so bind stores whatever root it receives without a cast, and no
   * ClassCastException path exists for the root here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tv;

  private RowSettingsHideAdsBinding(@NonNull View rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSettingsHideAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSettingsHideAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; with attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.row_settings_hide_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSettingsHideAdsBinding bind(@NonNull View rootView) {
    // On a missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new RowSettingsHideAdsBinding(rootView, tv);
    }
    // Reached only when tv is absent, so the message always names the tv id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
