/*
 * Binds a categories view containing six category cards, three ConstraintLayout guidelines and a
 * title. inflate inflates the categories layout and hands it to bind. bind looks up all ten
 * children in declaration order and returns a binding only if none is missing, otherwise throwing
 * with the resource name of the first absent one. The root stays a plain View, so no cast of it
 * can fail.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewOfferistaCatalogCategoriesBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final MaterialCardView cardAutomobile;

  @NonNull
  public final MaterialCardView cardClothes;

  @NonNull
  public final MaterialCardView cardDrugstore;

  @NonNull
  public final MaterialCardView cardFood;

  @NonNull
  public final MaterialCardView cardFurniture;

  @NonNull
  public final MaterialCardView cardLiving;

  /**
   * Filled from the view with id guideline53. guidelineSecond and guidelineThird take guideline60
   * and guideline66, in the same order.
   */
  @NonNull
  public final Guideline guidelineFirst;

  @NonNull
  public final Guideline guidelineSecond;

  @NonNull
  public final Guideline guidelineThird;

  @NonNull
  public final TextView title;

  /**
   * Parameter names follow the layout ids while fields use shorter names. The constructor pairs
   * them by position, so reordering the parameters here and the arguments in bind must be done
   * together.
   */
  private ViewOfferistaCatalogCategoriesBinding(@NonNull View rootView,
      @NonNull MaterialCardView cardViewAutomobile, @NonNull MaterialCardView cardViewClothes,
      @NonNull MaterialCardView cardViewDrugstore, @NonNull MaterialCardView cardViewFood,
      @NonNull MaterialCardView cardViewFurniture, @NonNull MaterialCardView cardViewLiving,
      @NonNull Guideline guideline53, @NonNull Guideline guideline60,
      @NonNull Guideline guideline66, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.cardAutomobile = cardViewAutomobile;
    this.cardClothes = cardViewClothes;
    this.cardDrugstore = cardViewDrugstore;
    this.cardFood = cardViewFood;
    this.cardFurniture = cardViewFurniture;
    this.cardLiving = cardViewLiving;
    this.guidelineFirst = guideline53;
    this.guidelineSecond = guideline60;
    this.guidelineThird = guideline66;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ViewOfferistaCatalogCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfferistaCatalogCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns this layout's own root. The parent only
    // supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.view_offerista_catalog_categories, parent, false);
    // A non-null parent is required whenever attachToParent is true, since addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfferistaCatalogCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // Cards are looked up first, so if several views are missing the error names the earliest
      // one. For example, with both card_view_food and tv_title absent, the message names
      // card_view_food.
      MaterialCardView cardViewAutomobile = ViewBindings.findChildViewById(rootView, R.id.card_view_automobile);
      if (cardViewAutomobile == null) {
        id = R.id.card_view_automobile;
        break missingId;
      }

      MaterialCardView cardViewClothes = ViewBindings.findChildViewById(rootView, R.id.card_view_clothes);
      if (cardViewClothes == null) {
        id = R.id.card_view_clothes;
        break missingId;
      }

      MaterialCardView cardViewDrugstore = ViewBindings.findChildViewById(rootView, R.id.card_view_drugstore);
      if (cardViewDrugstore == null) {
        id = R.id.card_view_drugstore;
        break missingId;
      }

      MaterialCardView cardViewFood = ViewBindings.findChildViewById(rootView, R.id.card_view_food);
      if (cardViewFood == null) {
        id = R.id.card_view_food;
        break missingId;
      }

      MaterialCardView cardViewFurniture = ViewBindings.findChildViewById(rootView, R.id.card_view_furniture);
      if (cardViewFurniture == null) {
        id = R.id.card_view_furniture;
        break missingId;
      }

      MaterialCardView cardViewLiving = ViewBindings.findChildViewById(rootView, R.id.card_view_living);
      if (cardViewLiving == null) {
        id = R.id.card_view_living;
        break missingId;
      }

      // Guidelines are looked up and required like any other child. A layout without guideline53
      // fails here even if all six cards were found.
      Guideline guideline53 = ViewBindings.findChildViewById(rootView, R.id.guideline53);
      if (guideline53 == null) {
        id = R.id.guideline53;
        break missingId;
      }

      Guideline guideline60 = ViewBindings.findChildViewById(rootView, R.id.guideline60);
      if (guideline60 == null) {
        id = R.id.guideline60;
        break missingId;
      }

      Guideline guideline66 = ViewBindings.findChildViewById(rootView, R.id.guideline66);
      if (guideline66 == null) {
        id = R.id.guideline66;
        break missingId;
      }

      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // Reached only when all ten locals are non-null. rootView is passed as it is, without a
      // cast.
      return new ViewOfferistaCatalogCategoriesBinding(rootView, cardViewAutomobile, cardViewClothes,
          cardViewDrugstore, cardViewFood, cardViewFurniture, cardViewLiving, guideline53,
          guideline60, guideline66, tvTitle);
    }
    // Converts the id of the first missing child into its resource name, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
