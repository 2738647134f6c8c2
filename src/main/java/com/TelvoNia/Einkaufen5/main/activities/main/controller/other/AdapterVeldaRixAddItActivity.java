/*
 * The list names that a product can be put on, one checkable row each. Tapping a row checks it
 * (and unchecks the one checked before), tells the ItemCountListener its index and hands its name
 * to the ItemNameListener. No row is checked at first.
 */
package com.TelvoNia.Einkaufen5.main.activities.main.controller.other;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.TelvoNia.Einkaufen5.listeners.ItemCountListener;
import com.TelvoNia.Einkaufen5.main.activities.VeldaRixAddItActivity;

import java.util.ArrayList;

public class AdapterVeldaRixAddItActivity extends RecyclerView.Adapter<AdapterVeldaRixAddItActivity.ViewHolder> {

    private final ArrayList<String> names;
    private final ItemCountListener countListener;
    private final VeldaRixAddItActivity.ItemNameListener nameListener;
    private int checkedIndex = RecyclerView.NO_POSITION;

    public AdapterVeldaRixAddItActivity(ArrayList<String> names, ItemCountListener countListener,
                                        VeldaRixAddItActivity.ItemNameListener nameListener) {
        this.names = names;
        this.countListener = countListener;
        this.nameListener = nameListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(names.get(position));
        holder.tvName.setChecked(position == checkedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                int previous = checkedIndex;
                checkedIndex = index;
                if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous);
                notifyItemChanged(index);
                countListener.onIndexSelected(index);
                nameListener.onNameChosen(names.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = (CheckedTextView) view.findViewById(android.R.id.text1);
        }
    }
}
