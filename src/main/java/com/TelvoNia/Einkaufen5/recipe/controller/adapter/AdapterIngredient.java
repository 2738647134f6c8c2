/*
 * Feeds a RecyclerView with a recipe's ingredients, one checkable row each, with quantities scaled
 * to the fragment's chosen servings. loadSettings must run before any row is created, because the
 * ViewHolder constructor reads the font size, colour, font name and RowScaler it sets. A tap on a
 * row selects or deselects the ingredient through a lazily built RecipeSelectionTracker and flips
 * the checkbox locally. There is no header, so layout positions index the ingredients list
 * directly.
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
import com.TelvoNia.Einkaufen5.recipe.controller.ingredient.RecipeSelectionTracker;
import com.TelvoNia.Einkaufen5.recipe.model.checkableingredient.CheckableIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.recipe.view.fragment.IngredientFragment;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.RowScaler;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;

import java.util.ArrayList;

public class AdapterIngredient extends RecyclerView.Adapter {
    private ArrayList<CheckableIngredient> ingredients;
    private RecipeBase recipe;
    private Context context;
    private IngredientFragment fragment;
    /**
     * Stays null until the first tap on any row, then is shared by all rows.
     */
    private RecipeSelectionTracker toggleController;
    private RowScaler styleHelper;

    // Settings
    private int textSize;
    private int textColor;
    private String fontName;
    private boolean optionEnabled;

    public AdapterIngredient(ArrayList<CheckableIngredient> ingredients, RecipeBase recipe, IngredientFragment fragment, Context context) {
        this.ingredients = ingredients;
        this.recipe = recipe;
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Stores the styling read by every new ViewHolder; skipping it leaves fontName and styleHelper
     * null when rows are created.
     */
    public void loadSettings() {
        textSize = AppPreferences.getInstance(context).getItemFontSize();
        textColor = AppPreferences.getInstance(context).getItemFontColor();
        fontName = AppPreferences.getInstance(context).getFontTypeName();
        optionEnabled = AppPreferences.getInstance(context).isDividerVisible();
        styleHelper = new RowScaler(context, textSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recipe_ingredient,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((ViewHolder) holder, i);
    }

    public void bindViewHolder(ViewHolder holder, final int pos) {
        holder.tName.setText(ingredients.get(pos).ingredient.name);
        holder.tQty.setText(formatQuantity(ingredients.get(pos).ingredient));
        holder.tUnit.setText(ingredients.get(pos).ingredient.unit);

        // checked is an int flag where 1 shows the box ticked and any other value unticked.
        if (ingredients.get(pos).checked == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * Quantities of zero or less show as empty text. When the fragment's servings are non-zero and
     * differ from the recipe's, the quantity is scaled by servings over amountOfServings. For
     * example, qty 200 for a 2-serving recipe viewed at 4 servings gives 200 * 4 / 2 = 400.
     * Otherwise the stored quantity is formatted unchanged.
     */
    private CharSequence formatQuantity(Ingredient ingredient) {
        if (ingredient.qty <= 0) {
            return "";
        } else if (fragment.servings != 0 && fragment.servings != recipe.amountOfServings) {
            return FloatFormatter.formatOptionalDecimals((ingredient.qty * fragment.servings) / recipe.amountOfServings);
        } else {
            return FloatFormatter.formatOptionalDecimals(ingredient.qty);
        }
    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_recipe_layout_content)
        LinearLayout layoutContent;

        @BindView(R.id.row_recipe_checkbox)
        CheckBox checkBox;

        @BindView(R.id.row_recipe_ingredient_qty)
        TextView tQty;

        @BindView(R.id.row_recipe_ingredient_unit)
        TextView tUnit;

        @BindView(R.id.row_recipe_ingredient_name)
        TextView tName;

        View itemView;

        /**
         * Applies the loaded size, colour and optional font to all three text views and scales the
         * row with RowScaler. It also makes the checkbox unclickable so only the row handles taps.
         */
        public ViewHolder(View v) {
            super(v);
            itemView = v;
            ButterKnife.bind(this, itemView);
            tName.setTextSize(textSize);
            tQty.setTextSize(textSize);
            tUnit.setTextSize(textSize);
            tName.setTextColor(textColor);
            tQty.setTextColor(textColor);
            tUnit.setTextColor(textColor);

            // A blank font name keeps the default typeface on all three views.
            if (fontName.trim().length() > 0) {
                TypefaceCache.applyTypefaceFromAsset(tName, fontName);
                TypefaceCache.applyTypefaceFromAsset(tQty, fontName);
                TypefaceCache.applyTypefaceFromAsset(tUnit, fontName);
            }

            styleHelper.applyScaleToRow(layoutContent, checkBox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lazily create the selection controller
                    if (toggleController == null) {
                        toggleController = new RecipeSelectionTracker(ingredients, fragment);
                    }
                    // The stored flag picks the change: 0 selects and anything else deselects.
                    // Each path runs loadItems, the start step for the tapped position,
                    // finishSelecting and updateView, in that order.
                    if (ingredients.get(getLayoutPosition()).checked == 0) {
                        // Select Item
                        toggleController.loadItems();
                        toggleController.startSelecting(getLayoutPosition());
                        toggleController.finishSelecting();
                        toggleController.updateView();
                    } else {
                        // Deselect item
                        toggleController.loadItems();
                        toggleController.startDeselecting(getLayoutPosition());
                        toggleController.finishSelecting();
                        toggleController.updateView();
                    }

                    // The box is flipped directly instead of rebinding the row, so it shows the
                    // new state straight after the tap.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            // User has to use itemView instead checkbox
            checkBox.setClickable(false);
        }
    }
}
