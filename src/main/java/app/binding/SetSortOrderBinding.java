/*
 * Gives typed access to every view of the sort-order screen of shopping-list creation, whose root
 * is a ScrollView. bind is the single place where lookups happen: it walks thirty-one ids in a
 * fixed order and stops at the first absent one, throwing with that id's resource name. Otherwise
 * it passes all found views to the private constructor, which only stores them. Both inflate
 * overloads build the view tree from the layout and then delegate to bind, so every path to an
 * instance goes through the same checks. Unlike OnboardingBinding, no field here may be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds every view of layout frg_create_shopping_list_set_sort_order.xml.
 */
public final class SetSortOrderBinding implements ViewBinding {
    /**
     * Each public field is final and set once by the constructor, from a lookup that bind has
     * already null-checked, so callers can use them without checks.
     */
    public final @NonNull MaterialCardView azSortOrderCard;
    public final @NonNull MaterialCardView categorySortOrderCard;
    public final @NonNull MaterialCardView manualSortOrderCard;
    /**
     * These three ConstraintLayout fields are child views found by id, distinct from the root,
     * which is a ScrollView.
     */
    public final @NonNull ConstraintLayout azSortOrderLayout;
    public final @NonNull ConstraintLayout categorySortOrderLayout;
    public final @NonNull ConstraintLayout manualSortOrderLayout;
    /**
     * Bound from the id R.id.iv; this class does nothing with it beyond the lookup and storage.
     */
    public final @NonNull ImageView imageView;
    public final @NonNull LinearLayout azSortOrderLinearLayout;
    public final @NonNull LinearLayout categorySortOrderLinearLayout;
    public final @NonNull LinearLayout manualSortOrderLinearLayout;
    /**
     * Each of the nine radio buttons is bound from its own id; which group each belongs to is
     * decided by the layout, not by this class.
     */
    public final @NonNull RadioButton azCrossedOffStayPut;
    public final @NonNull RadioButton azCrossedOffToBottom;
    public final @NonNull RadioButton categoryCrossedOffStayPut;
    public final @NonNull RadioButton categoryCrossedOffToBottom;
    public final @NonNull RadioButton categoryCrossedOffToBottomOfCategory;
    public final @NonNull RadioButton manualAppendNewItem;
    public final @NonNull RadioButton manualCrossedOffStayPut;
    public final @NonNull RadioButton manualCrossedOffToBottom;
    public final @NonNull RadioButton manualPrependNewItem;
    /**
     * manualRadioGroup1 and manualRadioGroup2 come from the separate ids radio_group_manual_1 and
     * radio_group_manual_2, so the manual section holds two checked selections while the az and
     * category sections hold one each.
     */
    public final @NonNull RadioGroup azRadioGroup;
    public final @NonNull RadioGroup categoryRadioGroup;
    public final @NonNull RadioGroup manualRadioGroup1;
    public final @NonNull RadioGroup manualRadioGroup2;
    /**
     * root and scrollView hold the same object: both come from the rootView handed to bind, cast
     * to ScrollView.
     */
    private final @NonNull ScrollView root;
    public final @NonNull ScrollView scrollView;
    public final @NonNull TextView azSortOrderSubTitle1;
    public final @NonNull TextView azSortOrderTitle;
    public final @NonNull TextView categorySortOrderSubTitle;
    public final @NonNull TextView categorySortOrderTitle;
    public final @NonNull TextView description;
    public final @NonNull TextView manualSortOrderSubTitle1;
    public final @NonNull TextView manualSortOrderSubTitle2;
    public final @NonNull TextView manualSortOrderTitle;

