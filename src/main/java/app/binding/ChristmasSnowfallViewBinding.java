/*
 * Binds a layout made of a single SnowfallView root, so the binding exposes nothing but getRoot.
 * inflate creates the view unattached, adds it to the parent only when asked, and hands it to
 * bind. bind wraps the view without any child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;
import com.jetradarmobile.snowfall.SnowfallView;

public final class ChristmasSnowfallViewBinding implements ViewBinding {
  @NonNull
  private final SnowfallView rootView;

  private ChristmasSnowfallViewBinding(@NonNull SnowfallView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SnowfallView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChristmasSnowfallViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChristmasSnowfallViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_christmas_snowfall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChristmasSnowfallViewBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail here with the message "rootView", even though the
    // parameter is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the inflated root is a SnowfallView; any other view type throws a
    // ClassCastException.
    return new ChristmasSnowfallViewBinding((SnowfallView) rootView);
  }
}
