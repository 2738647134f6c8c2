/*
 * Holds typed references to the views of the item-editing layout, so callers read fields instead
 * of searching the view tree each time. Control runs from either inflate overload through
 * LayoutInflater into bind, which looks up each child by resource ID and then passes them all to
 * the private constructor. Every field is final and set once, so a binding never changes after
 * bind returns. The caller has to put getRoot() on screen, for example as a content view or a
 * child of a parent, unless inflate attached it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ShoppingListItemBinding implements ViewBinding {
  /**
   * The root of the inflated layout; it is the same object that bind also stores in
   * frgShoppingListRootLayout, so getRoot() and that field return one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field and the next fourteen are read from IDs beginning with
   * activity_edit_shopping_list_item_ but are stored under shorter names; the mapping lives in the
   * constructor, not in the field names.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView ivBarcodes;

  @NonNull
  public final ImageView ivPictures;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutNote;

  @NonNull
  public final TextInputLayout textInputLayoutPrice;

  @NonNull
  public final TextInputLayout textInputLayoutQty;

  @NonNull
  public final TextView tvAllBarcodes;

  @NonNull
  public final TextView tvAllPicture;

  /**
   * The divider fields are typed ImageView, so the layout must declare these IDs as ImageView or a
   * subclass, or bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ImageView viewDividerAfterCategory;

  @NonNull
  public final ImageView viewDividerAfterPrice;

  @NonNull
  public final ImageView viewDividerAfterQty;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnEmptyNoteField;

  @NonNull
  public final Button btnPrice;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final CheckBox checkBoxIsDeal;

  @NonNull
  public final CheckBox checkBoxIsImportant;

  /**
   * Typed as plain View, so any view class under this ID is accepted without a cast failure.
   */
  @NonNull
  public final View circleLottie;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtNote;

  @NonNull
  public final TextInputEditText edtPrice;

  @NonNull
  public final TextInputEditText edtQty;

  /**
   * These three layout fields come from IDs prefixed frg_edit_shopping_list_item_, unlike the
   * activity_ prefix used by the first group.
   */
  @NonNull
  public final ConstraintLayout layoutForCatalog;

  @NonNull
  public final ConstraintLayout layoutForSpinnerCat;

  @NonNull
  public final ConstraintLayout layoutForSpinnerUnit;

  /**
   * Not found by a child lookup; bind fills it by casting the root view itself.
   */
  @NonNull
  public final RelativeLayout frgShoppingListRootLayout;

  @NonNull
  public final ImageView ivBarcodeAdd;

  @NonNull
  public final ImageView ivCat;

  @NonNull
  public final ImageView ivCatAdd;

  @NonNull
  public final ImageView ivNoConnection;

  @NonNull
  public final ImageView ivNote;

  @NonNull
  public final ImageView ivPictureAdd;

  @NonNull
  public final ImageView ivPrice;

  @NonNull
  public final ImageView ivPriceChevronDown;

  @NonNull
  public final ImageView ivPriceChevronUp;

  @NonNull
  public final ImageView ivQtyChevronDown;

  @NonNull
  public final ImageView ivQtyChevronUp;

  @NonNull
  public final ImageView ivUnit;

  @NonNull
  public final ImageView ivUnitAdd;

  @NonNull
  public final ConstraintLayout layoutMascot;

  @NonNull
  public final FrameLayout layoutNoResults;

  /**
   * The layout must use this library's animation view under the lottie ID; bind neither loads nor
   * starts an animation.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ConstraintLayout nestedScrollViewConstraintLayout;

  /**
   * The three RecyclerView fields are only located here; no adapter or layout manager is set, so
   * the caller must configure them before they show anything.
   */
  @NonNull
  public final RecyclerView rvBarcodes;

  @NonNull
  public final RecyclerView rvCatalogs;

  @NonNull
  public final RecyclerView rvPictures;

  @NonNull
  public final FrameLayout snackbar;

  /**
   * The spinners are returned without adapters or selections; filling them is left to the caller.
   */
  @NonNull
  public final Spinner spinnerCat;

  @NonNull
  public final Spinner spinnerPrice;

  @NonNull
  public final Spinner spinnerUnit;

  /**
   * A custom view type from the app, so the layout must declare exactly that class or a subclass
   * under the toolbar ID.
   */
  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  @NonNull
  public final TextView tvItemSaleTitle;

  private ShoppingListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CollapsingToolbarLayout activityEditShoppingListItemCollapsingToolbarLayout,
      @NonNull CoordinatorLayout activityEditShoppingListItemCoordinatorLayout,
      @NonNull ImageView activityEditShoppingListItemIvBarcodes,
      @NonNull ImageView activityEditShoppingListItemIvPictures,
      @NonNull NestedScrollView activityEditShoppingListItemNestedScrollView,
      @NonNull TextInputLayout activityEditShoppingListItemTextInputLayoutName,
      @NonNull TextInputLayout activityEditShoppingListItemTextInputLayoutNote,
      @NonNull TextInputLayout activityEditShoppingListItemTextInputLayoutPrice,
      @NonNull TextInputLayout activityEditShoppingListItemTextInputLayoutQty,
      @NonNull TextView activityEditShoppingListItemTvAllBarcodes,
      @NonNull TextView activityEditShoppingListItemTvAllPicture,
      @NonNull ImageView activityEditShoppingListItemViewDividerAfterCategory,
      @NonNull ImageView activityEditShoppingListItemViewDividerAfterPrice,
      @NonNull ImageView activityEditShoppingListItemViewDividerAfterQty,
      @NonNull AppBarLayout appbar, @NonNull Button btnEmptyNoteField, @NonNull Button btnPrice,
      @NonNull Button btnSearch, @NonNull CheckBox checkBoxIsDeal,
      @NonNull CheckBox checkBoxIsImportant, @NonNull View circleLottie,
      @NonNull TextInputEditText edtName, @NonNull TextInputEditText edtNote,
      @NonNull TextInputEditText edtPrice, @NonNull TextInputEditText edtQty,
      @NonNull ConstraintLayout frgEditShoppingListItemLayoutForCatalog,
      @NonNull ConstraintLayout frgEditShoppingListItemLayoutForSpinnerCat,
      @NonNull ConstraintLayout frgEditShoppingListItemLayoutForSpinnerUnit,
      @NonNull RelativeLayout frgShoppingListRootLayout, @NonNull ImageView ivBarcodeAdd,
      @NonNull ImageView ivCat, @NonNull ImageView ivCatAdd, @NonNull ImageView ivNoConnection,
      @NonNull ImageView ivNote, @NonNull ImageView ivPictureAdd, @NonNull ImageView ivPrice,
      @NonNull ImageView ivPriceChevronDown, @NonNull ImageView ivPriceChevronUp,
      @NonNull ImageView ivQtyChevronDown, @NonNull ImageView ivQtyChevronUp,
      @NonNull ImageView ivUnit, @NonNull ImageView ivUnitAdd, @NonNull ConstraintLayout layoutMascot,
      @NonNull FrameLayout layoutNoResults, @NonNull LottieAnimationView lottie,
      @NonNull ConstraintLayout nestedScrollViewConstraintLayout, @NonNull RecyclerView rvBarcodes,
      @NonNull RecyclerView rvCatalogs, @NonNull RecyclerView rvPictures,
      @NonNull FrameLayout snackbar, @NonNull Spinner spinnerCat, @NonNull Spinner spinnerPrice,
      @NonNull Spinner spinnerUnit, @NonNull ViewToolbarDoneDiscard toolbar,
      @NonNull TextView tvItemSaleTitle) {
    // Assignments are positional: each parameter lands in the field at the same place, so a
    // parameter moved in the list without moving the matching argument in bind would put a view in
    // the wrong field.
    this.rootView = rootView;
    this.collapsingToolbarLayout = activityEditShoppingListItemCollapsingToolbarLayout;
    this.coordinatorLayout = activityEditShoppingListItemCoordinatorLayout;
    this.ivBarcodes = activityEditShoppingListItemIvBarcodes;
    this.ivPictures = activityEditShoppingListItemIvPictures;
    this.nestedScrollView = activityEditShoppingListItemNestedScrollView;
    this.textInputLayoutName = activityEditShoppingListItemTextInputLayoutName;
    this.textInputLayoutNote = activityEditShoppingListItemTextInputLayoutNote;
    this.textInputLayoutPrice = activityEditShoppingListItemTextInputLayoutPrice;
    this.textInputLayoutQty = activityEditShoppingListItemTextInputLayoutQty;
    this.tvAllBarcodes = activityEditShoppingListItemTvAllBarcodes;
    this.tvAllPicture = activityEditShoppingListItemTvAllPicture;
    this.viewDividerAfterCategory = activityEditShoppingListItemViewDividerAfterCategory;
    this.viewDividerAfterPrice = activityEditShoppingListItemViewDividerAfterPrice;
    this.viewDividerAfterQty = activityEditShoppingListItemViewDividerAfterQty;
    this.appbar = appbar;
    this.btnEmptyNoteField = btnEmptyNoteField;
    this.btnPrice = btnPrice;
    this.btnSearch = btnSearch;
    this.checkBoxIsDeal = checkBoxIsDeal;
    this.checkBoxIsImportant = checkBoxIsImportant;
    this.circleLottie = circleLottie;
    this.edtName = edtName;
    this.edtNote = edtNote;
    this.edtPrice = edtPrice;
    this.edtQty = edtQty;
    this.layoutForCatalog = frgEditShoppingListItemLayoutForCatalog;
    this.layoutForSpinnerCat = frgEditShoppingListItemLayoutForSpinnerCat;
    this.layoutForSpinnerUnit = frgEditShoppingListItemLayoutForSpinnerUnit;
    this.frgShoppingListRootLayout = frgShoppingListRootLayout;
    this.ivBarcodeAdd = ivBarcodeAdd;
    this.ivCat = ivCat;
    this.ivCatAdd = ivCatAdd;
    this.ivNoConnection = ivNoConnection;
    this.ivNote = ivNote;
    this.ivPictureAdd = ivPictureAdd;
    this.ivPrice = ivPrice;
    this.ivPriceChevronDown = ivPriceChevronDown;
    this.ivPriceChevronUp = ivPriceChevronUp;
    this.ivQtyChevronDown = ivQtyChevronDown;
    this.ivQtyChevronUp = ivQtyChevronUp;
    this.ivUnit = ivUnit;
    this.ivUnitAdd = ivUnitAdd;
    this.layoutMascot = layoutMascot;
    this.layoutNoResults = layoutNoResults;
    this.lottie = lottie;
    this.nestedScrollViewConstraintLayout = nestedScrollViewConstraintLayout;
    this.rvBarcodes = rvBarcodes;
    this.rvCatalogs = rvCatalogs;
    this.rvPictures = rvPictures;
    this.snackbar = snackbar;
    this.spinnerCat = spinnerCat;
    this.spinnerPrice = spinnerPrice;
    this.spinnerUnit = spinnerUnit;
    this.toolbar = toolbar;
    this.tvItemSaleTitle = tvItemSaleTitle;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the layout
   * type without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root; no lookup or inflation happens on this call.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the result is a detached tree the caller must
   * attach.
   */
  @NonNull
  public static ShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root element, so the
    // root's own layout_ attributes are not applied until the caller adds it to a parent with
    // params of its own.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly
   * below.
   */
  @NonNull
  public static ShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent, which
    // bind needs in order to cast it to RelativeLayout; passing parent still lets the inflater
    // create layout params suited to that parent.
    View root = inflater.inflate(R.layout.frg_edit_shopping_list_item, parent, false);
    // Attaching by hand after inflation keeps the returned root as the binding's root while still
    // honouring the caller's request to add it.
    if (attachToParent) {
      // Appends the root as the last child; if parent is null here this throws
      // NullPointerException before any binding is made.
      parent.addView(root);
    }
    // The view is already attached at this point, so if bind throws for a missing ID the inflated
    // tree stays inside parent.
    return bind(root);
  }

  /**
   * Can be called on a view inflated elsewhere; rootView must be a RelativeLayout that contains
   * every ID checked below.
   */
  @NonNull
  public static ShoppingListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // A labeled block: each failed lookup breaks out with id still holding the ID that failed, and
    // a full success returns from inside the block, so the statements after it run only on
    // failure.
    missingId: {
      // id is reassigned before each lookup so that whichever check breaks, it names the view that
      // was not found; for example, if the appbar lookup returns null the block exits with id
      // equal to R.id.appbar.
      id = R.id.activity_edit_shopping_list_item_collapsingToolbarLayout;
      // findChildViewById is generic and its result type is inferred from this assignment, so a
      // view of an unrelated class under this ID fails with ClassCastException instead of being
      // treated as missing.
      CollapsingToolbarLayout activityEditShoppingListItemCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_coordinator_layout;
      CoordinatorLayout activityEditShoppingListItemCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_iv_barcodes;
      ImageView activityEditShoppingListItemIvBarcodes = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemIvBarcodes == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_iv_pictures;
      ImageView activityEditShoppingListItemIvPictures = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemIvPictures == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_nested_scroll_view;
      NestedScrollView activityEditShoppingListItemNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemNestedScrollView == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_textInputLayout_name;
      TextInputLayout activityEditShoppingListItemTextInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemTextInputLayoutName == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_textInputLayout_note;
      TextInputLayout activityEditShoppingListItemTextInputLayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemTextInputLayoutNote == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_textInputLayout_price;
      TextInputLayout activityEditShoppingListItemTextInputLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemTextInputLayoutPrice == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_textInputLayout_qty;
      TextInputLayout activityEditShoppingListItemTextInputLayoutQty = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemTextInputLayoutQty == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_tv_all_barcodes;
      TextView activityEditShoppingListItemTvAllBarcodes = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemTvAllBarcodes == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_tv_all_picture;
      TextView activityEditShoppingListItemTvAllPicture = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemTvAllPicture == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_view_divider_after_category;
      ImageView activityEditShoppingListItemViewDividerAfterCategory = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemViewDividerAfterCategory == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_view_divider_after_price;
      ImageView activityEditShoppingListItemViewDividerAfterPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemViewDividerAfterPrice == null) {
        break missingId;
      }

      id = R.id.activity_edit_shopping_list_item_view_divider_after_qty;
      ImageView activityEditShoppingListItemViewDividerAfterQty = ViewBindings.findChildViewById(rootView, id);
      if (activityEditShoppingListItemViewDividerAfterQty == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several IDs are absent only the first one in this
      // sequence is reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_empty_note_field;
      Button btnEmptyNoteField = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyNoteField == null) {
        break missingId;
      }

      id = R.id.btn_price;
      Button btnPrice = ViewBindings.findChildViewById(rootView, id);
      if (btnPrice == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.check_box_is_deal;
      CheckBox checkBoxIsDeal = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsDeal == null) {
        break missingId;
      }

      id = R.id.check_box_is_important;
      CheckBox checkBoxIsImportant = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIsImportant == null) {
        break missingId;
      }

      // No narrowing cast applies here because the variable is a plain View.
      id = R.id.circle_lottie;
      View circleLottie = ViewBindings.findChildViewById(rootView, id);
      if (circleLottie == null) {
        break missingId;
      }

      // The edit texts are located but their text, hints and listeners are left as the layout
      // defines them.
      id = R.id.edt_name;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_note;
      TextInputEditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.edt_price;
      TextInputEditText edtPrice = ViewBindings.findChildViewById(rootView, id);
      if (edtPrice == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      TextInputEditText edtQty = ViewBindings.findChildViewById(rootView, id);
      if (edtQty == null) {
        break missingId;
      }

      id = R.id.frg_edit_shopping_list_item_layout_for_catalog;
      ConstraintLayout frgEditShoppingListItemLayoutForCatalog = ViewBindings.findChildViewById(rootView, id);
      if (frgEditShoppingListItemLayoutForCatalog == null) {
        break missingId;
      }

      id = R.id.frg_edit_shopping_list_item_layout_for_spinner_cat;
      ConstraintLayout frgEditShoppingListItemLayoutForSpinnerCat = ViewBindings.findChildViewById(rootView, id);
      if (frgEditShoppingListItemLayoutForSpinnerCat == null) {
        break missingId;
      }

      id = R.id.frg_edit_shopping_list_item_layout_for_spinner_unit;
      ConstraintLayout frgEditShoppingListItemLayoutForSpinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (frgEditShoppingListItemLayoutForSpinnerUnit == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, so a non-RelativeLayout root
      // throws ClassCastException here, after the earlier lookups have already run.
      RelativeLayout frgShoppingListRootLayout = (RelativeLayout) rootView;

      id = R.id.iv_barcode_add;
      ImageView ivBarcodeAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcodeAdd == null) {
        break missingId;
      }

      id = R.id.iv_cat;
      ImageView ivCat = ViewBindings.findChildViewById(rootView, id);
      if (ivCat == null) {
        break missingId;
      }

      id = R.id.iv_cat_add;
      ImageView ivCatAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivCatAdd == null) {
        break missingId;
      }

      id = R.id.iv_no_connection;
      ImageView ivNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (ivNoConnection == null) {
        break missingId;
      }

      id = R.id.iv_note;
      ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.iv_picture_add;
      ImageView ivPictureAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureAdd == null) {
        break missingId;
      }

      id = R.id.iv_price;
      ImageView ivPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivPrice == null) {
        break missingId;
      }

      id = R.id.iv_price_chevron_down;
      ImageView ivPriceChevronDown = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceChevronDown == null) {
        break missingId;
      }

      id = R.id.iv_price_chevron_up;
      ImageView ivPriceChevronUp = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceChevronUp == null) {
        break missingId;
      }

      id = R.id.iv_qty_chevron_down;
      ImageView ivQtyChevronDown = ViewBindings.findChildViewById(rootView, id);
      if (ivQtyChevronDown == null) {
        break missingId;
      }

      id = R.id.iv_qty_chevron_up;
      ImageView ivQtyChevronUp = ViewBindings.findChildViewById(rootView, id);
      if (ivQtyChevronUp == null) {
        break missingId;
      }

      id = R.id.iv_unit;
      ImageView ivUnit = ViewBindings.findChildViewById(rootView, id);
      if (ivUnit == null) {
        break missingId;
      }

      id = R.id.iv_unit_add;
      ImageView ivUnitAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivUnitAdd == null) {
        break missingId;
      }

      id = R.id.layout_mascot;
      ConstraintLayout layoutMascot = ViewBindings.findChildViewById(rootView, id);
      if (layoutMascot == null) {
        break missingId;
      }

      id = R.id.layout_no_results;
      FrameLayout layoutNoResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoResults == null) {
        break missingId;
      }

      // Any class under this ID other than LottieAnimationView or a subclass fails the implicit
      // cast.
      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view_constraint_layout;
      ConstraintLayout nestedScrollViewConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewConstraintLayout == null) {
        break missingId;
      }

      id = R.id.rv_barcodes;
      RecyclerView rvBarcodes = ViewBindings.findChildViewById(rootView, id);
      if (rvBarcodes == null) {
        break missingId;
      }

      id = R.id.rv_catalogs;
      RecyclerView rvCatalogs = ViewBindings.findChildViewById(rootView, id);
      if (rvCatalogs == null) {
        break missingId;
      }

      id = R.id.rv_pictures;
      RecyclerView rvPictures = ViewBindings.findChildViewById(rootView, id);
      if (rvPictures == null) {
        break missingId;
      }

      id = R.id.snackbar;
      FrameLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.spinner_cat;
      Spinner spinnerCat = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCat == null) {
        break missingId;
      }

      id = R.id.spinner_price;
      Spinner spinnerPrice = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrice == null) {
        break missingId;
      }

      id = R.id.spinner_unit;
      Spinner spinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnit == null) {
        break missingId;
      }

      // The result is cast to the custom toolbar class, so a stock Toolbar under this ID would
      // fail with ClassCastException.
      id = R.id.toolbar;
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_item_sale_title;
      TextView tvItemSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSaleTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; many neighbours share a type
      // such as ImageView or ConstraintLayout, so the compiler would not catch two swapped
      // arguments.
      return new ShoppingListItemBinding((RelativeLayout) rootView,
          activityEditShoppingListItemCollapsingToolbarLayout,
          activityEditShoppingListItemCoordinatorLayout, activityEditShoppingListItemIvBarcodes,
          activityEditShoppingListItemIvPictures, activityEditShoppingListItemNestedScrollView,
          activityEditShoppingListItemTextInputLayoutName,
          activityEditShoppingListItemTextInputLayoutNote,
          activityEditShoppingListItemTextInputLayoutPrice,
          activityEditShoppingListItemTextInputLayoutQty,
          activityEditShoppingListItemTvAllBarcodes, activityEditShoppingListItemTvAllPicture,
          activityEditShoppingListItemViewDividerAfterCategory,
          activityEditShoppingListItemViewDividerAfterPrice,
          activityEditShoppingListItemViewDividerAfterQty, appbar, btnEmptyNoteField, btnPrice,
          btnSearch, checkBoxIsDeal, checkBoxIsImportant, circleLottie, edtName, edtNote, edtPrice,
          edtQty, frgEditShoppingListItemLayoutForCatalog,
          frgEditShoppingListItemLayoutForSpinnerCat,
          frgEditShoppingListItemLayoutForSpinnerUnit, frgShoppingListRootLayout, ivBarcodeAdd,
          ivCat, ivCatAdd, ivNoConnection, ivNote, ivPictureAdd, ivPrice, ivPriceChevronDown,
          ivPriceChevronUp, ivQtyChevronDown, ivQtyChevronUp, ivUnit, ivUnitAdd, layoutMascot,
          layoutNoResults, lottie, nestedScrollViewConstraintLayout, rvBarcodes, rvCatalogs,
          rvPictures, snackbar, spinnerCat, spinnerPrice, spinnerUnit, toolbar, tvItemSaleTitle);
    }
    // Reached only after a break; getResourceName turns the numeric ID into a readable name of the
    // form package:id/entry, which makes the error point to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException with the resource name in its message, so
    // callers can tell missing views apart only by that message, not by exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
