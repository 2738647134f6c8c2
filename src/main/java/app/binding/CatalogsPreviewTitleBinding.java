/*
 * Holds typed references to a preview header's button and two text views. inflate builds the view
 * tree and delegates to bind. bind resolves each id in turn and either returns a fully populated
 * binding or throws naming the first id with no matching child. The root is kept as a plain View,
 * so bind makes no cast and any layout type can serve as the root.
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
import com.google.android.material.button.MaterialButton;

public final class CatalogsPreviewTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Filled from the view with id btn; field, parameter and id names all differ, so match layout
   * and code by id.
   */
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView locationText;

  private CatalogsPreviewTitleBinding(@NonNull View rootView, @NonNull MaterialButton btn,
      @NonNull TextView viewCatalogsPreviewTittleTv,
      @NonNull TextView viewCatalogsPreviewTvLocation) {
    this.rootView = rootView;
    this.button = btn;
    this.titleText = viewCatalogsPreviewTittleTv;
    this.locationText = viewCatalogsPreviewTvLocation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogsPreviewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogsPreviewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added with addView after inflation, so it is
    // already attached when bind runs.
    View root = inflater.inflate(R.layout.view_catalogs_preview_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogsPreviewTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set to that lookup's id.
    missingId: {
      id = R.id.btn;
      MaterialButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.view_catalogs_preview_tittle_tv;
      TextView viewCatalogsPreviewTittleTv = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogsPreviewTittleTv == null) {
        break missingId;
      }

      id = R.id.view_catalogs_preview_tv_location;
      TextView viewCatalogsPreviewTvLocation = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogsPreviewTvLocation == null) {
        break missingId;
      }

      return new CatalogsPreviewTitleBinding(rootView, btn, viewCatalogsPreviewTittleTv,
          viewCatalogsPreviewTvLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
