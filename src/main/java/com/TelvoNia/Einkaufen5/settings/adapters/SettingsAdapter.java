/*
 * Renders a settings list that mixes section headers and tappable action rows, all from one list
 * of SettingsItem objects. getItemViewType picks the row kind by whether an item is a
 * SettingsActionItem, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * in the text (and the icon for actions), then adjusts the row's margins by its place in the list.
 * Tapping an action row's text looks the item up again and hands its action id to the
 * SettingsItemClickListener given to the constructor.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.colorpicker.SettingsItemClickListener;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsActionItem;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsItem;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. onCreateViewHolder switches on the literal
     * values 1 and 2, so these constants must stay in step with those cases.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private LayoutInflater inflater;
    private List<SettingsItem> items;
    private Context context;

    private SettingsItemClickListener listener;

    public SettingsAdapter(Context context, List<SettingsItem> items, SettingsItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case 1:
                viewHolder = new ViewHolderHeader(inflater.inflate(R.layout.row_settings_header, parent, false));
                break;

            case 2:
                viewHolder = new ViewHolderItem(inflater.inflate(R.layout.row_settings_item, parent, false));
                break;

            default:
                // Any other type is refused, since there is no row layout for it.
                throw new RuntimeException("RecyclerView.ViewHolder onCreateViewHolder");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHeader) {
            ((ViewHolderHeader) holder).text.setText(items.get(position).getTitle());
        } else if (holder instanceof ViewHolderItem) {
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            // The cast holds because an item holder is only created for positions whose item is a
            // SettingsActionItem.
            SettingsActionItem item = (SettingsActionItem) items.get(position);

            viewHolder.text.setText(item.getTitle());
            viewHolder.icon.setImageResource(item.getIconRes());
        }

        applyMargins(holder, position);
    }

    /**
     * Gives the last row, when it is an action, a bottom margin, and every header except the first
     * a top margin, both of the same dimension. All other rows get zero margins. For a list of
     * header, item, item, header, item, position 3 gets the top margin and position 4 the bottom
     * one.
     */
    private void applyMargins(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (holder instanceof ViewHolderItem && position == items.size() - 1) {
            params.setMargins(0, 0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.settings_header_bottom_margin));
        } else if (position != 0 && holder instanceof ViewHolderHeader) {
            params.setMargins(0, this.context.getResources().getDimensionPixelSize(R.dimen.settings_header_bottom_margin), 0, 0);
        } else {
            // Zeroing is needed because recycled holders keep the layout params of the row they
            // showed before.
            params.setMargins(0, 0, 0, 0);
        }

        // Setting the params back makes the view request a new layout, so the margin change takes
        // effect.
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not a SettingsActionItem is shown as a header, using only its title.
        return (items.get(position) instanceof SettingsActionItem) ? TYPE_ITEM : TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //=====================================================================
    // Header ViewHolder
    //=====================================================================
    class ViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.row_settings_header_text)
        TextView text;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //=====================================================================
    // Item ViewHolder
    //=====================================================================
    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @BindView(R.id.row_settings_item_text)
        TextView text;

        @BindView(R.id.row_settings_item_icon)
        ImageView icon;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not at construction, because the holder
                    // is reused for other rows.
                    int position = getLayoutPosition();
                    SettingsActionItem item = (SettingsActionItem) items.get(position);

                    listener.onItemClick(item.getActionId());
                }
            });
        }
    }
}
