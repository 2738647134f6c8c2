/*
 * Binds a guide view with one required tagline text view under a ConstraintLayout root. The
 * inflate methods route through bind, which throws with the id's resource name when the text view
 * is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class ViewOverviewShoppingListGuideSaveTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the resource id tv_tagline, so a missing view is reported under that name.
   */
  @NonNull
  public final TextView taglineTv;

  private ViewOverviewShoppingListGuideSaveTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView taglineTv) {
    this.rootView = rootView;
    this.taglineTv = taglineTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewShoppingListGuideSaveTimeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewShoppingListGuideSaveTimeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the view is added to parent only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_overview_shopping_list_guide_save_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewShoppingListGuideSaveTimeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_tagline;
      TextView taglineTv = ViewBindings.findChildViewById(rootView, id);
      if (taglineTv == null) {
        break missingId;
      }

      // The root is cast only here, so a missing tagline is reported before a wrongly typed root
      // causes ClassCastException.
      return new ViewOverviewShoppingListGuideSaveTimeBinding((ConstraintLayout) rootView, taglineTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