    /**
     * Private so that instances exist only after bind has checked every view; the parameter order
     * must match the call at the end of bind, because many neighbouring parameters share a type
     * and a swap would still compile.
     */
    private SetSortOrderBinding(@NonNull ScrollView rootView,
            @NonNull MaterialCardView cardViewAzSortOrder,
            @NonNull MaterialCardView cardViewCategorySortOrder,
            @NonNull MaterialCardView cardViewManualSortOrder,
            @NonNull ConstraintLayout constraingLayoutAzSortOrder,
            @NonNull ConstraintLayout constraingLayoutCategorySortOrder,
            @NonNull ConstraintLayout constraingLayoutManualSortOrder, @NonNull ImageView iv,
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
            @NonNull RadioButton radioButtonManualPrependNewItem,
            @NonNull RadioGroup radioGroupAz1, @NonNull RadioGroup radioGroupCategory,
            @NonNull RadioGroup radioGroupManual1, @NonNull RadioGroup radioGroupManual2,
            @NonNull ScrollView scrollView, @NonNull TextView tvAzSortOrderSubTitle1,
            @NonNull TextView tvAzSortOrderTitle,
            @NonNull TextView tvCategorySortOrderSubTitle,
            @NonNull TextView tvCategorySortOrderTitle, @NonNull TextView tvDescription,
            @NonNull TextView tvManualSortOrderSubTitle1,
            @NonNull TextView tvManualSortOrderSubTitle2,
            @NonNull TextView tvManualSortOrderTitle) {
        // Stores references only; no view is changed or given listeners here, so that setup is
        // left to the caller.
        this.root = rootView;
        this.azSortOrderCard = cardViewAzSortOrder;
        this.categorySortOrderCard = cardViewCategorySortOrder;
        this.manualSortOrderCard = cardViewManualSortOrder;
        this.azSortOrderLayout = constraingLayoutAzSortOrder;
        this.categorySortOrderLayout = constraingLayoutCategorySortOrder;
        this.manualSortOrderLayout = constraingLayoutManualSortOrder;
        this.imageView = iv;
        this.azSortOrderLinearLayout = linLayoutAzSortOrder;
        this.categorySortOrderLinearLayout = linLayoutCategorySortOrder;
        this.manualSortOrderLinearLayout = linLayoutManualSortOrder;
        this.azCrossedOffStayPut = radioButtonAzCrossedOffStayPut;
        this.azCrossedOffToBottom = radioButtonAzCrossedOffToBottom;
        this.categoryCrossedOffStayPut = radioButtonCategoryCrossedOffStayPut;
        this.categoryCrossedOffToBottom = radioButtonCategoryCrossedOffToBottom;
        this.categoryCrossedOffToBottomOfCategory = radioButtonCategoryCrossedOffToBottomOfCategory;
        this.manualAppendNewItem = radioButtonManualAppendNewItem;
        this.manualCrossedOffStayPut = radioButtonManualCrossedOffStayPut;
        this.manualCrossedOffToBottom = radioButtonManualCrossedOffToBottom;
        this.manualPrependNewItem = radioButtonManualPrependNewItem;
        this.azRadioGroup = radioGroupAz1;
        this.categoryRadioGroup = radioGroupCategory;
        this.manualRadioGroup1 = radioGroupManual1;
        this.manualRadioGroup2 = radioGroupManual2;
        this.scrollView = scrollView;
        this.azSortOrderSubTitle1 = tvAzSortOrderSubTitle1;
        this.azSortOrderTitle = tvAzSortOrderTitle;
        this.categorySortOrderSubTitle = tvCategorySortOrderSubTitle;
        this.categorySortOrderTitle = tvCategorySortOrderTitle;
        this.description = tvDescription;
        this.manualSortOrderSubTitle1 = tvManualSortOrderSubTitle1;
        this.manualSortOrderSubTitle2 = tvManualSortOrderSubTitle2;
        this.manualSortOrderTitle = tvManualSortOrderTitle;
    }

    /**
     * Narrows the ViewBinding return type to ScrollView, so callers get the scrollable root
     * without a cast.
     */
    @Override
    public @NonNull ScrollView getRoot() {
        return root;
    }

