package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.toolbar.PageTitles;
import com.TelvoNia.Einkaufen5.contracts.view.ResultHandler;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.main.model.todo.TodoListsSlidingMenuLocal;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list2.ListSelectionAdapter;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewTabListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.FourViewFlipListener;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.views.HoloCircularProgressBar;
import com.a.a.c_2;

import java.util.ArrayList;

/**
 * Adapter for the todo lists tab.
 *
 */

public class TodoListAdapter extends RecyclerView.Adapter<TodoListAdapter.ViewHolder> {

    /**
     * Built once in the constructor and shared by every row; only index 0 is ever set and used.
     */
    c_2[] checkDrawables;

    /**
     * The same list object is handed to ListSelectionAdapter, and markItemChecked writes
     * checkBoxIsOn on its entries directly.
     */
    private ArrayList<TodoListsSlidingMenu> items;
    private OverviewTabListener actionListener;
    private Context context;
    private Fragment fragment;
    /**
     * Created on the first selection toggle and reused for every later one.
     */
    private ListSelectionAdapter listController;

    private QuantityListener callbacks;
    private ResultHandler actionHandler;
    private PageTitles refresher;
    private com.a.a.a.a_2 colorGenerator = com.a.a.a.a_2.b;

    /**
     * The fragment must implement QuantityListener, ResultHandler and PageTitles, or the casts
     * below throw ClassCastException.
     */
    public TodoListAdapter(ArrayList<TodoListsSlidingMenu> items, Context context,
                           OverviewTabListener actionListener,
                           Fragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
        this.actionListener = actionListener;
        callbacks = (QuantityListener) this.fragment;
        actionHandler = (ResultHandler) this.fragment;
        refresher = (PageTitles) this.fragment;
        // Runs after context is assigned, because the drawable reads a color from its resources.
        initCheckDrawables();
    }

    private void initCheckDrawables() {
        c_2.b_2 builder = c_2.a().f();
        checkDrawables = new c_2[1];
        checkDrawables[0] = builder.c(" ", context.getResources().getColor(R.color.action_mode_color));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_overview_todo, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(items.get(position).name);
        holder.checkedView.setImageDrawable(checkDrawables[0]);

        // A checkBoxIsOn of 1 marks a selected list, and any other value renders as unchecked.
        // Recycled holders keep the flip state of their previous item, so setChecked animates only
        // when that state differs from this item's.
        if (items.get(position).checkBoxIsOn == 1) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
        }

        holder.mProgressBar.setProgress(getProgressFraction(items.get(position)));
        // The ring color is the result of colorGenerator for the list name.
        holder.mProgressBar.setProgressColor(colorGenerator.a(items.get(position).name));
        holder.tvProgress.setText(getProgressText(position));
        holder.tvPreview.setText(getPreviewText(position));

