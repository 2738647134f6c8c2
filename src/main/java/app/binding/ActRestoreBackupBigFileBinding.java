/*
 * Wraps the views of the act_restore_backup_big_file layout so callers reach each widget through a
 * typed final field instead of repeated id lookups. The one-argument inflate delegates to the
 * three-argument inflate, which inflates the layout, optionally attaches it to a parent, and hands
 * the root to bind. bind resolves every required id beneath the root in a fixed order and passes
 * the views to the private constructor, which is the only way an instance is made. Once built, a
 * binding never changes which views it points to. If any id is absent, no binding is returned and
 * a NullPointerException names the missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds 56 view references plus the root, all final and set only by the constructor. A fresh
 * inflation needs a fresh binding, because the fields cannot be redirected to new views.
 */
public final class ActRestoreBackupBigFileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the interface's View return type
   * to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The five buttons are found under the btn_ ids in bind, in field order. Each field is the exact
   * view instance from the bound hierarchy, so listeners set here act on what is on screen.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button estimateTimeButton;

  @NonNull
  public final Button selectFileButton;

  @NonNull
  public final Button showRestartDialogButton;

  @NonNull
  public final Button startRestoringBackupButton;

  /**
   * The first image lookups resolve iv_airplane, then iv_arrow_1 to iv_arrow_3, with iv_bolt and
   * iv_checkmark following further down. Each field keeps the casing of its own id, for example
   * iv_arrow_1 becomes arrow1Image.
   */
  @NonNull
  public final ImageView airplaneImage;

  @NonNull
  public final ImageView arrow1Image;

  @NonNull
  public final ImageView arrow2Image;

  @NonNull
  public final ImageView arrow3Image;

  /**
   * Check mark images come in pairs: for each of 13 categories, a CheckMark1 and a CheckMark2
   * field are bound from ids ending in _1 and _2. Every category also has a matching importList
   * text field, so a category's two images and its text always exist together.
   */
  @NonNull
  public final ImageView barcodesCheckMark1Image;

  @NonNull
  public final ImageView barcodesCheckMark2Image;

  @NonNull
  public final ImageView boltImage;

  @NonNull
  public final ImageView categoriesCheckMark1Image;

  @NonNull
  public final ImageView categoriesCheckMark2Image;

  @NonNull
  public final ImageView checkmarkImage;

  @NonNull
  public final ImageView directionsCheckMark1Image;

  @NonNull
  public final ImageView directionsCheckMark2Image;

  @NonNull
  public final ImageView ingredientsCheckMark1Image;

  @NonNull
  public final ImageView ingredientsCheckMark2Image;

  @NonNull
  public final ImageView itemsCheckMark1Image;

  @NonNull
  public final ImageView itemsCheckMark2Image;

  @NonNull
  public final ImageView pricesCheckMark1Image;

  @NonNull
  public final ImageView pricesCheckMark2Image;

  @NonNull
  public final ImageView recipesCheckMark1Image;

  @NonNull
  public final ImageView recipesCheckMark2Image;

  @NonNull
  public final ImageView shoppingListItemsCheckMark1Image;

  @NonNull
  public final ImageView shoppingListItemsCheckMark2Image;

  @NonNull
  public final ImageView shoppingListsCheckMark1Image;

  @NonNull
  public final ImageView shoppingListsCheckMark2Image;

  @NonNull
  public final ImageView shopsCheckMark1Image;

  @NonNull
  public final ImageView shopsCheckMark2Image;

  @NonNull
  public final ImageView taskListItemsCheckMark1Image;

  @NonNull
  public final ImageView taskListItemsCheckMark2Image;

  @NonNull
  public final ImageView taskListsCheckMark1Image;

  @NonNull
  public final ImageView taskListsCheckMark2Image;

  @NonNull
  public final ImageView unitsCheckMark1Image;

  @NonNull
  public final ImageView unitsCheckMark2Image;

  /**
   * bind infers MaterialToolbar as the lookup's generic result, so a view of an incompatible class
   * under R.id.toolbar fails with ClassCastException at assignment instead of being reported as
   * missing.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Bound from tv_currently_imported_name. It is the first of the 18 TextView fields, which are
   * looked up after the toolbar.
   */
  @NonNull
  public final TextView currentlyImportedNameText;

  /**
   * The 13 importList text fields follow the same category order as the check mark pairs:
   * barcodes, categories, directions, ingredients, items, prices, recipes, shopping list items,
   * shopping lists, shops, task list items, task lists, units.
   */
  @NonNull
  public final TextView importListBarcodesText;

  @NonNull
  public final TextView importListCategoriesText;

  @NonNull
  public final TextView importListDirectionsText;

  @NonNull
  public final TextView importListIngredientsText;

  @NonNull
  public final TextView importListItemsText;

  @NonNull
  public final TextView importListPricesText;

  @NonNull
  public final TextView importListRecipesText;

  @NonNull
  public final TextView importListShoppingListItemsText;

  @NonNull
  public final TextView importListShoppingListsText;

  @NonNull
  public final TextView importListShopsText;

  @NonNull
  public final TextView importListTaskListItemsText;

  @NonNull
  public final TextView importListTaskListsText;

  @NonNull
  public final TextView importListUnitsText;

  /**
   * Two separate text views, bound from tv_import_running_1 and tv_import_running_2. They are
   * distinct fields with no shared state.
   */
  @NonNull
  public final TextView importRunning1Text;

  @NonNull
  public final TextView importRunning2Text;

  /**
   * selectedFileText and warningText are the last two lookups in bind, so tv_warning is the final
   * id checked before construction.
   */
  @NonNull
  public final TextView selectedFileText;

  @NonNull
  public final TextView warningText;

  /**
   * Private, so bind is the only caller and every binding starts with all 56 views present.
   * Parameter order must match the argument order in bind exactly. Most parameters share a type,
   * so swapping two ImageView or TextView arguments would still compile and would silently attach
   * a field to the wrong view.
   */
  private ActRestoreBackupBigFileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button cancelButton, @NonNull Button estimateTimeButton,
      @NonNull Button selectFileButton, @NonNull Button showRestartDialogButton,
      @NonNull Button startRestoringBackupButton, @NonNull ImageView airplaneImage,
      @NonNull ImageView arrow1Image, @NonNull ImageView arrow2Image,
      @NonNull ImageView arrow3Image, @NonNull ImageView barcodesCheckMark1Image,
      @NonNull ImageView barcodesCheckMark2Image, @NonNull ImageView boltImage,
      @NonNull ImageView categoriesCheckMark1Image, @NonNull ImageView categoriesCheckMark2Image,
      @NonNull ImageView checkmarkImage, @NonNull ImageView directionsCheckMark1Image,
      @NonNull ImageView directionsCheckMark2Image, @NonNull ImageView ingredientsCheckMark1Image,
      @NonNull ImageView ingredientsCheckMark2Image, @NonNull ImageView itemsCheckMark1Image,
      @NonNull ImageView itemsCheckMark2Image, @NonNull ImageView pricesCheckMark1Image,
      @NonNull ImageView pricesCheckMark2Image, @NonNull ImageView recipesCheckMark1Image,
      @NonNull ImageView recipesCheckMark2Image,
      @NonNull ImageView shoppingListItemsCheckMark1Image,
      @NonNull ImageView shoppingListItemsCheckMark2Image,
      @NonNull ImageView shoppingListsCheckMark1Image,
      @NonNull ImageView shoppingListsCheckMark2Image, @NonNull ImageView shopsCheckMark1Image,
      @NonNull ImageView shopsCheckMark2Image, @NonNull ImageView taskListItemsCheckMark1Image,
      @NonNull ImageView taskListItemsCheckMark2Image, @NonNull ImageView taskListsCheckMark1Image,
      @NonNull ImageView taskListsCheckMark2Image, @NonNull ImageView unitsCheckMark1Image,
      @NonNull ImageView unitsCheckMark2Image, @NonNull MaterialToolbar toolbar,
      @NonNull TextView currentlyImportedNameText, @NonNull TextView importListBarcodesText,
      @NonNull TextView importListCategoriesText, @NonNull TextView importListDirectionsText,
      @NonNull TextView importListIngredientsText, @NonNull TextView importListItemsText,
      @NonNull TextView importListPricesText, @NonNull TextView importListRecipesText,
      @NonNull TextView importListShoppingListItemsText, @NonNull TextView importListShoppingListsText,
      @NonNull TextView importListShopsText, @NonNull TextView importListTaskListItemsText,
      @NonNull TextView importListTaskListsText, @NonNull TextView importListUnitsText,
      @NonNull TextView importRunning1Text, @NonNull TextView importRunning2Text,
      @NonNull TextView selectedFileText, @NonNull TextView warningText) {
    // Each assignment copies one reference. No view is created or changed here; the fields alias
    // views owned by the inflated hierarchy.
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.estimateTimeButton = estimateTimeButton;
    this.selectFileButton = selectFileButton;
    this.showRestartDialogButton = showRestartDialogButton;
    this.startRestoringBackupButton = startRestoringBackupButton;
    this.airplaneImage = airplaneImage;
    this.arrow1Image = arrow1Image;
    this.arrow2Image = arrow2Image;
    this.arrow3Image = arrow3Image;
    this.barcodesCheckMark1Image = barcodesCheckMark1Image;
    this.barcodesCheckMark2Image = barcodesCheckMark2Image;
    this.boltImage = boltImage;
    this.categoriesCheckMark1Image = categoriesCheckMark1Image;
    this.categoriesCheckMark2Image = categoriesCheckMark2Image;
    this.checkmarkImage = checkmarkImage;
    this.directionsCheckMark1Image = directionsCheckMark1Image;
    this.directionsCheckMark2Image = directionsCheckMark2Image;
    this.ingredientsCheckMark1Image = ingredientsCheckMark1Image;
    this.ingredientsCheckMark2Image = ingredientsCheckMark2Image;
    this.itemsCheckMark1Image = itemsCheckMark1Image;
    this.itemsCheckMark2Image = itemsCheckMark2Image;
    this.pricesCheckMark1Image = pricesCheckMark1Image;
    this.pricesCheckMark2Image = pricesCheckMark2Image;
    this.recipesCheckMark1Image = recipesCheckMark1Image;
    this.recipesCheckMark2Image = recipesCheckMark2Image;
    this.shoppingListItemsCheckMark1Image = shoppingListItemsCheckMark1Image;
    this.shoppingListItemsCheckMark2Image = shoppingListItemsCheckMark2Image;
    this.shoppingListsCheckMark1Image = shoppingListsCheckMark1Image;
    this.shoppingListsCheckMark2Image = shoppingListsCheckMark2Image;
    this.shopsCheckMark1Image = shopsCheckMark1Image;
    this.shopsCheckMark2Image = shopsCheckMark2Image;
    this.taskListItemsCheckMark1Image = taskListItemsCheckMark1Image;
    this.taskListItemsCheckMark2Image = taskListItemsCheckMark2Image;
    this.taskListsCheckMark1Image = taskListsCheckMark1Image;
    this.taskListsCheckMark2Image = taskListsCheckMark2Image;
    this.unitsCheckMark1Image = unitsCheckMark1Image;
    this.unitsCheckMark2Image = unitsCheckMark2Image;
    this.toolbar = toolbar;
    this.currentlyImportedNameText = currentlyImportedNameText;
    this.importListBarcodesText = importListBarcodesText;
    this.importListCategoriesText = importListCategoriesText;
    this.importListDirectionsText = importListDirectionsText;
    this.importListIngredientsText = importListIngredientsText;
    this.importListItemsText = importListItemsText;
    this.importListPricesText = importListPricesText;
    this.importListRecipesText = importListRecipesText;
    this.importListShoppingListItemsText = importListShoppingListItemsText;
    this.importListShoppingListsText = importListShoppingListsText;
    this.importListShopsText = importListShopsText;
    this.importListTaskListItemsText = importListTaskListItemsText;
    this.importListTaskListsText = importListTaskListsText;
    this.importListUnitsText = importListUnitsText;
    this.importRunning1Text = importRunning1Text;
    this.importRunning2Text = importRunning2Text;
    this.selectedFileText = selectedFileText;
    this.warningText = warningText;
  }

  /**
   * Returns the same CoordinatorLayout on every call. It is the view that inflate created or the
   * view the caller passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back detached. LayoutInflater has no parent
   * from which to build layout parameters for the root. The caller must place getRoot into a
   * hierarchy itself.
   */
  @NonNull
  public static ActRestoreBackupBigFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets LayoutInflater build layout parameters for the root that suit that
   * parent, even when the root is not attached. If attachToParent is true, parent must be
   * non-null, or the addView call throws NullPointerException.
   */
  @NonNull
  public static ActRestoreBackupBigFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater always receives false for attaching. With true it would return the parent
    // rather than the layout's own root, and bind needs the real root. It would also have to be a
    // CoordinatorLayout to pass the cast in bind.
    View root = inflater.inflate(R.layout.act_restore_backup_big_file, parent, false);
    // Attachment is done by hand after inflating, so the returned root is still the layout's own
    // top view. It ends up as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment. The lookups search only beneath root, so whether root is
    // attached does not change which views are found.
    return bind(root);
  }

  /**
   * Public so code that inflated or obtained the view tree some other way can still bind it.
   * rootView must be a CoordinatorLayout, because the constructor call casts it and any other
   * class throws ClassCastException once all lookups have succeeded. The lookup uses
   * ViewBindings.findChildViewById, which searches beneath rootView for each id.
   */
  @NonNull
  public static ActRestoreBackupBigFileBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the lookup with an exception.
    int id;
    // Labelled block used as a single failure exit. Every null check breaks out of it, while the
    // success path returns from inside it, so the code after the block runs only on a failed
    // lookup. Labels and local variables live in separate Java namespaces, so the later String
    // missingId does not clash with this label.
    missingId: {
      // id is assigned before each lookup so that, after a break, it holds exactly the id that
      // failed. Dropping one of these assignments would make the exception name the previous view
      // instead.
      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_estimate_time;
      Button estimateTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (estimateTimeButton == null) {
        break missingId;
      }

      id = R.id.btn_select_file;
      Button selectFileButton = ViewBindings.findChildViewById(rootView, id);
      if (selectFileButton == null) {
        break missingId;
      }

      id = R.id.btn_show_restart_dialog;
      Button showRestartDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (showRestartDialogButton == null) {
        break missingId;
      }

      id = R.id.btn_start_restoring_backup;
      Button startRestoringBackupButton = ViewBindings.findChildViewById(rootView, id);
      if (startRestoringBackupButton == null) {
        break missingId;
      }

      // Order matters only for error reporting. If two ids are missing, only the first in this
      // sequence is named, because the first break ends the block.
      id = R.id.iv_airplane;
      ImageView airplaneImage = ViewBindings.findChildViewById(rootView, id);
      if (airplaneImage == null) {
        break missingId;
      }

      id = R.id.iv_arrow_1;
      ImageView arrow1Image = ViewBindings.findChildViewById(rootView, id);
      if (arrow1Image == null) {
        break missingId;
      }

      id = R.id.iv_arrow_2;
      ImageView arrow2Image = ViewBindings.findChildViewById(rootView, id);
      if (arrow2Image == null) {
        break missingId;
      }

      id = R.id.iv_arrow_3;
      ImageView arrow3Image = ViewBindings.findChildViewById(rootView, id);
      if (arrow3Image == null) {
        break missingId;
      }

      // Each category's _1 id is checked before its _2 id. If both are absent, the message names
      // the _1 resource.
      id = R.id.iv_barcodes_check_mark_1;
      ImageView barcodesCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (barcodesCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_barcodes_check_mark_2;
      ImageView barcodesCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (barcodesCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_bolt;
      ImageView boltImage = ViewBindings.findChildViewById(rootView, id);
      if (boltImage == null) {
        break missingId;
      }

      id = R.id.iv_categories_check_mark_1;
      ImageView categoriesCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (categoriesCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_categories_check_mark_2;
      ImageView categoriesCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (categoriesCheckMark2Image == null) {
        break missingId;
      }

      // iv_checkmark is a separate single image, distinct from the 26 per-category check mark
      // images around it.
      id = R.id.iv_checkmark;
      ImageView checkmarkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImage == null) {
        break missingId;
      }

      id = R.id.iv_directions_check_mark_1;
      ImageView directionsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (directionsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_directions_check_mark_2;
      ImageView directionsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (directionsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_ingredients_check_mark_1;
      ImageView ingredientsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_ingredients_check_mark_2;
      ImageView ingredientsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_items_check_mark_1;
      ImageView itemsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (itemsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_items_check_mark_2;
      ImageView itemsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (itemsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_prices_check_mark_1;
      ImageView pricesCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (pricesCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_prices_check_mark_2;
      ImageView pricesCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (pricesCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_recipes_check_mark_1;
      ImageView recipesCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (recipesCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_recipes_check_mark_2;
      ImageView recipesCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (recipesCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_shopping_list_items_check_mark_1;
      ImageView shoppingListItemsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListItemsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_shopping_list_items_check_mark_2;
      ImageView shoppingListItemsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListItemsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_shopping_lists_check_mark_1;
      ImageView shoppingListsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_shopping_lists_check_mark_2;
      ImageView shoppingListsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_shops_check_mark_1;
      ImageView shopsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (shopsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_shops_check_mark_2;
      ImageView shopsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (shopsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_task_list_items_check_mark_1;
      ImageView taskListItemsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_task_list_items_check_mark_2;
      ImageView taskListItemsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (taskListItemsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_task_lists_check_mark_1;
      ImageView taskListsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (taskListsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_task_lists_check_mark_2;
      ImageView taskListsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (taskListsCheckMark2Image == null) {
        break missingId;
      }

      id = R.id.iv_units_check_mark_1;
      ImageView unitsCheckMark1Image = ViewBindings.findChildViewById(rootView, id);
      if (unitsCheckMark1Image == null) {
        break missingId;
      }

      id = R.id.iv_units_check_mark_2;
      ImageView unitsCheckMark2Image = ViewBindings.findChildViewById(rootView, id);
      if (unitsCheckMark2Image == null) {
        break missingId;
      }

      // A view that exists under this id but is not a MaterialToolbar is not treated as missing.
      // It fails the implicit cast with ClassCastException instead of reaching the null check.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // From here to tv_warning, 18 TextView lookups follow. Together with 5 buttons, 32 images
      // and the toolbar, that makes the 56 required views.
      id = R.id.tv_currently_imported_name;
      TextView currentlyImportedNameText = ViewBindings.findChildViewById(rootView, id);
      if (currentlyImportedNameText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_barcodes;
      TextView importListBarcodesText = ViewBindings.findChildViewById(rootView, id);
      if (importListBarcodesText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_categories;
      TextView importListCategoriesText = ViewBindings.findChildViewById(rootView, id);
      if (importListCategoriesText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_directions;
      TextView importListDirectionsText = ViewBindings.findChildViewById(rootView, id);
      if (importListDirectionsText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_ingredients;
      TextView importListIngredientsText = ViewBindings.findChildViewById(rootView, id);
      if (importListIngredientsText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_items;
      TextView importListItemsText = ViewBindings.findChildViewById(rootView, id);
      if (importListItemsText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_prices;
      TextView importListPricesText = ViewBindings.findChildViewById(rootView, id);
      if (importListPricesText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_recipes;
      TextView importListRecipesText = ViewBindings.findChildViewById(rootView, id);
      if (importListRecipesText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_shopping_list_items;
      TextView importListShoppingListItemsText = ViewBindings.findChildViewById(rootView, id);
      if (importListShoppingListItemsText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_shopping_lists;
      TextView importListShoppingListsText = ViewBindings.findChildViewById(rootView, id);
      if (importListShoppingListsText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_shops;
      TextView importListShopsText = ViewBindings.findChildViewById(rootView, id);
      if (importListShopsText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_task_list_items;
      TextView importListTaskListItemsText = ViewBindings.findChildViewById(rootView, id);
      if (importListTaskListItemsText == null) {
        break missingId;
      }

      id = R.id.tv_import_list_task_lists;
      TextView importListTaskListsText = ViewBindings.findChildViewById(rootView, id);
      if (importListTaskListsText == null) {
        break missingId;
      }

      // tv_import_list_units closes the 13 per-category text lookups, in the same category order
      // as the image pairs.
      id = R.id.tv_import_list_units;
      TextView importListUnitsText = ViewBindings.findChildViewById(rootView, id);
      if (importListUnitsText == null) {
        break missingId;
      }

      id = R.id.tv_import_running_1;
      TextView importRunning1Text = ViewBindings.findChildViewById(rootView, id);
      if (importRunning1Text == null) {
        break missingId;
      }

      id = R.id.tv_import_running_2;
      TextView importRunning2Text = ViewBindings.findChildViewById(rootView, id);
      if (importRunning2Text == null) {
        break missingId;
      }

      id = R.id.tv_selected_file;
      TextView selectedFileText = ViewBindings.findChildViewById(rootView, id);
      if (selectedFileText == null) {
        break missingId;
      }

      // Last lookup. Example: if only tv_warning is absent, the 55 earlier lookups succeed, this
      // check breaks, and id still holds R.id.tv_warning for the message.
      id = R.id.tv_warning;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Reached only when all 56 lookups returned non-null, so no partially filled binding can
      // ever exist. The cast is the last check; a root of any other class throws
      // ClassCastException here.
      return new ActRestoreBackupBigFileBinding((CoordinatorLayout) rootView, cancelButton,
          estimateTimeButton, selectFileButton, showRestartDialogButton, startRestoringBackupButton,
          airplaneImage, arrow1Image, arrow2Image, arrow3Image, barcodesCheckMark1Image,
          barcodesCheckMark2Image, boltImage, categoriesCheckMark1Image, categoriesCheckMark2Image,
          checkmarkImage, directionsCheckMark1Image, directionsCheckMark2Image,
          ingredientsCheckMark1Image, ingredientsCheckMark2Image, itemsCheckMark1Image,
          itemsCheckMark2Image, pricesCheckMark1Image, pricesCheckMark2Image, recipesCheckMark1Image,
          recipesCheckMark2Image, shoppingListItemsCheckMark1Image,
          shoppingListItemsCheckMark2Image, shoppingListsCheckMark1Image,
          shoppingListsCheckMark2Image, shopsCheckMark1Image, shopsCheckMark2Image,
          taskListItemsCheckMark1Image, taskListItemsCheckMark2Image, taskListsCheckMark1Image,
          taskListsCheckMark2Image, unitsCheckMark1Image, unitsCheckMark2Image, toolbar,
          currentlyImportedNameText, importListBarcodesText, importListCategoriesText,
          importListDirectionsText, importListIngredientsText, importListItemsText,
          importListPricesText, importListRecipesText, importListShoppingListItemsText,
          importListShoppingListsText, importListShopsText, importListTaskListItemsText,
          importListTaskListsText, importListUnitsText, importRunning1Text, importRunning2Text,
          selectedFileText, warningText);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // name, which is far easier to match to the layout than a raw integer. An id not known to the
    // resources would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads. No caller ever receives a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
