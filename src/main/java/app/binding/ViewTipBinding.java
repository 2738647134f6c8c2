package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * A view binding class for the `view_tip.xml` layout resource file.
 * This class provides a type-safe way to access the views of the layout.
 */
public final class ViewTipBinding implements ViewBinding {

  // The root `LinearLayout` of the layout.
  @NonNull
  private final LinearLayout rootView;

  // The button (`view_tip_btn`).
  @NonNull
  public final Button tipButton;

  // The `ConstraintLayout` (`view_tip_constraint_layout`) within the `view_tip.xml` file.
  @NonNull
  public final ConstraintLayout tipLayout;

  // The circle icon (`view_tip_iv_circle`).
  @NonNull
  public final ImageView circleIcon;

  // The light bulb icon (`view_tip_iv_light_bulb`).
  @NonNull
  public final ImageView lightBulbIcon;

  // The TextView (`view_tip_tv`) showing the tip text.
  @NonNull
  public final TextView tipTv;

  // Private constructor to initialize the `ViewTipBinding` with all necessary views.
  private ViewTipBinding(
      @NonNull LinearLayout rootView,
      @NonNull Button tipButton,
      @NonNull ConstraintLayout tipLayout,
      @NonNull ImageView circleIcon,
      @NonNull ImageView lightBulbIcon,
      @NonNull TextView tipTv
  ) {
    this.rootView = rootView;
    this.tipButton = tipButton;
    this.tipLayout = tipLayout;
    this.circleIcon = circleIcon;
    this.lightBulbIcon = lightBulbIcon;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds an already inflated view to the `ViewTipBinding`.
   *
   * @param view The root view of the layout (`view_tip.xml`).
   * @return A new `ViewTipBinding` instance.
   * @throws NullPointerException If any required views are missing from the layout.
   */
  @NonNull
  public static ViewTipBinding bind(@NonNull View view) {
    int id;
    // Ends in the missing-view exception below when any of the five lookups gives null.
    missingId:
    {
      // Locate and bind the `view_tip_btn` button.
      id = R.id.view_tip_btn;
      Button tipButton = ViewBindings.findChildViewById(view, id);
      if (tipButton == null) {
        break missingId;
      }

      // Locate and bind the `view_tip_constraint_layout` layout.
      id = R.id.view_tip_constraint_layout;
      // The tip layout is a child of the LinearLayout root, not the root itself, so it is found by
      // its own ID.
      ConstraintLayout tipLayout = ViewBindings.findChildViewById(view, id);
      if (tipLayout == null) {
        break missingId;
      }

      // Locate and bind the `view_tip_iv_circle` icon.
      id = R.id.view_tip_iv_circle;
      ImageView circleIcon = ViewBindings.findChildViewById(view, id);
      if (circleIcon == null) {
        break missingId;
      }

      // Locate and bind the `view_tip_iv_light_bulb` icon.
      id = R.id.view_tip_iv_light_bulb;
      ImageView lightBulbIcon = ViewBindings.findChildViewById(view, id);
      if (lightBulbIcon == null) {
        break missingId;
      }

      // Locate and bind the `view_tip_tv` TextView.
      id = R.id.view_tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(view, id);
      if (tipTv == null) {
        break missingId;
      }

      // Return the fully initialized `ViewTipBinding` instance.
      return new ViewTipBinding(
          (LinearLayout) view,
          tipButton,
          tipLayout,
          circleIcon,
          lightBulbIcon,
          tipTv
      );
    }

    // Throw an exception if any required view is missing from the layout.
    String missingId =
        view.getResources().getResourceName(id);
    // The exception names the first ID in lookup order that is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the `view_tip.xml` layout and returns a binding instance.
   *
   * @param inflater The `LayoutInflater` used to inflate the layout.
   * @return A new `ViewTipBinding` instance.
   */
  @NonNull
  public static ViewTipBinding inflate(
      @NonNull LayoutInflater inflater
  ) {
    // Delegate to the full `inflate` method with default parameters.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the `view_tip.xml` layout and attaches it to an optional parent.
   *
   * @param inflater       The `LayoutInflater` used to inflate the layout.
   * @param parent         The optional parent view to attach the layout to.
   * @param attachToParent Whether to attach the inflated layout to the parent.
   * @return A new `ViewTipBinding` instance.
   */
  @NonNull
  public static ViewTipBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // Inflate the layout file.
    View root = inflater.inflate(R.layout.view_tip, parent, false);

    // Optionally attach the inflated layout to the parent view.
    if (attachToParent) {
      // Called only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }

    // Bind the inflated view to the binding object.
    return bind(root);
  }
}
