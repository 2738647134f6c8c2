/*
 * Holds typed references to the ten required child views of a layout rooted in a ConstraintLayout:
 * two buttons, a wave view, a logo image, two animation views, two outlined texts, a pager and a
 * plain view. The inflate overloads create the layout and hand its root to bind. bind finds each
 * child by ID in a fixed order and stops at the first one that is absent. The holder is built only
 * when all ten are found, so every public field is non-null and fixed for the holder's life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.CircularWaveView;
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.StrokeTextView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class CatalogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cropButton;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Looked up with the plain View type, so this field gives callers no subtype-specific methods.
   */
  @NonNull
  public final View circleView;

  @NonNull
  public final CircularWaveView circularWaveView;

  @NonNull
  public final ImageView storeLogo;

  @NonNull
  public final LottieAnimationView cropOutAnimation;

  @NonNull
  public final LottieAnimationView mascotAnimation;

  @NonNull
  public final StrokeTextView dateRangeText;

  @NonNull
  public final StrokeTextView storeNameText;

  @NonNull
  public final ViewPager2 viewPager;

  private CatalogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCrop, @NonNull MaterialButton btnNext,
      @NonNull View circleLottie, @NonNull CircularWaveView circularWaveView,
      @NonNull ImageView ivStoreLogo, @NonNull LottieAnimationView lottieCatalogCropOut,
      @NonNull LottieAnimationView lottieMascot, @NonNull StrokeTextView tvDateRange,
      @NonNull StrokeTextView tvStoreName, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.cropButton = btnCrop;
    this.nextButton = btnNext;
    this.circleView = circleLottie;
    this.circularWaveView = circularWaveView;
    this.storeLogo = ivStoreLogo;
    this.cropOutAnimation = lottieCatalogCropOut;
    this.mascotAnimation = lottieMascot;
    this.dateRangeText = tvDateRange;
    this.storeNameText = tvStoreName;
    this.viewPager = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root, which bind
    // casts. When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.frg_offerista_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogFragmentBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // id always holds the ID being looked up, so after a break it names the view that was not
    // found. For example, if btn_crop is found but btn_next is not, the second check breaks with
    // id set to R.id.btn_next; only that name is reported and the later eight IDs are never
    // searched.
    missingId: {
      id = R.id.btn_crop;
      MaterialButton btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.circle_lottie;
      View circleLottie = ViewBindings.findChildViewById(rootView, id);
      if (circleLottie == null) {
        break missingId;
      }

      id = R.id.circularWaveView;
      CircularWaveView circularWaveView = ViewBindings.findChildViewById(rootView, id);
      if (circularWaveView == null) {
        break missingId;
      }

      id = R.id.iv_store_logo;
      ImageView ivStoreLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreLogo == null) {
        break missingId;
      }

      id = R.id.lottie_catalog_crop_out;
      LottieAnimationView lottieCatalogCropOut = ViewBindings.findChildViewById(rootView, id);
      if (lottieCatalogCropOut == null) {
        break missingId;
      }

      id = R.id.lottie_mascot;
      LottieAnimationView lottieMascot = ViewBindings.findChildViewById(rootView, id);
      if (lottieMascot == null) {
        break missingId;
      }

      id = R.id.tv_date_range;
      StrokeTextView tvDateRange = ViewBindings.findChildViewById(rootView, id);
      if (tvDateRange == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      StrokeTextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout. The
      // argument order must match the constructor's parameter order: several arguments share a
      // type, so a swap would still compile.
      return new CatalogFragmentBinding((ConstraintLayout) rootView, btnCrop, btnNext, circleLottie,
          circularWaveView, ivStoreLogo, lottieCatalogCropOut, lottieMascot, tvDateRange,
          tvStoreName, viewPager2);
    }
    // getResourceName gives the full package:type/entry form of the ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