    public static @NonNull SetSortOrderBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, when a break leaves the labelled block, the throw
        // after it reports the view that was not found.
        int id;
        // Every break below jumps to the end of this block and skips the return, so falling out of
        // it is the only way to reach the throw.
        missingId: {
        // Lookups run in this order and stop at the first miss, so with both
        // card_view_az_sort_order and tv_description absent, only the former is named in the
        // exception.
        id = R.id.card_view_az_sort_order;
        MaterialCardView azSortOrderCard = ViewBindings.findChildViewById(rootView, id);
        if (azSortOrderCard == null) {
          break missingId;
        }

        id = R.id.card_view_category_sort_order;
        MaterialCardView categorySortOrderCard = ViewBindings.findChildViewById(rootView, id);
        if (categorySortOrderCard == null) {
          break missingId;
        }

        id = R.id.card_view_manual_sort_order;
        MaterialCardView manualSortOrderCard = ViewBindings.findChildViewById(rootView, id);
        if (manualSortOrderCard == null) {
          break missingId;
        }

        // The three constraing_layout ids are spelled that way in the resources; renaming one in
        // the layout without changing it here makes bind fail at this step.
        id = R.id.constraing_layout_az_sort_order;
        ConstraintLayout azSortOrderLayout = ViewBindings.findChildViewById(rootView, id);
        if (azSortOrderLayout == null) {
          break missingId;
        }

        id = R.id.constraing_layout_category_sort_order;
        ConstraintLayout categorySortOrderLayout = ViewBindings.findChildViewById(rootView, id);
        if (categorySortOrderLayout == null) {
          break missingId;
        }

        id = R.id.constraing_layout_manual_sort_order;
        ConstraintLayout manualSortOrderLayout = ViewBindings.findChildViewById(rootView, id);
        if (manualSortOrderLayout == null) {
          break missingId;
        }

        id = R.id.iv;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
          break missingId;
        }

        id = R.id.lin_layout_az_sort_order;
        LinearLayout azSortOrderLinearLayout = ViewBindings.findChildViewById(rootView, id);
        if (azSortOrderLinearLayout == null) {
          break missingId;
        }

        id = R.id.lin_layout_category_sort_order;
        LinearLayout categorySortOrderLinearLayout = ViewBindings.findChildViewById(rootView, id);
        if (categorySortOrderLinearLayout == null) {
          break missingId;
        }

        id = R.id.lin_layout_manual_sort_order;
        LinearLayout manualSortOrderLinearLayout = ViewBindings.findChildViewById(rootView, id);
        if (manualSortOrderLinearLayout == null) {
          break missingId;
        }

        id = R.id.radio_button_az_crossed_off_stay_put;
        RadioButton azCrossedOffStayPut = ViewBindings.findChildViewById(rootView, id);
        if (azCrossedOffStayPut == null) {
          break missingId;
        }

        id = R.id.radio_button_az_crossed_off_to_bottom;
        RadioButton azCrossedOffToBottom = ViewBindings.findChildViewById(rootView, id);
        if (azCrossedOffToBottom == null) {
          break missingId;
        }

        id = R.id.radio_button_category_crossed_off_stay_put;
        RadioButton categoryCrossedOffStayPut = ViewBindings.findChildViewById(rootView, id);
        if (categoryCrossedOffStayPut == null) {
          break missingId;
        }

        id = R.id.radio_button_category_crossed_off_to_bottom;
        RadioButton categoryCrossedOffToBottom = ViewBindings.findChildViewById(rootView, id);
        if (categoryCrossedOffToBottom == null) {
          break missingId;
        }

        id = R.id.radio_button_category_crossed_off_to_bottom_of_category;
        RadioButton categoryCrossedOffToBottomOfCategory = ViewBindings.findChildViewById(rootView, id);
        if (categoryCrossedOffToBottomOfCategory == null) {
          break missingId;
        }

        id = R.id.radio_button_manual_append_new_item;
        RadioButton manualAppendNewItem = ViewBindings.findChildViewById(rootView, id);
        if (manualAppendNewItem == null) {
          break missingId;
        }

        id = R.id.radio_button_manual_crossed_off_stay_put;
        RadioButton manualCrossedOffStayPut = ViewBindings.findChildViewById(rootView, id);
        if (manualCrossedOffStayPut == null) {
          break missingId;
        }

        id = R.id.radio_button_manual_crossed_off_to_bottom;
        RadioButton manualCrossedOffToBottom = ViewBindings.findChildViewById(rootView, id);
        if (manualCrossedOffToBottom == null) {
          break missingId;
        }

        id = R.id.radio_button_manual_prepend_new_item;
        RadioButton manualPrependNewItem = ViewBindings.findChildViewById(rootView, id);
        if (manualPrependNewItem == null) {
          break missingId;
        }

        // The four group lookups come after all radio buttons, so a layout missing a button fails
        // before any group is looked at.
        id = R.id.radio_group_az_1;
        RadioGroup azRadioGroup = ViewBindings.findChildViewById(rootView, id);
        if (azRadioGroup == null) {
          break missingId;
        }

