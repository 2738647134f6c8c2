/*
 * Inflates or wraps the act_catalogs layout and exposes its root CoordinatorLayout and its single
 * FrameLayout container as typed fields. Callers use inflate to build a new view tree, or bind on
 * an existing one, and both paths end in bind. bind fails fast with a NullPointerException that
 * names the required id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class ActCatalogsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout actCatalogsContainer;

  private ActCatalogsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout actCatalogsContainer) {
    this.rootView = rootView;
    this.actCatalogsContainer = actCatalogsContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCatalogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCatalogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent. The parent only supplies layout params, and a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.act_catalogs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCatalogsBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.act_catalogs_container;
      FrameLayout actCatalogsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actCatalogsContainer == null) {
        break missingId;
      }

      return new ActCatalogsBinding((CoordinatorLayout) rootView, actCatalogsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
