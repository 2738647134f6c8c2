/*
 * Feeds a RecyclerView with recipe rows and, optionally, import-hint rows, choosing the layout
 * from each entry's runtime type. Tapping a recipe row opens the recipe. Long-pressing the row or
 * tapping its badge toggles multi-selection through a RecipeSelectionAdapter that is created on
 * first use. A popup menu offers launch and mark-checked actions. The hosting fragment receives
 * selection, navigation and removal events through the listener interfaces it must implement.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.view.ResultHandler;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.main.model.recipes.RecipesSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.main.model.recipes.RecipesSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.main.model.recipes.RecipesSlidingMenuLocal;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.RecipeSelectionAdapter;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.OverviewListEntry;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewTabListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.FlipAnimatorListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog.ChefkochBannerDialog;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.a.a.c_2;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types returned by getItemViewType and switched on in onCreateViewHolder; the two values
     * must stay distinct.
     */
    private static final int VIEW_TYPE_RECIPE = 0;
    private static final int VIEW_TYPE_IMPORT_HINT = 1;

    private c_2.b_2 preferences;
    private RecipeSelectionAdapter selectionHelper;
    private Context context;
    private com.a.a.a.a_2 displayMode = com.a.a.a.a_2.b;
    private Fragment fragment;
    private QuantityListener checkListener;
    private ResultHandler navigator;
    private OverviewTabListener actionHandler;

    /**
     * Kept by reference, not copied, and shared with the selection helper; toggleSelection and
     * markChecked change entries in this same list.
     */
    private ArrayList<RecipesSlidingMenu> recipes;
    private boolean showImportHint;

    public RecipeAdapter(ArrayList<RecipesSlidingMenu> recipes,
                         Context context,
                         Fragment fragment,
                         OverviewTabListener actionHandler,
                         boolean showImportHint) {
        this.recipes = recipes;
        this.context = context;
        this.fragment = fragment;
        // The fragment must implement both QuantityListener and ResultHandler, otherwise these
        // casts throw ClassCastException while the adapter is being built.
        this.checkListener = (QuantityListener) fragment;
        this.navigator = (ResultHandler) fragment;
        this.actionHandler = actionHandler;
        this.showImportHint = showImportHint;

        loadPreferences();
    }

    private void loadPreferences() {
        preferences = c_2.a().f();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // A hint type while showImportHint is false reaches the exception, as does any unknown
        // type. So when the flag is off, the list must not contain an OverviewListEntry.
        if (viewType == VIEW_TYPE_RECIPE) {
            holder = new ViewHolder(LayoutInflater.from
                    (parent.getContext()).inflate(
                    R.layout.row_overview_recipe, parent, false));
        } else if (viewType == VIEW_TYPE_IMPORT_HINT && showImportHint) {
            holder = new ViewHolderImportHint(LayoutInflater.from
                    (parent.getContext()).inflate(
                    R.layout.row_overview_recipe_import_hint, parent, false));
        } else {
            throw new RuntimeException("RecyclerView.ViewHolder onCreateViewHolder");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {

            ViewHolder castedHolder = (ViewHolder) holder;

            // The first character is taken just below, so an empty recipe name throws
            // StringIndexOutOfBoundsException during binding.
            castedHolder.tvName.setText(this.recipes.get(position).name);

            // The unchecked badge gets the name's first letter plus a value displayMode derives
            // from the whole name, so the same name always yields the same arguments.
            castedHolder.uncheckedView.setImageDrawable
                    (this.preferences.c
                            (String.valueOf(recipes.get(position).name.charAt(0)),
                                    displayMode.a(recipes.get(position).name)));

            // The checked side always gets a blank label and the action-mode color, so every
            // selected row shows the same badge.
            castedHolder.checkedView.setImageDrawable
                    (this.preferences.c
                            (" ",
                                    context.getResources().getColor(R.color.action_mode_color)));

            // Show if its checked
            if (recipes.get(position).checkBoxIsOn == 1) { // Its checked -> show check
                // checkBoxIsOn is an int flag: only the value 1 binds as checked, and 0 or any
                // other value binds as unchecked. setChecked flips the badge only when its state
                // differs from the wanted one.
                castedHolder.setChecked(true);
            } else {
                castedHolder.setChecked(false);
            }
        } else if (holder instanceof ViewHolderImportHint) {

        }
    }

    @Override
    public int getItemViewType(int position) {

        // The type is chosen per entry, so a hint entry can sit at any position in the list.
        if (recipes.get(position) instanceof OverviewListEntry) {
            return VIEW_TYPE_IMPORT_HINT;
        }
        return VIEW_TYPE_RECIPE;
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    /**
     * The helper is created once and then reloads the items on every call, so it works on the
     * current list contents. An entry with checkBoxIsOn 0 is selected and its badge flipped, and
     * any other value is deselected. Action mode, the views and the navigator are updated only
     * after the selection has changed.
     */
    private void toggleSelection(int position, ViewHolder holder) {

        // SelectionHelper
        if (selectionHelper == null) {
            selectionHelper = new RecipeSelectionAdapter(recipes, this.fragment);
        }

        selectionHelper.loadItems();

        if (this.recipes.get(position).checkBoxIsOn == 0) { // not checked yet
            selectionHelper.startSelecting(position);
            holder.setChecked(true);
        } else {
            selectionHelper.startDeselecting(position);
            if (selectionHelper.selectedCount > 1) {
                holder.setChecked(false);
            }
        }

        selectionHelper.updateActionMode();
        selectionHelper.refreshViews();

        this.navigator.onSelectionChanged();
    }

    /**
     * Opens the recipe with the RECIPES list type, passing localId for local entries or documentId
     * for Couch entries, with -1 in the other numeric slots. Entries of any other subtype do
     * nothing.
     */
    private void showItemDetails(int position) {
        if (recipes.get(position) instanceof RecipesSlidingMenuLocal) {
            actionHandler.openList(position, recipes.get(position).name, ListType.RECIPES.ordinal(), -1,
                    ((RecipesSlidingMenuLocal) recipes.get(position)).localId, null, null, null);
        } else if (recipes.get(position) instanceof RecipesSlidingMenuCouch) {
            actionHandler.openList(position, recipes.get(position).name, ListType.RECIPES.ordinal(), -1, -1L,
                    ((RecipesSlidingMenuCouch) recipes.get(position)).documentId, null, null);
        }
    }

    /**
     * One holder per recycled row. It owns its own flip animator and popup menu, so the animation
     * state stays with the holder across bindings.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_overview_recipe_title)
        TextView tvName;

        @BindView(R.id.row_overview_recipe_unchecked_view)
        ImageView uncheckedView;

        @BindView(R.id.row_overview_recipe_checked_view)
        ImageView checkedView;

        @BindView(R.id.row_overview_recipe_checked_view_icon)
        ImageView checkedViewIcon;

        @BindView(R.id.row_overview_recipe_background)
        RelativeLayout background;

        @BindView(R.id.row_overview_recipe_more)
        ImageView moreView;

        @BindView(R.id.row_overview_recipe_flipper)
        FrameLayout mViewFlipper;

        /**
         * checkAnimator flips between uncheckedView and checkedView as animator moves from 0 to 1
         * and back; its isFlipped state is what setChecked treats as expanded.
         */
        FlipAnimatorListener checkAnimator;
        ListPopupWindow popupMenu;
        ValueAnimator animator;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views must be bound before the animator and popup are built, because both take
            // these views as arguments.
            ButterKnife.bind(this, itemView);

            // Prepare animator
            checkAnimator = new FlipAnimatorListener(uncheckedView, checkedView, checkedViewIcon);
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);

            animator.addUpdateListener(checkAnimator);

            setupPopupMenu();
            setupListeners();
        }

        private void setupPopupMenu() {
            popupMenu = new ListPopupWindow(context);
            popupMenu.setAdapter(new ArrayAdapter<>
                    (context,
                            R.layout.row_popupmenu_dropdown,
                            context.getResources().getStringArray(R.array.array_listpopup_items_recipes)));
            popupMenu.setAnchorView(moreView);
            popupMenu.setWidth
                    ((int) context.getResources().getDimension(R.dimen.listpopup_width));
            popupMenu.setModal(true);
        }

        private void setupListeners() {
            // Positions are read with getLayoutPosition when the click happens, not when the row
            // is bound, so a recycled holder acts on the row it currently shows.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItemDetails(getLayoutPosition());
                }
            });

            // Returning true consumes the long press, so no plain click and no details screen
            // follow it. A press while the flip is mid-run is ignored, so a second toggle cannot
            // start before the first flip ends.
            background.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!isAnimating()) {
                        toggleSelection(getLayoutPosition(), ViewHolder.this);
                    }
                    return true;
                }
            });

            mViewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isAnimating()) {
                        toggleSelection(getLayoutPosition(), ViewHolder.this);
                    }
                }
            });

            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Menu positions follow the order of array_listpopup_items_recipes: 0 launches
                    // the recipe and 1 marks it checked. Any other position only dismisses the
                    // menu.
                    switch (position) {
                        case 0:
                            launchRecipeIntent(getLayoutPosition(), RevealActivityHelper.getStartLocation(view));
                            break;
                        case 1:
                            markChecked(getLayoutPosition());
                            break;
                    }
                    popupMenu.dismiss();
                }
            });


            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.onMoreClicked();
                    popupMenu.show();
                }
            });
        }

        /**
         * True only while the fraction lies strictly between 0 and 1. For example, 0.4 mid-flip
         * returns true, while 0 (never run or fully reversed) and 1 (finished forward) return
         * false.
         */
        private boolean isAnimating() {
            float fraction = animator.getAnimatedFraction();
            if (fraction < 1.0f && fraction > 0.0f) {
                return true;
            } else {
                return false;
            }
        }

        private void launchRecipeIntent(int layoutPosition, int[] startLocation) {
            // The navigator builds the intent from the entry and starts it with a reveal from the
            // tapped menu item's screen location. It then runs its two follow-up hooks in that
            // order.
            Intent i = navigator.createIntent
                    (recipes.get(layoutPosition));
            navigator.startActivityWithReveal(i, startLocation);
            navigator.afterLaunch();
            navigator.finishLaunch();
        }

        /**
         * The flag is set before any notification, so the listeners already see the entry as
         * checked. onRemove gets the position last, after both navigator hooks have run.
         */
        private void markChecked(int position) {
            recipes.get(position).checkBoxIsOn = 1;
            navigator.onItemMarked();
            navigator.afterItemMarked();
            checkListener.onRemove(position);
        }

        /**
         * Compares the wanted state with the flipped state. Flipped with check only selects the
         * background; flipped with uncheck reverses the flip; unflipped with check plays it
         * forward; unflipped with uncheck only clears the background. So the animation runs only
         * when the two states differ.
         */
        public void setChecked(boolean check) {
            if ((isExpanded()) && (check)) {
                background.setSelected(true);
            } else if ((isExpanded()) && (!check)) {
                toggleAnimation();
                background.setSelected(false);
            } else if ((!isExpanded()) && (check)) {
                toggleAnimation();
                background.setSelected(true);
            } else {
                background.setSelected(false);
            }
        }

        private boolean isExpanded() {
            return checkAnimator.isFlipped();
        }

        private void toggleAnimation() {
            if (isExpanded()) {
                animator.reverse();
            } else {
                animator.start();
            }
        }
    }

    /**
     * Holder for the import-hint row; it binds only the root layout and opens a dialog when that
     * layout is tapped.
     */
    public class ViewHolderImportHint extends RecyclerView.ViewHolder {

        @BindView(R.id.row_overview_recipe_chefkoch_root)
        LinearLayout rootChefkoch;

        public ViewHolderImportHint(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            setupClickListener();
        }

        private void setupClickListener() {
            rootChefkoch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any exception while creating or showing the dialog is printed and reported
                    // to Crashlytics instead of propagating, so a failed show does not break the
                    // click handler.
                    try {
                        ChefkochBannerDialog dialog = ChefkochBannerDialog.newInstance();
                        dialog.show(fragment.getFragmentManager(), "Chefkoch");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            });
        }
    }
}