        id = R.id.radio_group_category;
        RadioGroup categoryRadioGroup = ViewBindings.findChildViewById(rootView, id);
        if (categoryRadioGroup == null) {
          break missingId;
        }

        id = R.id.radio_group_manual_1;
        RadioGroup manualRadioGroup1 = ViewBindings.findChildViewById(rootView, id);
        if (manualRadioGroup1 == null) {
          break missingId;
        }

        id = R.id.radio_group_manual_2;
        RadioGroup manualRadioGroup2 = ViewBindings.findChildViewById(rootView, id);
        if (manualRadioGroup2 == null) {
          break missingId;
        }

        // The root is not looked up, because findChildViewById only searches below rootView, so
        // scrollView is taken from rootView itself. This cast runs before the text view lookups,
        // so a root of another type throws ClassCastException here even when a text view is also
        // missing.
        ScrollView scrollView = (ScrollView) rootView;

        // The eight text views are looked up after the root cast, and each one is required.
        id = R.id.tv_az_sort_order_sub_title_1;
        TextView azSortOrderSubTitle1 = ViewBindings.findChildViewById(rootView, id);
        if (azSortOrderSubTitle1 == null) {
          break missingId;
        }

        id = R.id.tv_az_sort_order_title;
        TextView azSortOrderTitle = ViewBindings.findChildViewById(rootView, id);
        if (azSortOrderTitle == null) {
          break missingId;
        }

        id = R.id.tv_category_sort_order_sub_title;
        TextView categorySortOrderSubTitle = ViewBindings.findChildViewById(rootView, id);
        if (categorySortOrderSubTitle == null) {
          break missingId;
        }

        id = R.id.tv_category_sort_order_title;
        TextView categorySortOrderTitle = ViewBindings.findChildViewById(rootView, id);
        if (categorySortOrderTitle == null) {
          break missingId;
        }

        // Same id name as the description in OnboardingBinding, but here it is required, and its
        // absence aborts bind.
        id = R.id.tv_description;
        TextView description = ViewBindings.findChildViewById(rootView, id);
        if (description == null) {
          break missingId;
        }

        id = R.id.tv_manual_sort_order_sub_title_1;
        TextView manualSortOrderSubTitle1 = ViewBindings.findChildViewById(rootView, id);
        if (manualSortOrderSubTitle1 == null) {
          break missingId;
        }

        id = R.id.tv_manual_sort_order_sub_title_2;
        TextView manualSortOrderSubTitle2 = ViewBindings.findChildViewById(rootView, id);
        if (manualSortOrderSubTitle2 == null) {
          break missingId;
        }

        // Last required lookup; once it passes, construction can no longer fail for a missing
        // view.
        id = R.id.tv_manual_sort_order_title;
        TextView manualSortOrderTitle = ViewBindings.findChildViewById(rootView, id);
        if (manualSortOrderTitle == null) {
          break missingId;
        }

        // Reached only when all thirty-one lookups succeeded; the argument order mirrors the
        // constructor's parameters one for one.
        return new SetSortOrderBinding((ScrollView) rootView, azSortOrderCard,
            categorySortOrderCard, manualSortOrderCard, azSortOrderLayout, categorySortOrderLayout,
            manualSortOrderLayout, imageView, azSortOrderLinearLayout, categorySortOrderLinearLayout,
            manualSortOrderLinearLayout, azCrossedOffStayPut, azCrossedOffToBottom,
            categoryCrossedOffStayPut, categoryCrossedOffToBottom,
            categoryCrossedOffToBottomOfCategory, manualAppendNewItem, manualCrossedOffStayPut,
            manualCrossedOffToBottom, manualPrependNewItem, azRadioGroup, categoryRadioGroup,
            manualRadioGroup1, manualRadioGroup2, scrollView, azSortOrderSubTitle1, azSortOrderTitle,
            categorySortOrderSubTitle, categorySortOrderTitle, description, manualSortOrderSubTitle1,
            manualSortOrderSubTitle2, manualSortOrderTitle);
        }
        // Resolves the numeric id left by the failing step into its full resource name in
        // package:type/entry form, so the message names the missing view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static @NonNull SetSortOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params from any container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static @NonNull SetSortOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can resolve layout params; attaching happens
        // below, so bind always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.frg_create_shopping_list_set_sort_order, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
