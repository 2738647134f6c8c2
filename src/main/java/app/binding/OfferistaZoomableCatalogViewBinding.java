/*
 * Binds the zoomable catalog layout, a FrameLayout root holding a single ZoomableDraweeView. The
 * inflate overloads build the view tree and hand its root to bind, which resolves the one required
 * child. When that child is absent, bind throws a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable.ZoomableDraweeView;

public final class OfferistaZoomableCatalogViewBinding implements ViewBinding {
  /**
   * rootLayout and root refer to the same FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ZoomableDraweeView zoomableDraweeView;

  private OfferistaZoomableCatalogViewBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout rootLayout, @NonNull ZoomableDraweeView zoomableDraweeView) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.zoomableDraweeView = zoomableDraweeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static OfferistaZoomableCatalogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferistaZoomableCatalogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the returned view is the inflated FrameLayout
    // rather than the parent. When attaching is requested, addView does it.
    View root = inflater.inflate(R.layout.offerista_zoomable_catalog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferistaZoomableCatalogViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      // The cast happens before the child lookup, so a root of another type throws
      // ClassCastException even if the child exists.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.zoomableDraweeView;
      ZoomableDraweeView zoomableDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (zoomableDraweeView == null) {
        break missingId;
      }

      return new OfferistaZoomableCatalogViewBinding((FrameLayout) rootView, rootLayout,
          zoomableDraweeView);
    }
    // Only one lookup precedes this point, so the message always names the zoomableDraweeView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
