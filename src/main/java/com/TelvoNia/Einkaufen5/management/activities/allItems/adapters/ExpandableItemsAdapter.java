/*
 * Feeds an ExpandableListView with categories as groups and their items as child rows, each row
 * showing a check box. Display settings are read once from preferences when the adapter is built
 * and applied only when a row is first inflated. Tapping a row flips the item's checked flag
 * through a lazily created CheckedItemCounter that loads, changes and saves the items, then
 * redraws the list; long-pressing checks only that item, opens editing through the hosting screen
 * and then unchecks it again. Each group's open flag follows the list's expand and collapse
 * events.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.adapters;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.view.CategoryView;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;
import com.TelvoNia.Einkaufen5.management.activities.allItems.helpers.actions.CheckedItemCounter;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ExpandedTouchDelegate;
import com.TelvoNia.Einkaufen5.utils.RowScaler;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;
import com.garratro.app_wear.DsShoppingListCategoryItem;

import java.util.ArrayList;

public class ExpandableItemsAdapter extends BaseExpandableListAdapter {

    private ArrayList<DsShoppingListCategoryItem> categories = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private AllItems allItems;
    private CheckedItemCounter actionHelper;
    private CategoryView selectionCallback;

    private boolean useThemeColors;

    //Settings
    private int childTextSize;
    private int groupTextSize;
    private int childTextColor;
    private int groupTextColor;
    private String fontName;
    private int groupLayoutRes;
    private RowScaler checkboxHelper;

    /**
     * The context must be the AllItems activity and also implement CategoryView, since it is cast
     * to both; the list is held by reference, so the caller's changes show after
     * notifyDataSetChanged.
     */
    public ExpandableItemsAdapter(Context context, ArrayList<DsShoppingListCategoryItem> categories) {
        this.context = context;
        allItems = (AllItems) context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
        selectionCallback = (CategoryView) context;

        loadSettings();
    }

    /**
     * Each preference is read once; later preference changes reach only a newly created adapter.
     */
    private void loadSettings(){
        childTextSize = AppPreferences.getInstance(allItems).getItemFontSize();
        groupTextSize = AppPreferences.getInstance(allItems).getCategoryFontSize();
        childTextColor = AppPreferences.getInstance(allItems).getItemFontColor();
        groupTextColor = AppPreferences.getInstance(allItems).getCategoryFontColor();
        fontName = AppPreferences.getInstance(allItems).getFontTypeName();
        groupLayoutRes = ThemeUtils.getThemeLayoutId(allItems, R.attr.categoryLayout);
        useThemeColors = AppPreferences.getInstance(allItems).isMaterialDesign(ListType.SHOPPING_LISTS);
        checkboxHelper = new RowScaler(context, childTextSize);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are hash codes, which need not be unique, so hasStableIds below reports ids as
        // unstable.
        return categories.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return categories.get(groupPosition).list.get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        GroupViewHolder gvh;
        // Size, colors and view lookups happen only for a freshly inflated row; a recycled row
        // keeps what it got then.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(groupLayoutRes, parent, false);
            gvh = new GroupViewHolder();
            // The parent is cast to ExpandableListView so the row can later expand or collapse its
            // own group.
            gvh.listView = (ExpandableListView) parent;
            gvh.title = v.findViewById(R.id.row_shopping_list_tv_category);
            gvh.indicator = v.findViewById(R.id.row_shopping_list_category_iv_indicator);
            gvh.divider = v.findViewById(R.id.row_shopping_list_category_view_divider);

            gvh.title.setTextSize(groupTextSize);
            // With theme colors on, title, divider and indicator keep the colors of the theme
            // layout.
            if (!useThemeColors) {
                gvh.title.setTextColor(groupTextColor);
                gvh.divider.setBackgroundColor(groupTextColor);
                gvh.indicator.setColorFilter(groupTextColor);
            }
            v.setTag(gvh);
        } else {
            gvh = (GroupViewHolder) v.getTag();
        }

        gvh.title.setText(categories.get(groupPosition).categoryName);
        // The stored open flag drives the list: 1 expands the group and shows the collapse icon,
        // any other value collapses it; the flag itself is set by onGroupExpanded and
        // onGroupCollapsed.
        if (categories.get(groupPosition).open == 1) {
            gvh.listView.expandGroup(groupPosition);
            gvh.indicator.setImageResource(R.drawable.ic_md_action_collapse);
        } else {
            gvh.listView.collapseGroup(groupPosition);
            gvh.indicator.setImageResource(R.drawable.ic_md_action_expand);
        }
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder cvh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_standard_management_menu, parent, false);
            cvh = new ChildViewHolder();

            cvh.nameView = convertView.findViewById(R.id.row_standard_management_menu_tv_name);
            cvh.checkBox = convertView.findViewById(R.id.row_standard_management_menu_checkbox);
            cvh.contentLayout = convertView.findViewById(R.id.row_standard_management_content);

            cvh.nameView.setTextSize(childTextSize);
            cvh.nameView.setTextColor(childTextColor);
            // A blank font name keeps the default typeface.
            if (fontName.trim().length() > 0) {
                TypefaceCache.applyTypefaceFromAsset(cvh.nameView, fontName);
            }

            checkboxHelper.applyScaleToRow(cvh.contentLayout, cvh.checkBox);

            convertView.setTag(cvh);
        } else {
            cvh = (ChildViewHolder) convertView.getTag();
        }

        //Changes the touch bounds of the checkbox to the row size.
        ExpandedTouchDelegate.attach(convertView, cvh.checkBox, new RectF(0, 0, 1, 1));

        cvh.nameView.setText(categories.get(groupPosition).list.get(childPosition).name);
        if (categories.get(groupPosition).list.get(childPosition).checkBoxIsOn == 1) {
            cvh.checkBox.setChecked(true);
        } else {
            cvh.checkBox.setChecked(false);
        }

        // The listener is replaced on every bind so it refers to this row's current group and
        // child positions.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is created once and bound to the categories list held at that time.
                if (actionHelper == null) {
                    actionHelper = new CheckedItemCounter(categories, allItems);
                }
                // Stored state is loaded before the change and saved after it, then the list
                // redraws; a checkBoxIsOn of 0 means check, any other value uncheck.
                actionHelper.loadItems();

                if (categories.get(groupPosition).list.get(childPosition).checkBoxIsOn == 0) {
                    actionHelper.check(groupPosition, childPosition);
                } else {
                    actionHelper.uncheck(groupPosition, childPosition);
                }
                actionHelper.saveItems();
                notifyDataSetChanged();

                allItems.dismissSnackbar();
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears every other check so editCheckedItem sees only this item; the item is
                // unchecked again afterwards with no saveItems call in this handler.
                selectionCallback.uncheckAllItems();

                if (actionHelper == null) {
                    actionHelper = new CheckedItemCounter(categories, allItems);
                }
                actionHelper.check(groupPosition, childPosition);
                notifyDataSetChanged();
                selectionCallback.dismissSnackbar();
                selectionCallback.editCheckedItem();

                actionHelper.uncheck(groupPosition, childPosition);

                // Returning true consumes the long press, so no click follows.
                return true;
            }
        });

        // The check box ignores touches so the row click listener alone changes the checked state.
        cvh.checkBox.setClickable(false);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled by each row's own listeners.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

        // Keeps the model's open flag in step, so the next getGroupView does not expand the group
        // again.
        categories.get(groupPosition).open = 0;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

        categories.get(groupPosition).open = 1;
    }

    class GroupViewHolder {
        public TextView title;
        public ImageView indicator;
        public ExpandableListView listView;
        public View divider;
    }

    class ChildViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
        public LinearLayout contentLayout;
    }

}
