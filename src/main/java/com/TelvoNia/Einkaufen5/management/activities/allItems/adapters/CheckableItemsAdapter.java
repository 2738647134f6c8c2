/*
 * Binds dictionary items to RecyclerView rows, each with a name and a check box whose state the
 * adapter sets itself. A tap toggles the item through a lazily made ItemSelectionAdapter that
 * loads the stored items, changes one, saves them and notifies before the row's box is updated
 * directly. A long press unchecks everything, checks only the pressed item, lets a new
 * AllItemsActionCallback run the edit and close, and unchecks the item again.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.view.CategoryView;
import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;
import com.TelvoNia.Einkaufen5.management.activities.allItems.helpers.editing.ItemSelectionAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.RowScaler;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

import java.util.ArrayList;

public class CheckableItemsAdapter extends RecyclerView.Adapter<CheckableItemsAdapter.ItemViewHolder> {

    private ArrayList<DictionaryItem> items;
    private QuantityListener listCallback;
    private ItemSelectionAdapter itemCheck;
    private CategoryView selectionCallback;
    private Context context;

    private int textSize;
    private int textColor;
    private String fontName;
    private RowScaler checkboxHelper;

    /**
     * The context must be the AllItems activity implementing CategoryView and QuantityListener,
     * since it is cast to those types here and in the click handlers.
     */
    public CheckableItemsAdapter(ArrayList<DictionaryItem> items, Context context) {
        this.items = items;
        this.context = context;
        selectionCallback = (CategoryView) context;
        listCallback = (QuantityListener) context;
    }

    /**
     * Must run before the first view holder is created: the holder constructor reads textSize,
     * textColor, fontName and checkboxHelper, and a null fontName or helper fails there.
     */
    public void loadSettings() {
        textSize = AppPreferences.getInstance(context).getItemFontSize();
        textColor = AppPreferences.getInstance(context).getItemFontColor();
        fontName = AppPreferences.getInstance(context).getFontTypeName();

        checkboxHelper = new RowScaler(context, textSize);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_standard_management_menu, parent, false);

        return new ItemViewHolder(ItemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.timeStamp.setText(items.get(position).name);
        // checkBoxOn 1 means checked; any other value shows the box empty.
        if (items.get(position).checkBoxOn == 1) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row's box is set directly instead of rebinding the list; checkBoxOn 0 means check, any
     * other value uncheck.
     */
    private void toggleItem(int position, ItemViewHolder holder) {
        if (itemCheck == null) {
            itemCheck = new ItemSelectionAdapter(items, (AllItems) context);
        }

        if (items.get(position).checkBoxOn == 0) {
            itemCheck.loadItems();
            itemCheck.check(position);
            itemCheck.saveItems();
            itemCheck.notifyCheckedChanged();
            holder.setChecked(true);
        } else {
            itemCheck.loadItems();
            itemCheck.uncheck(position);
            itemCheck.saveItems();
            itemCheck.notifyCheckedChanged();
            holder.setChecked(false);
        }
        selectionCallback.dismissSnackbar();
    }

    private void openItemActions(int position) {
        // Clears other checks so the edit acts on this item alone.
        selectionCallback.uncheckAllItems();
        selectionCallback.prepareEdit();
        if (itemCheck == null) {
            itemCheck = new ItemSelectionAdapter(items, (AllItems) context);
        }
        itemCheck.check(position);

        // This callback never went through onCreateActionMode, so its actionMode is null and
        // closeActionMode only unchecks all items; clearSelection starts the edit of the checked
        // item.
        AllItemsActionCallback test = new AllItemsActionCallback((AllItems) context);
        test.clearSelection();
        test.closeActionMode();

        // Drops the temporary check in memory; no saveItems follows.
        itemCheck.uncheck(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView timeStamp;
        final CheckBox checkBox;
        final LinearLayout content;

        public ItemViewHolder(View v) {
            super(v);
            timeStamp = v.findViewById(R.id.row_standard_management_menu_tv_name);
            checkBox = v.findViewById(R.id.row_standard_management_menu_checkbox);
            content = v.findViewById(R.id.row_standard_management_content);

            // Style is applied once per holder, so settings loaded later affect only holders
            // created afterwards.
            timeStamp.setTextSize(textSize);
            timeStamp.setTextColor(textColor);

            checkboxHelper.applyScaleToRow(content, checkBox);

            if (fontName.trim().length() > 0) {
                TypefaceCache.applyTypefaceFromAsset(timeStamp, fontName);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the layout position at click time, since the position seen at bind time
                    // can be outdated once items move.
                    toggleItem(getLayoutPosition(), ItemViewHolder.this);
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    openItemActions(getLayoutPosition());

                    return true;
                }
            });

            // Touches on the box are ignored so the row listener alone toggles it.
            checkBox.setClickable(false);
        }

        private void setChecked(boolean v) {
            checkBox.setChecked(v);
        }
    }
}
