/*
 * Binds the CoordinatorLayout-rooted layout to twenty-nine typed fields plus the root, so callers
 * reach each view without their own findViewById calls. Both inflate overloads inflate the layout,
 * optionally attach it to a parent, and pass the root to bind. bind looks up each id in a fixed
 * order inside a labeled block. The first lookup that returns null breaks out, and the method
 * throws NullPointerException naming that id, so a binding is never created with any view absent.
 * An instance holds no state beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;

public final class ShoppingListSortOrderOverrideBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the inflated root to that class. getRoot returns
   * it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field below is final and assigned once in the constructor, so a binding always
   * points at the views of the one hierarchy it was built from. Inflating again yields a new
   * binding rather than updating this one.
   */
  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * The card views, constraint layouts and linear layouts come in parallel sets of three whose
   * names carry the Az, Category and Manual labels. This class imposes no link between the members
   * of a set.
   */
  @NonNull
  public final MaterialCardView cardViewAzSortOrder;

  @NonNull
  public final MaterialCardView cardViewCategorySortOrder;

  @NonNull
  public final MaterialCardView cardViewManualSortOrder;

  @NonNull
  public final ConstraintLayout constraintLayoutAzSortOrder;

  @NonNull
  public final ConstraintLayout constraintLayoutCategorySortOrder;

  @NonNull
  public final ConstraintLayout constraintLayoutManualSortOrder;

  @NonNull
  public final LinearLayout linLayoutAzSortOrder;

  @NonNull
  public final LinearLayout linLayoutCategorySortOrder;

  @NonNull
  public final LinearLayout linLayoutManualSortOrder;

  /**
   * The nine radio buttons and the three radio groups are bound as separate, unrelated fields.
   * This class records no membership between them, so any logic relying on a button belonging to a
   * group depends on the layout alone.
   */
  @NonNull
  public final RadioButton radioButtonAzCrossedOffStayPut;

  @NonNull
  public final RadioButton radioButtonAzCrossedOffToBottom;

  @NonNull
  public final RadioButton radioButtonCategoryCrossedOffStayPut;

  @NonNull
  public final RadioButton radioButtonCategoryCrossedOffToBottom;

  @NonNull
  public final RadioButton radioButtonCategoryCrossedOffToBottomOfCategory;

  @NonNull
  public final RadioButton radioButtonManualAppendNewItem;

  @NonNull
  public final RadioButton radioButtonManualCrossedOffStayPut;

  @NonNull
  public final RadioButton radioButtonManualCrossedOffToBottom;

  @NonNull
  public final RadioButton radioButtonManualPrependNewItem;

  @NonNull
  public final RadioGroup radioGroupCategory;

  /**
   * radioGroupManual1 and radioGroupManual2 are distinct lookups, so the layout must carry both
   * ids. Merging them into one group would make bind throw until this class and its callers
   * change.
   */
  @NonNull
  public final RadioGroup radioGroupManual1;

  @NonNull
  public final RadioGroup radioGroupManual2;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The six text views are bound by id only. This class never reads or sets their text.
   */
  @NonNull
  public final TextView tvAzSortOrderTitle;

  @NonNull
  public final TextView tvCategorySortOrderSubTitle;

  @NonNull
  public final TextView tvCategorySortOrderTitle;

  @NonNull
  public final TextView tvManualSortOrderSubTitle1;

  @NonNull
  public final TextView tvManualSortOrderSubTitle2;

  @NonNull
  public final TextView tvManualSortOrderTitle;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found. The
   * parameter order mirrors the field order and the final call in bind, so adding a view means
   * editing all three in step.
   */
  private ShoppingListSortOrderOverrideBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull MaterialCardView cardViewAzSortOrder,
      @NonNull MaterialCardView cardViewCategorySortOrder,
      @NonNull MaterialCardView cardViewManualSortOrder,
      @NonNull ConstraintLayout constraintLayoutAzSortOrder,
      @NonNull ConstraintLayout constraintLayoutCategorySortOrder,
      @NonNull ConstraintLayout constraintLayoutManualSortOrder,
      @NonNull LinearLayout linLayoutAzSortOrder,
      @NonNull LinearLayout linLayoutCategorySortOrder,
      @NonNull LinearLayout linLayoutManualSortOrder,
      @NonNull RadioButton radioButtonAzCrossedOffStayPut,
      @NonNull RadioButton radioButtonAzCrossedOffToBottom,
      @NonNull RadioButton radioButtonCategoryCrossedOffStayPut,
      @NonNull RadioButton radioButtonCategoryCrossedOffToBottom,
      @NonNull RadioButton radioButtonCategoryCrossedOffToBottomOfCategory,
      @NonNull RadioButton radioButtonManualAppendNewItem,
      @NonNull RadioButton radioButtonManualCrossedOffStayPut,
      @NonNull RadioButton radioButtonManualCrossedOffToBottom,
      @NonNull RadioButton radioButtonManualPrependNewItem, @NonNull RadioGroup radioGroupCategory,
      @NonNull RadioGroup radioGroupManual1, @NonNull RadioGroup radioGroupManual2,
      @NonNull ScrollView scrollView, @NonNull TextView tvAzSortOrderTitle,
      @NonNull TextView tvCategorySortOrderSubTitle, @NonNull TextView tvCategorySortOrderTitle,
      @NonNull TextView tvManualSortOrderSubTitle1, @NonNull TextView tvManualSortOrderSubTitle2,
      @NonNull TextView tvManualSortOrderTitle) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.cardViewAzSortOrder = cardViewAzSortOrder;
    this.cardViewCategorySortOrder = cardViewCategorySortOrder;
    this.cardViewManualSortOrder = cardViewManualSortOrder;
    this.constraintLayoutAzSortOrder = constraintLayoutAzSortOrder;
    this.constraintLayoutCategorySortOrder = constraintLayoutCategorySortOrder;
    this.constraintLayoutManualSortOrder = constraintLayoutManualSortOrder;
    this.linLayoutAzSortOrder = linLayoutAzSortOrder;
    this.linLayoutCategorySortOrder = linLayoutCategorySortOrder;
    this.linLayoutManualSortOrder = linLayoutManualSortOrder;
    this.radioButtonAzCrossedOffStayPut = radioButtonAzCrossedOffStayPut;
    this.radioButtonAzCrossedOffToBottom = radioButtonAzCrossedOffToBottom;
    this.radioButtonCategoryCrossedOffStayPut = radioButtonCategoryCrossedOffStayPut;
    this.radioButtonCategoryCrossedOffToBottom = radioButtonCategoryCrossedOffToBottom;
    this.radioButtonCategoryCrossedOffToBottomOfCategory = radioButtonCategoryCrossedOffToBottomOfCategory;
    this.radioButtonManualAppendNewItem = radioButtonManualAppendNewItem;
    this.radioButtonManualCrossedOffStayPut = radioButtonManualCrossedOffStayPut;
    this.radioButtonManualCrossedOffToBottom = radioButtonManualCrossedOffToBottom;
    this.radioButtonManualPrependNewItem = radioButtonManualPrependNewItem;
    this.radioGroupCategory = radioGroupCategory;
    this.radioGroupManual1 = radioGroupManual1;
    this.radioGroupManual2 = radioGroupManual2;
    this.scrollView = scrollView;
    this.tvAzSortOrderTitle = tvAzSortOrderTitle;
    this.tvCategorySortOrderSubTitle = tvCategorySortOrderSubTitle;
    this.tvCategorySortOrderTitle = tvCategorySortOrderTitle;
    this.tvManualSortOrderSubTitle1 = tvManualSortOrderSubTitle1;
    this.tvManualSortOrderSubTitle2 = tvManualSortOrderSubTitle2;
    this.tvManualSortOrderTitle = tvManualSortOrderTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListSortOrderOverrideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout params against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListSortOrderOverrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is done by hand below so that root stays the inflated view, rather than the parent the
    // inflater returns when it attaches.
    View root = inflater.inflate(R.layout.act_preference_shopping_list_sort_order_override, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListSortOrderOverrideBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. When a lookup fails and control breaks out
    // of the block, the message below names exactly that view.
    int id;
    missingId: {
      // Lookups follow the field order and stop at the first miss. With several views absent, only
      // the first in this sequence is reported: if both bottomAppBar and scroll_view are gone, the
      // error names bottomAppBar.
      id = R.id.bottomAppBar;
      // findChildViewById is generic, so its result is cast to the declared variable type. A view
      // of another class under this id fails with ClassCastException rather than the missing-id
      // error.
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.card_view_az_sort_order;
      MaterialCardView cardViewAzSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAzSortOrder == null) {
        break missingId;
      }

      id = R.id.card_view_category_sort_order;
      MaterialCardView cardViewCategorySortOrder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCategorySortOrder == null) {
        break missingId;
      }

      id = R.id.card_view_manual_sort_order;
      MaterialCardView cardViewManualSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewManualSortOrder == null) {
        break missingId;
      }

      // The constraing_layout names are used as declared. Each R.id field is generated from a
      // resource id, so changing the spelling in resources without changing these lines breaks
      // compilation.
      id = R.id.constraing_layout_az_sort_order;
      ConstraintLayout constraintLayoutAzSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAzSortOrder == null) {
        break missingId;
      }

      id = R.id.constraing_layout_category_sort_order;
      ConstraintLayout constraintLayoutCategorySortOrder = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCategorySortOrder == null) {
        break missingId;
      }

      id = R.id.constraing_layout_manual_sort_order;
      ConstraintLayout constraintLayoutManualSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutManualSortOrder == null) {
        break missingId;
      }

      id = R.id.lin_layout_az_sort_order;
      LinearLayout linLayoutAzSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (linLayoutAzSortOrder == null) {
        break missingId;
      }

      id = R.id.lin_layout_category_sort_order;
      LinearLayout linLayoutCategorySortOrder = ViewBindings.findChildViewById(rootView, id);
      if (linLayoutCategorySortOrder == null) {
        break missingId;
      }

      id = R.id.lin_layout_manual_sort_order;
      LinearLayout linLayoutManualSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (linLayoutManualSortOrder == null) {
        break missingId;
      }

      id = R.id.radio_button_az_crossed_off_stay_put;
      RadioButton radioButtonAzCrossedOffStayPut = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAzCrossedOffStayPut == null) {
        break missingId;
      }

      id = R.id.radio_button_az_crossed_off_to_bottom;
      RadioButton radioButtonAzCrossedOffToBottom = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAzCrossedOffToBottom == null) {
        break missingId;
      }

      id = R.id.radio_button_category_crossed_off_stay_put;
      RadioButton radioButtonCategoryCrossedOffStayPut = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCategoryCrossedOffStayPut == null) {
        break missingId;
      }

      id = R.id.radio_button_category_crossed_off_to_bottom;
      RadioButton radioButtonCategoryCrossedOffToBottom = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCategoryCrossedOffToBottom == null) {
        break missingId;
      }

      // This id must be present like every other, because the class treats no view as optional.
      id = R.id.radio_button_category_crossed_off_to_bottom_of_category;
      RadioButton radioButtonCategoryCrossedOffToBottomOfCategory = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCategoryCrossedOffToBottomOfCategory == null) {
        break missingId;
      }

      id = R.id.radio_button_manual_append_new_item;
      RadioButton radioButtonManualAppendNewItem = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonManualAppendNewItem == null) {
        break missingId;
      }

      id = R.id.radio_button_manual_crossed_off_stay_put;
      RadioButton radioButtonManualCrossedOffStayPut = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonManualCrossedOffStayPut == null) {
        break missingId;
      }

      id = R.id.radio_button_manual_crossed_off_to_bottom;
      RadioButton radioButtonManualCrossedOffToBottom = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonManualCrossedOffToBottom == null) {
        break missingId;
      }

      id = R.id.radio_button_manual_prepend_new_item;
      RadioButton radioButtonManualPrependNewItem = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonManualPrependNewItem == null) {
        break missingId;
      }

      id = R.id.radio_group_category;
      RadioGroup radioGroupCategory = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCategory == null) {
        break missingId;
      }

      // The two manual groups have separate ids. A layout carrying only one of them makes bind
      // throw at whichever is absent first in this order.
      id = R.id.radio_group_manual_1;
      RadioGroup radioGroupManual1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupManual1 == null) {
        break missingId;
      }

      id = R.id.radio_group_manual_2;
      RadioGroup radioGroupManual2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupManual2 == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_az_sort_order_title;
      TextView tvAzSortOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAzSortOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_category_sort_order_sub_title;
      TextView tvCategorySortOrderSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorySortOrderSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_category_sort_order_title;
      TextView tvCategorySortOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategorySortOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_manual_sort_order_sub_title_1;
      TextView tvManualSortOrderSubTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSortOrderSubTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_manual_sort_order_sub_title_2;
      TextView tvManualSortOrderSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSortOrderSubTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_manual_sort_order_title;
      TextView tvManualSortOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSortOrderTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded. The root cast still throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      return new ShoppingListSortOrderOverrideBinding((CoordinatorLayout) rootView, bottomAppBar,
          cardViewAzSortOrder, cardViewCategorySortOrder, cardViewManualSortOrder,
          constraintLayoutAzSortOrder, constraintLayoutCategorySortOrder,
          constraintLayoutManualSortOrder, linLayoutAzSortOrder, linLayoutCategorySortOrder,
          linLayoutManualSortOrder, radioButtonAzCrossedOffStayPut, radioButtonAzCrossedOffToBottom,
          radioButtonCategoryCrossedOffStayPut, radioButtonCategoryCrossedOffToBottom,
          radioButtonCategoryCrossedOffToBottomOfCategory, radioButtonManualAppendNewItem,
          radioButtonManualCrossedOffStayPut, radioButtonManualCrossedOffToBottom,
          radioButtonManualPrependNewItem, radioGroupCategory, radioGroupManual1, radioGroupManual2,
          scrollView, tvAzSortOrderTitle, tvCategorySortOrderSubTitle, tvCategorySortOrderTitle,
          tvManualSortOrderSubTitle1, tvManualSortOrderSubTitle2, tvManualSortOrderTitle);
    }
    // getResourceName turns the saved id back into its package:type/entry form for the message, so
    // a missing radio_group_manual_2 is reported by that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
