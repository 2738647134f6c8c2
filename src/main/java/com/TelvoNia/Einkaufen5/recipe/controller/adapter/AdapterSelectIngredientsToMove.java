/*
 * Shows shopping-list items as rows, each with a checkbox, quantity, unit and name, and lets the
 * user tick the rows to move. loadPreferences reads font size, color and typeface name and builds
 * the RowScaler. It must run before the RecyclerView creates any ViewHolder, because the
 * ViewHolder constructor styles its views from those fields. Binding copies each item's name,
 * quantity, unit and checkbox flag into its row. A tap on a row flips the checkbox and writes the
 * new flag back into the item objects the caller passed in, so the caller can read the selection
 * from its own list.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.RowScaler;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class AdapterSelectIngredientsToMove extends RecyclerView.Adapter<AdapterSelectIngredientsToMove.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied: row taps change checkBoxIsOn on these same objects, and
     * getItemCount and binding always read the list's current size and content.
     */
    private final ArrayList<DsShoppingListItem> items;
    private int textSize;
    private int textColor;
    private String fontName;
    private RowScaler scaler;

    public AdapterSelectIngredientsToMove(ArrayList<DsShoppingListItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void loadPreferences() {
        textSize = AppPreferences.getInstance(context).getItemFontSize();
        textColor = AppPreferences.getInstance(context).getItemFontColor();
        fontName = AppPreferences.getInstance(context).getFontTypeName();
        scaler = new RowScaler(context, textSize);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindIngredientRow(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recipe_ingredient, parent, false);
        return new ViewHolder(view);
    }

    public void bindIngredientRow(ViewHolder holder, int position) {
        holder.tName.setText(items.get(position).name);
        holder.tQty.setText(formatQty(items.get(position).qty));
        holder.tUnit.setText(items.get(position).unit);

        // Only the value 1 means checked; 0 or any other value unchecks the box, which also resets
        // a recycled row that was ticked for another item.
        if (items.get(position).checkBoxIsOn == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * Quantities of zero or below show an empty field, so a row with qty 0 shows only its unit and
     * name; positive values are formatted by FloatFormatter.
     */
    private CharSequence formatQty(float qty) {
        return qty <= 0 ? "" : FloatFormatter.formatOptionalDecimals(qty);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_recipe_checkbox) CheckBox checkBox;
        @BindView(R.id.row_recipe_ingredient_qty) TextView tQty;
        @BindView(R.id.row_recipe_ingredient_unit) TextView tUnit;
        @BindView(R.id.row_recipe_ingredient_name) TextView tName;
        @BindView(R.id.row_recipe_layout_content) LinearLayout layoutContent;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
            
            // Set text size and color.
            tName.setTextSize(textSize);
            tQty.setTextSize(textSize);
            tUnit.setTextSize(textSize);
            tName.setTextColor(textColor);
            tQty.setTextColor(textColor);
            tUnit.setTextColor(textColor);
            // A blank or whitespace-only font name keeps the default typeface on all three text
            // views.
            if (fontName.trim().length() > 0) {
                TypefaceCache.applyTypefaceFromAsset(tName, fontName);
                TypefaceCache.applyTypefaceFromAsset(tQty, fontName);
                TypefaceCache.applyTypefaceFromAsset(tUnit, fontName);
            }

            // Set checkbox and row params.
            scaler.applyScaleToRow(layoutContent, checkBox);

            // Check Listener.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The stored flag is read from the checkbox after the toggle: an unchecked box
                    // becomes checked and the item gets 1, otherwise it gets 0. getLayoutPosition
                    // picks the item shown in this row as currently laid out.
                    checkBox.setChecked(!checkBox.isChecked());

                    int state = !checkBox.isChecked() ? 0 : 1;
                    items.get(getLayoutPosition()).checkBoxIsOn = state;
                }
            });

            // The checkbox does not handle taps itself, so its state changes only through the row
            // listener above, which keeps the item flag in step with it.
            checkBox.setClickable(false);

        }
    }
}
