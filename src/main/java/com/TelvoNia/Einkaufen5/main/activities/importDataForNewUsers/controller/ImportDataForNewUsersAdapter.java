/*
 * Shows each ImportDataItem as a row with a name and a checkbox, and reads and writes the
 * checkboxOn flags of the list it is given. The constructor stores the caller's list reference, so
 * row taps change the same objects the activity later reads when importing. When the activity
 * changes that list itself, it must call the matching notify method.
 */
package com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.model.ImportDataItem;

import java.util.ArrayList;

public class ImportDataForNewUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ImportDataItem> items;
    private final Context context;

    public ImportDataForNewUsersAdapter(ArrayList<ImportDataItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolderImportDataForNewUsers createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_items, parent, false);

        return new ViewHolderImportDataForNewUsers(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder comes from createItemViewHolder, so this check always passes.
        if (holder instanceof ViewHolderImportDataForNewUsers) {
            ViewHolderImportDataForNewUsers viewHolder = (ViewHolderImportDataForNewUsers) holder;

            viewHolder.tName.setText(items.get(position).name);

            // Any value other than 1 shows the box unchecked, and setting both states means a
            // recycled row never keeps the previous item's tick.
            if (items.get(position).checkboxOn == 1)
                viewHolder.checkBox.setChecked(true);
            else
                viewHolder.checkBox.setChecked(false);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolderImportDataForNewUsers extends RecyclerView.ViewHolder {

        @BindView(R.id.row_add_items_tvName)
        TextView tName;
        @BindView(R.id.row_add_items_checkbox)
        CheckBox checkBox;

        public ViewHolderImportDataForNewUsers(View itemView) {
            super(itemView);
            // ButterKnife
            ButterKnife.bind(this, itemView);

            // Whole row click event
            itemView.setOnClickListener(new View.OnClickListener() {
                // A tap anywhere on the row flips the checkbox and then copies its new state into
                // the item at getLayoutPosition; for example, a checked box becomes unchecked and
                // checkboxOn becomes 0.
                @Override
                public void onClick(View v) {

                    //reverse checkbox
                    checkBox.setChecked(!checkBox.isChecked());

                    //reverse value
                    items.get(getLayoutPosition()).checkboxOn = checkBox.isChecked() ? 1 : 0;
                }
            });
            // The checkbox itself ignores taps, so every toggle goes through the row listener and
            // the model stays in step with the view.
            checkBox.setClickable(false);
        }

    }

}