        // Must follow the setText above, since the size is chosen from the text just bound.
        adjustTextSize(holder.tvProgress);
    }

    /**
     * Gives the ring a fraction from 0 to 1; for example, 3 done of 4 gives 0.75. Zero done items
     * return 0 without dividing.
     */
    private float getProgressFraction(TodoListsSlidingMenu item) {
        if (item.noDoneItems == 0)
            return 0;

        return (float) item.noDoneItems / (float) item.noAllItems;
    }

    /**
     * The host fragment supplies the text for this adapter position through PageTitles.
     */
    private CharSequence getProgressText(int i) {
        return refresher.getProgressText(i);
    }

    private CharSequence getPreviewText(int i) {
        return refresher.getPreviewText(i);
    }

    /**
     * Shrinks longer progress text to fit: six or more characters use 9sp, exactly five use 12sp,
     * and shorter text uses 14sp. For example, a four-character text gets 14sp.
     */
    private void adjustTextSize(TextView holder) {
        if (holder.getText().length() >= 6) {
            holder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        } else if (holder.getText().length() == 5) {
            holder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            holder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Selects the list when checkBoxIsOn is 0 and deselects it otherwise, then applies and redraws
     * the selection and notifies the host. loadItems runs on every toggle, before the state is
     * read.
     */
    private void toggleItemState(int position, ViewHolder holder) {
        if (listController == null) {
            listController = new ListSelectionAdapter(
                    items, fragment);
        }

        listController.loadItems();

        if (items.get(position).checkBoxIsOn == 0) {
            listController.startSelecting(position);
            holder.setChecked(true);
        } else {
            listController.startDeselecting(position);
            // On deselect, the row is unchecked only while selectedCount is above 1.
            if (listController.selectedCount > 1)
                holder.setChecked(false);
        }

        listController.applySelection();
        listController.refreshViews();
        // Called last, so the host sees the selection only after it has been applied and redrawn.
        actionHandler.onSelectionToggled();
    }

    /**
     * Local lists open by their numeric id with a null listsId, and Couch lists pass -1L as the id
     * and their listsId instead. An item of neither type opens nothing.
     */
    private void onItemClicked(int position) {
        if (items.get(position) instanceof TodoListsSlidingMenuLocal) {
            actionListener.openList(position, null, ListType.TODO_LISTS.ordinal(), -1,
                    ((TodoListsSlidingMenuLocal) items.get(position)).id, null, null, null);
        }
        if (items.get(position) instanceof TodoListsSlidingMenuCouch) {
            actionListener.openList(position, null, ListType.TODO_LISTS.ordinal(), -1,
                    -1L, ((TodoListsSlidingMenuCouch) items.get(position)).listsId, null, null);
        }
    }

    /**
     * Holds one row's views, its popup menu and the animator that drives the check flip;
     * progressUpdater carries the animator's updates to the four flip views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.row_overview_todo_title)
        TextView tvName;
        @BindView(R.id.row_overview_todo_checked_view)
        ImageView checkedView;
        @BindView(R.id.row_overview_todo_checked_view_icon)
        ImageView checkedViewIcon;
        @BindView(R.id.row_overview_todo_progressbar)
        HoloCircularProgressBar mProgressBar;
        @BindView(R.id.row_overview_todo_progress_text)
        TextView tvProgress;
        @BindView(R.id.row_overview_todo_preview)
        TextView tvPreview;
        @BindView(R.id.row_overview_todo_background)
        RelativeLayout background;
        @BindView(R.id.row_overview_todo_more)
        ImageView moreView;
        @BindView(R.id.row_overview_todo_flipper)
        FrameLayout mViewFlipper;

        FourViewFlipListener progressUpdater;
        ListPopupWindow popupMenu;
        ValueAnimator checkAnimator;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            // Binding must come first, because progressUpdater below takes the bound views, which
            // are null before this call.
            ButterKnife.bind(this, this.itemView);
            progressUpdater = new FourViewFlipListener(
                    mProgressBar,
                    tvProgress,
                    checkedView,
                    checkedViewIcon);
            checkAnimator = ValueAnimator.ofFloat(0f, 1f);
            checkAnimator.addUpdateListener(progressUpdater);
            // setupPopupMenu must run before setupListeners, which registers an item listener on
            // popupMenu.
            setupPopupMenu();
            setupListeners();
        }

        private void setupPopupMenu() {
            popupMenu = new ListPopupWindow(context);
            popupMenu.setAdapter(new ArrayAdapter<String>(context,
                    R.layout.row_popupmenu_dropdown,
                    context.getResources().getStringArray(R.array.array_listpopup_items_todo)));
            popupMenu.setAnchorView(moreView);
            popupMenu.setWidth((int) context.getResources().getDimension(R.dimen.listpopup_width));
            popupMenu.setModal(true);
        }

        private void setupListeners() {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition reads the row's position at click time, so the click stays
                    // correct after the row is rebound.
                    onItemClicked(getLayoutPosition());
                }
            });
            background.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Ignored while the check animation runs, so a new toggle cannot start in the
                    // middle of a flip.
                    if (!isAnimating())
                        toggleItemState(getLayoutPosition(), ViewHolder.this);

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            mViewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isAnimating())
                        toggleItemState(getLayoutPosition(), ViewHolder.this);
                }
            });
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Popup row 0 opens the list with a reveal that starts from the tapped popup
                    // row, and row 1 marks the list checked. The popup closes in every case.
                    switch (position) {
                        case 0:
                            launchIntent(getLayoutPosition(), RevealActivityHelper.getStartLocation(view));
                            break;
                        case 1:
                            markItemChecked(getLayoutPosition());
                            break;
                        default:
                            break;
                    }
                    popupMenu.dismiss();
                }
            });
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is notified before the popup appears.
                    actionHandler.onPopupOpening();
                    popupMenu.show();
                }
            });
        }

        /**
         * Returns true only for a fraction strictly between 0 and 1. An animator that has not
         * started, has finished, or has reversed back to 0 counts as idle.
         */
        private boolean isAnimating() {
            float d = checkAnimator.getAnimatedFraction();
            return (d < 1f && d > 0f);
        }

        /**
         * Intent creation, the reveal start and both follow-up callbacks all go to the host, in
         * this order.
         */
        private void launchIntent(int position, int[] startLocation) {
            Intent i = actionHandler.createIntent(items.get(position));
            actionHandler.startRevealActivity(i, startLocation);
            actionHandler.onIntentStarted();
            actionHandler.onLaunchCompleted();
        }

        /**
         * Sets the flag directly in the shared list without rebinding the row, and notifies the
         * host afterwards.
         */
        private void markItemChecked(int position) {
            items.get(position).checkBoxIsOn = 1;
            actionHandler.onItemMarked();
            actionHandler.onMarkCompleted();
        }

        /**
         * The argument is the wanted checked state. It is compared with the current flip state,
         * and the animation runs only when the two differ, while the background selection always
         * follows the argument.
         */
        public void setChecked(boolean checkAnimation) {
            if (isChecked() && checkAnimation) { // Old state checked, checked again
                background.setSelected(true);
            } else if (isChecked() && !checkAnimation) { // Old state checked, now unchecked
                toggleAnimation();
                background.setSelected(false);
            } else if (!isChecked() && checkAnimation) { // Old state unchecked, now checked
                toggleAnimation();
                background.setSelected(true);
            } else {
                background.setSelected(false); // Old state unchecked, still unchecked
            }
        }

        private boolean isChecked() {
            return progressUpdater.isFlipped();
        }

        /**
         * Plays forward from unchecked and in reverse from checked, so the flip always heads
         * toward the opposite state.
         */
        private void toggleAnimation() {
            if (isChecked())
                checkAnimator.reverse();
            else
                checkAnimator.start();
        }
    }
}
