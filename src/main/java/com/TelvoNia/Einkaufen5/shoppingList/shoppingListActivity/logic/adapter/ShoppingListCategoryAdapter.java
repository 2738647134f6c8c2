/*
 * The rows of a shopping list by category: each category's header row, then its items (name,
 * quantity with unit, price; a bought item crossed out). A tap checks an item off or on again; a
 * long tap selects it for the edit action mode, after which taps select too. Fonts and colours are
 * the theme editor's; in shopping mode the item rows are taller. The rows are read from the
 * categories list on each bind, so a reloaded list shows after notifyDataSetChanged.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own.ShoppingListOwnFragment;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShoppingListCategoryAdapter extends RecyclerView.Adapter<ShoppingListCategoryAdapter.RowHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int SELECTED_COLOR = 0x3300838F;

    private final ArrayList<DsShoppingListCategoryItem> categories;
    private final ShoppingListOwnFragment fragment;
    private final Context context;
    private final DecimalFormat quantityFormat = new DecimalFormat("0.###");
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");
    private int itemFontSize = 18;
    private int categoryFontSize = 16;
    private int itemFontColor = Color.BLACK;
    private int categoryFontColor = Color.DKGRAY;
    private int boughtFontColor = Color.LTGRAY;
    private boolean shoppingMode;

    public ShoppingListCategoryAdapter(ArrayList<DsShoppingListCategoryItem> categories,
                                       ShoppingListOwnFragment fragment, Context context) {
        this.categories = categories;
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Reads the fonts and colours of the theme editor.
     */
    public void setup() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        itemFontSize = preferences.getItemFontSize();
        categoryFontSize = preferences.getCategoryFontSize();
        itemFontColor = preferences.getItemFontColor();
        categoryFontColor = preferences.getCategoryFontColor();
        boughtFontColor = preferences.getBoughtItemFontColor();
    }

    public void setShoppingMode(boolean shoppingMode) {
        this.shoppingMode = shoppingMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DsShoppingListCategoryItem category : categories) {
            count += 1 + category.list.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return rowAt(position) == null ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * The item at that row, or null for a category's header row.
     */
    private DsShoppingListItem rowAt(int position) {
        int row = position;
        for (DsShoppingListCategoryItem category : categories) {
            if (row == 0) return null;
            row--;
            if (row < category.list.size()) return category.list.get(row);
            row -= category.list.size();
        }
        return null;
    }

    private DsShoppingListCategoryItem categoryAt(int position) {
        int row = position;
        for (DsShoppingListCategoryItem category : categories) {
            if (row <= category.list.size()) return category;
            row -= 1 + category.list.size();
        }
        return null;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dp(viewType == TYPE_HEADER ? 8 : 12);
        view.setPadding(dp(16), padding, dp(16), padding);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        TextView view = holder.text;
        DsShoppingListItem item = rowAt(position);
        if (item == null) {
            DsShoppingListCategoryItem category = categoryAt(position);
            view.setText(category == null ? "" : category.categoryName);
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, categoryFontSize);
            view.setTextColor(categoryFontColor);
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setMinHeight(0);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            return;
        }
        view.setText(describe(item));
        view.setTypeface(Typeface.DEFAULT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, shoppingMode ? itemFontSize + 6 : itemFontSize);
        view.setMinHeight(shoppingMode ? dp(72) : dp(48));
        boolean bought = item.bought != 0;
        view.setTextColor(bought ? boughtFontColor : itemFontColor);
        view.setPaintFlags(bought ? view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        view.setBackgroundColor(item.checkBoxIsOn != 0 ? SELECTED_COLOR : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row = holder.getAdapterPosition();
                DsShoppingListItem clicked = rowAt(row);
                if (clicked == null) return;
                if (selectedCount() > 0) {
                    toggleSelection(clicked, row);
                } else {
                    fragment.onItemChanged(clicked, row);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int row = holder.getAdapterPosition();
                DsShoppingListItem clicked = rowAt(row);
                if (clicked == null) return false;
                toggleSelection(clicked, row);
                return true;
            }
        });
    }

    /**
     * Selects or unselects an item and keeps the action mode in step: it starts with the first
     * selected item, shows the count, offers editing for exactly one item and ends with the last.
     */
    private void toggleSelection(DsShoppingListItem item, int position) {
        boolean first = selectedCount() == 0;
        item.checkBoxIsOn = item.checkBoxIsOn == 0 ? 1 : 0;
        notifyItemChanged(position);
        int count = selectedCount();
        if (count == 0) {
            fragment.finishActionMode();
            notifyDataSetChanged();
            return;
        }
        if (first) {
            fragment.hideKeyboard();
            fragment.startEditActionMode();
        }
        fragment.updateActionModeTitle(count);
        fragment.showEditButton(count == 1);
    }

    private int selectedCount() {
        int count = 0;
        for (DsShoppingListCategoryItem category : categories) {
            for (DsShoppingListItem item : category.list) {
                if (item.checkBoxIsOn != 0) count++;
            }
        }
        return count;
    }

    private String describe(DsShoppingListItem item) {
        StringBuilder text = new StringBuilder(item.name == null ? "" : item.name);
        if (item.qty > 0 && (item.qty != 1f || item.unit != null)) {
            text.append("  ").append(quantityFormat.format(item.qty));
            if (item.unit != null && !item.unit.isEmpty()) text.append(' ').append(item.unit);
        }
        if (item.price > 0) {
            text.append("  ").append(priceFormat.format(item.price));
        }
        return text.toString();
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
