/*
 * Shows a list of colour swatches, each with a description and a tick on the currently chosen one,
 * and reports a tap to the hosting screen. The constructor takes parallel arrays of colours and
 * descriptions, plus the starting selection, and casts the context to DesignChangeListener.
 * onBindViewHolder paints each row from the arrays. A tap on a row's clicker view runs
 * selectColor, which moves the tick by refreshing the old and new rows and then notifies the
 * listener.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.colorpicker.DesignChangeListener;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;

/**
 * Adapter for selecting the toolbar color.
 */
public class AdapterColorSelection extends RecyclerView.Adapter<AdapterColorSelection.ViewHolder> {
    private Context context;
    /**
     * Packed colour ints, one per row. Its length sets the item count, so descriptions must have
     * at least as many entries.
     */
    private int[] colors;
    private String[] descriptions;
    private DesignChangeListener listener;
    /**
     * Index of the row that shows the tick. If it matches no row, no tick is shown.
     */
    private int selectedPosition;

    public AdapterColorSelection(Context context, int[] colors, String[] descriptions, int selectedPosition) {
        this.context = context;
        this.colors = colors;
        this.descriptions = descriptions;
        this.selectedPosition = selectedPosition;
        // The context must implement DesignChangeListener, or construction fails with a
        // ClassCastException.
        this.listener = (DesignChangeListener) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_edit_design_toolbar_color, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setBackground exists only from Jelly Bean on, so older devices get the same drawable
        // through the deprecated setBackgroundDrawable.
        if (VersionUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            holder.background.setBackground(new ColorDrawable(colors[position]));
        } else {
            holder.background.setBackgroundDrawable(new ColorDrawable(colors[position]));
        }

        holder.tvDesc.setText(descriptions[position]);
        // Both branches set visibility because holders are recycled, and a reused row could still
        // show a tick from its earlier position.
        if (position == selectedPosition) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    private void selectColor(int position) {
        // Refreshing the old index before overwriting it lets the previous row rebind and hide its
        // tick. For example, moving from 2 to 5 rebinds rows 2 and 5 only, and the listener is
        // told 5.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        listener.onToolbarAppearanceChanged(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_edit_design_toolbar_color_clicker)
        View vClicker;

        @BindView(R.id.row_edit_design_toolbar_color_background)
        RelativeLayout background;

        @BindView(R.id.row_edit_design_toolbar_color_img_selected)
        ImageView ivSelected;

        @BindView(R.id.row_edit_design_toolbar_color_desc)
        TextView tvDesc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            vClicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, because the holder may have been rebound
                    // to a different row since construction.
                    selectColor(getLayoutPosition());
                }
            });
        }
    }
}
