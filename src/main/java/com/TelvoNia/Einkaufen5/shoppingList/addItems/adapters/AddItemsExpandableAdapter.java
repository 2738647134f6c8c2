/*
 * Feeds an ExpandableListView with shopping-list categories as groups and their items as children.
 * Group rows show the category name and an expand or collapse icon. Child rows show the item name
 * and a checkbox driven by checkBoxIsOn, which a tap on the row flips. Each category's open flag
 * records whether it is expanded: onGroupExpanded and onGroupCollapsed set it, and getGroupView
 * applies it back to the list whenever a group row is drawn. All flag changes are written into the
 * category and item objects of the caller's list.
 */
package com.TelvoNia.Einkaufen5.shoppingList.addItems.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.garratro.app_wear.DsShoppingListCategoryItem;

import java.util.ArrayList;

public class AddItemsExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DsShoppingListCategoryItem> categories;
    /**
     * Holds the groupLayoutResId argument. getChildView inflates this id for child rows, while
     * group rows always use row_add_item_cat.
     */
    private int layoutResId;


    public AddItemsExpandableAdapter(Context context, int groupLayoutResId, int childLayoutResId, ArrayList<DsShoppingListCategoryItem> list) {
        this.context = context;
        this.categories = list;
        this.layoutResId = groupLayoutResId;
        inflater = LayoutInflater.from(context);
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
    public long getGroupId(int groupId) {
        // The id is the category's hashCode, which need not be unique or stay the same. This
        // matches hasStableIds returning false.
        return categories.get((groupId)).hashCode();
    }

    @Override
    public long getChildId(int groupId, int childId) {
        return categories.get((groupId)).list.get(childId).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        final GroupViewHolder holder;

        // A recycled row carries its GroupViewHolder in its tag, so inflation and findViewById run
        // only for newly created rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_add_item_cat, parent, false);
            holder = new GroupViewHolder();
            // The parent is cast to ExpandableListView, which holds only when this adapter is set
            // directly on one.
            holder.listView = (ExpandableListView) parent;
            holder.categoryText = (TextView) convertView.findViewById(R.id.row_add_item_cat_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.row_add_item_cat);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.categoryText.setText(categories.get(groupPosition).categoryName);
        // The icon follows the isExpanded value passed in by the list, not the stored open flag.
        holder.icon.setImageResource(isExpanded ? R.drawable.ic_md_action_collapse : R.drawable.ic_md_action_expand);
        // Expanding or collapsing here calls back into onGroupExpanded or onGroupCollapsed, which
        // write the same value back to open. As a result, a category with open 1 stays expanded
        // across redraws, and one with open 0 stays collapsed.
        if (categories.get(groupPosition).open == 1) {
            holder.listView.expandGroup(groupPosition);
        } else {
            holder.listView.collapseGroup(groupPosition);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ChildViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.row_add_items_tvName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.row_add_items_checkbox);
            convertView.setTag(holder);
        } else {
            // A recycled child row reuses its ChildViewHolder, so only the text, the check state
            // and the listener below are refreshed for the new position.
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.name.setText(categories.get(groupPosition).list.get(childPosition).name);

        if (categories.get(groupPosition).list.get(childPosition).checkBoxIsOn == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        final ChildViewHolder finalHolder = holder;
        // A new listener replaces the old one on every bind, so a recycled row toggles the item at
        // the positions captured here. For example, a flag of 1 becomes 0 and the box becomes
        // unchecked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (categories.get(groupPosition).list.get(childPosition).checkBoxIsOn == 1) {
                    finalHolder.checkBox.setChecked(false);
                    categories.get(groupPosition).list.get(childPosition).checkBoxIsOn = 0;
                } else {
                    finalHolder.checkBox.setChecked(true);
                    categories.get(groupPosition).list.get(childPosition).checkBoxIsOn = 1;
                }
            }
        });
        // With the checkbox not clickable, its state changes only through the row listener,
        // together with checkBoxIsOn.
        holder.checkBox.setClickable(false);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps children from being selectable through the list's own child-click
        // handling, so the row listener above handles the taps.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Runs after the list collapses the group, so the stored flag matches what getGroupView
        // will apply on the next draw.
        categories.get((groupPosition)).open = 0;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        categories.get((groupPosition)).open = 1;
    }

    class GroupViewHolder {
        public ExpandableListView listView;
        public TextView categoryText;
        public ImageView icon;
    }

    class ChildViewHolder {
        public TextView name;
        public CheckBox checkBox;
    }
}
