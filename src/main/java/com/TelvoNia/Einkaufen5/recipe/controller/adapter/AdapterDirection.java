/*
 * Feeds a RecyclerView with a recipe's directions, optionally preceded by one header row showing
 * prep and cook time. While the header is on, every adapter position is one past the data index,
 * and onBindViewHolder and toDataPosition undo that shift. loadSettings must run before any row is
 * created, because the ViewHolder constructor reads the font size, colour, font name and RowScaler
 * it sets. A tap runs a select or deselect through a lazily built RecipeSelectionAdapter. A long
 * press marks the row checked and reports to the fragment through Clickable.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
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
import com.TelvoNia.Einkaufen5.contracts.view.Clickable;
import com.TelvoNia.Einkaufen5.recipe.controller.selection.RecipeSelectionAdapter;
import com.TelvoNia.Einkaufen5.recipe.model.adapter.CheckableDirectionBase;
import com.TelvoNia.Einkaufen5.recipe.view.fragment.DirectionFragment;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.TypefaceCache;
import com.TelvoNia.Einkaufen5.utils.RowScaler;

import java.util.ArrayList;

public class AdapterDirection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Set to true only by enableHeader; nothing in this class resets it.
     */
    private boolean showHeader = false;

    private ArrayList<CheckableDirectionBase> directions;
    private Context context;
    private DirectionFragment fragment;
    private Clickable listener;
    private RecipeSelectionAdapter recipeController;
    private String prepTime;
    private String cookTime;

    // Settings
    private int textSize;
    private int textColor;
    private String fontName;
    private RowScaler styleHelper;

    /**
     * The same fragment is cast to DirectionFragment and to Clickable, so it must be both or
     * construction throws ClassCastException.
     */
    public AdapterDirection(ArrayList<CheckableDirectionBase> directions, Fragment fragment, Context context, String prepTime, String cookTime) {
        this.context = context;
        this.fragment = (DirectionFragment) fragment;
        listener = (Clickable) fragment;
        this.directions = directions;
        this.prepTime = prepTime;
        this.cookTime = cookTime;
    }

    /**
     * Turns the header on only when both times are non-null and at least one is non-empty. For
     * example, prep "10 min" with cook "" enables it, but a null cook time leaves it off. It does
     * not notify the RecyclerView, so call it before the list is laid out.
     */
    public void enableHeader() {
        if (prepTime != null && cookTime != null) {
            if (prepTime.length() > 0 || cookTime.length() > 0)
                showHeader = true;
        }
    }

    /**
     * Reads the row styling once into fields. Without this call fontName and styleHelper are still
     * null when the ViewHolder constructor uses them.
     */
    public void loadSettings() {
        textSize = AppPreferences.getInstance(context).getItemFontSize();
        textColor = AppPreferences.getInstance(context).getItemFontColor();
        fontName = AppPreferences.getInstance(context).getFontTypeName();
        styleHelper = new RowScaler(context, textSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_directions_header, parent, false);
            holder = new ViewHolderHeader(headerView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_standard_management_menu, parent, false);
            holder = new ViewHolder(view);
        } else {
            // Only the two view types produced by getItemViewType are expected; any other value
            // stops with an exception.
            throw new RuntimeException("RecyclerView.ViewHolder onCreateViewHolder");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        // Header rows pass the raw prep or cook text as the argument of a format string resource
        // and use the configured text colour.
        if (holder instanceof ViewHolderHeader) {
            ((ViewHolderHeader) holder).tvCookTime.setText(String.format(context.getString(R.string.recipe_directions_cooking_time), cookTime));
            ((ViewHolderHeader) holder).tvPrepTime.setText(String.format(context.getString(R.string.recipe_directions_prep_time), prepTime));
            ((ViewHolderHeader) holder).tvCookTime.setTextColor(textColor);
            ((ViewHolderHeader) holder).tvPrepTime.setTextColor(textColor);
        } else if (holder instanceof ViewHolder) {
            // Turns the adapter position into a data index when the header holds position 0; with
            // the header on, position 1 shows directions.get(0).
            if (showHeader) {
                pos--;
            }

            ((ViewHolder) holder).tDirection.setText(directions.get(pos).direction.text);
            // checkBoxIsOn is an int flag where 1 means checked; any other value shows the box
            // unchecked.
            if (directions.get(pos).checkBoxIsOn == 1) {
                ((ViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((ViewHolder) holder).checkBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Only position 0 can be a header, and only while showHeader is true.
        if (pos == 0 && showHeader) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header row, so three directions give a count of 4 with the header
        // and 3 without.
        if (showHeader) {
            return directions.size() + 1;
        } else {
            return directions.size();
        }
    }

    /**
     * Same shift as in onBindViewHolder, used by the click handlers; with the header on, layout
     * position 2 maps to index 1.
     */
    private int toDataPosition(int pos) {
        if (showHeader) {
            return pos - 1;
        } else {
            return pos;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_standard_management_content)
        LinearLayout layoutContent;

        @BindView(R.id.row_standard_management_menu_checkbox)
        CheckBox checkBox;

        @BindView(R.id.row_standard_management_menu_tv_name)
        TextView tDirection;

        View itemView;

        /**
         * Styles each new row from the values loadSettings stored and wires its listeners. The
         * checkbox is shown but made unclickable, so every tap goes through the row.
         */
        public ViewHolder(View v) {
            super(v);
            itemView = v;
            ButterKnife.bind(this, itemView);
            tDirection.setTextSize(textSize);
            tDirection.setTextColor(textColor);

            // A blank font name keeps the default typeface.
            if (fontName.trim().length() > 0)
                TypefaceCache.applyTypefaceFromAsset(tDirection, fontName);

            styleHelper.applyScaleToRow(layoutContent, checkBox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position counts the header slot, which is why it is converted
                    // before indexing directions.
                    int rawPosition = getLayoutPosition();
                    int pos = toDataPosition(rawPosition);

                    // Lazily create the selection controller
                    if (recipeController == null) {
                        // Built on the first tap and reused afterwards, working on the same
                        // directions list as the adapter.
                        recipeController = new RecipeSelectionAdapter(directions, fragment);
                    }

                    // The stored flag decides the change: 0 selects and anything else deselects.
                    // Both paths run loadItems, the start step for this index, finishSelecting and
                    // updateView, in that order.
                    if (directions.get(pos).checkBoxIsOn == 0) {
                        // Select Item
                        recipeController.loadItems();
                        recipeController.startSelecting(pos);
                        recipeController.finishSelecting();
                        recipeController.updateView();
                    } else {
                        // Deselect item
                        recipeController.loadItems();
                        recipeController.startDeselecting(pos);
                        recipeController.finishSelecting();
                        recipeController.updateView();
                    }

                    // The box is flipped directly rather than by rebinding the row, so it shows
                    // the new state straight after the tap.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            // User has to use itemView instead checkbox
            checkBox.setClickable(false);

            // Sets the flag to 1 directly, bypassing RecipeSelectionAdapter, with notifyChange
            // called before and after. Returning true consumes the event, so no ordinary click
            // follows the long press.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    int rawPosition = getLayoutPosition();
                    int pos = toDataPosition(rawPosition);

                    listener.refreshAdapter();
                    directions.get(pos).checkBoxIsOn = 1;
                    listener.startSelectionActionMode();
                    listener.refreshAdapter();
                    return true;
                }
            });
        }
    }

    /**
     * Used to display headers
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.fragment_directions_header_tv_prepTime)
        TextView tvCookTime;

        @BindView(R.id.fragment_directions_header_tv_cookTime)
        TextView tvPrepTime;

        public ViewHolderHeader(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
