/*
 * Binds the picture cropping screen: a coordinator root holding a collapsing toolbar, a crop
 * layout, two rotate icons, a text view and a done/discard toolbar. inflate produces the view tree
 * and passes it to bind. bind resolves the required views and stops at the first missing one.
 * Three views, two guidelines and a constraint layout, are optional and may be null. Callers read
 * the public fields after bind returns, and none of them is reassigned afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.takusemba.cropme.CropLayout;

public final class FrgCropPictureBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CropLayout cropView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  /**
   * bind stores whatever the lookup returns, so this is null when the inflated layout has no such
   * guideline. Check it before use, as for guidelineLand and linearLayout.
   */
  @Nullable
  public final Guideline guideline;

  @Nullable
  public final Guideline guidelineLand;

  @NonNull
  public final ImageView ivRotateLeft;

  @NonNull
  public final ImageView ivRotateRight;

  @Nullable
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  @NonNull
  public final TextView textView;

  private FrgCropPictureBinding(@NonNull CoordinatorLayout rootView, @NonNull CropLayout cropView,
      @NonNull CollapsingToolbarLayout frgCropPictureCollapsingToolbarLayout,
      @NonNull ConstraintLayout frgCropPictureRootConstraintLayout, @Nullable Guideline guideline,
      @Nullable Guideline guidelineLand, @NonNull ImageView ivRotateLeft,
      @NonNull ImageView ivRotateRight, @Nullable ConstraintLayout linearLayout,
      @NonNull ViewToolbarDoneDiscard toolbar, @NonNull TextView tv) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.collapsingToolbarLayout = frgCropPictureCollapsingToolbarLayout;
    this.rootConstraintLayout = frgCropPictureRootConstraintLayout;
    this.guideline = guideline;
    this.guidelineLand = guidelineLand;
    this.ivRotateLeft = ivRotateLeft;
    this.ivRotateRight = ivRotateRight;
    this.linearLayout = linearLayout;
    this.toolbar = toolbar;
    this.textView = tv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgCropPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgCropPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and attached manually. The root gets the parent's layout
    // parameters but is added only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.frg_crop_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgCropPictureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Seven views are required and three are optional. Only the required lookups can break out,
    // and the constructor is never reached after a break.
    missingId: {
      id = R.id.crop_view;
      CropLayout cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.frg_crop_picture_collapsingToolbarLayout;
      CollapsingToolbarLayout frgCropPictureCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgCropPictureCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.frg_crop_picture_root_constraint_layout;
      ConstraintLayout frgCropPictureRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgCropPictureRootConstraintLayout == null) {
        break missingId;
      }

      // This optional lookup has no null check, so id is overwritten but not used. If a later
      // required view is missing, id is replaced again before the break, so the error never names
      // an optional view.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_land;
      Guideline guidelineLand = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_rotate_left;
      ImageView ivRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateLeft == null) {
        break missingId;
      }

      id = R.id.iv_rotate_right;
      ImageView ivRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateRight == null) {
        break missingId;
      }

      // This view is also optional: a layout without it still binds and leaves linearLayout null.
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // At this point the seven required references are non-null and the three optional ones may
      // be null. The cast assumes a CoordinatorLayout root.
      return new FrgCropPictureBinding((CoordinatorLayout) rootView, cropView,
          frgCropPictureCollapsingToolbarLayout, frgCropPictureRootConstraintLayout, guideline,
          guidelineLand, ivRotateLeft, ivRotateRight, linearLayout, toolbar, tv);
    }
    // For example, if the toolbar lookup fails, id holds the toolbar id, and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
