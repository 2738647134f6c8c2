/*
 * Lists an item's recorded prices, one row each with date, shop, two-decimal price and a deal
 * icon, plus a more icon that opens a popup offering edit and delete. The tapped row's position is
 * stored in selectedPosition and read by whichever dialog the popup opens. Both dialogs get the
 * price's key from the activity's ItemCallback as a Long or a String, under different bundle keys,
 * plus the channel prefix; the edit dialog also gets the dictionary key, current price and
 * document id.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allItems.PriceTrend;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.AddPriceDialog;
import com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs.DeletePriceDialog;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.lookup.ItemCallback;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.utils.FloatFormatter;
import com.TelvoNia.Einkaufen5.utils.TimeUtils;

import java.util.ArrayList;

public class PriceTrendAdapter extends ArrayAdapter<ItemPrice> {

    private final Activity activity;
    private ArrayList<ItemPrice> prices;
    private LayoutInflater inflater;
    private String docId;
    private String channelName;
    private int selectedPosition;
    private int layoutRes;
    private ItemCallback priceKeyResolver;

    /**
     * The activity must implement ItemCallback and, for showing dialogs, be a PriceTrend; the
     * prices list is shared with the ArrayAdapter base.
     */
    public PriceTrendAdapter(Activity context, int resource, int textViewResourceId, ArrayList<ItemPrice> prices, String docId, String channelName) {
        super(context, resource, textViewResourceId, prices);
        this.activity = context;
        this.priceKeyResolver = (ItemCallback) context;
        this.layoutRes = resource;
        this.prices = prices;

        inflater = LayoutInflater.from(context);
        this.docId = docId;
        this.channelName = channelName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PriceViewHolder pvh;

        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            pvh = new PriceViewHolder();

            pvh.timeStamp = convertView.findViewById(R.id.row_price_tv_time_stamp);
            pvh.shop = convertView.findViewById(R.id.row_price_tv_shop);
            pvh.price = convertView.findViewById(R.id.row_price_tv_price);
            pvh.dealIcon = convertView.findViewById(R.id.row_price_img_view_deal);
            pvh.moreIcon = convertView.findViewById(R.id.row_price_img_view_more);

            convertView.setTag(pvh);
        } else {
            pvh = (PriceViewHolder) convertView.getTag();
        }
        pvh.timeStamp.setText(TimeUtils.formatDate(prices.get(position).timestamp));
        // A missing shop is shown as empty text so a recycled row does not keep an earlier shop.
        if (prices.get(position).shop != null) {
            pvh.shop.setText(prices.get(position).shop);
        } else {
            pvh.shop.setText("");
        }

        pvh.price.setText(FloatFormatter.formatTwoDecimals(prices.get(position).price));

        // A deal of 0 hides the icon but keeps its space; any other value shows it.
        if (prices.get(position).deal == 0) {
            pvh.dealIcon.setVisibility(View.INVISIBLE);
        } else {
            pvh.dealIcon.setVisibility(View.VISIBLE);
        }

        // A new popup is built on every bind, replacing the recycled holder's old one, so its
        // anchor is always this row's more icon.
        setupPopupMenu(pvh, getContext());
        final PriceViewHolder test = pvh;
        pvh.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup handlers read this shared field, so it is set before showing; only the
                // last tapped row counts.
                selectedPosition = position;
                test.popupMenu.show();
            }
        });

        return convertView;
    }

    // Setup the custom dropdown ListPopupWindow dropdown.
    private void setupPopupMenu(PriceViewHolder pvh, Context context) {
        pvh.popupMenu = new ListPopupWindow(context);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context,
                R.layout.row_popupmenu_dropdown,
                context.getResources().getStringArray(R.array.array_listpopup_price_trend));
        pvh.popupMenu.setAdapter(adapter);
        pvh.popupMenu.setAnchorView(pvh.moreIcon);
        pvh.popupMenu.setWidth((int) context.getResources().getDimension(R.dimen.listpopup_width));
        pvh.popupMenu.setModal(true);

        final PriceViewHolder popupHolder = pvh;
        pvh.popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Entry 0 edits and entry 1 deletes, matching the order of the string array; any
                // other index only dismisses.
                switch (pos) {
                    case 0:
                        showEditPriceDialog();
                        break;
                    case 1:
                        showDeleteDialog();
                        break;
                }
                popupHolder.popupMenu.dismiss();
            }

        });
    }

    private void showDeleteDialog() {
        // processItem maps the price to its key: a Long goes in as pk_helper_price, anything else
        // is cast to String as cloud_id_helper_price.
        Object pk = priceKeyResolver.processItem(prices.get(selectedPosition));

        Bundle b = new Bundle();
        if (pk instanceof Long) {
            b.putLong("pk_helper_price", (Long)pk);
        } else {
            b.putString("cloud_id_helper_price", (String)pk);
        }
        b.putString("channelNameDocPrefix", channelName);

        // The context is cast to PriceTrend to reach its fragment manager.
        DeletePriceDialog.newInstance(getContext().getString(R.string.toolbar_contextual_delete), activity, b).show(((PriceTrend) getContext()).getSupportFragmentManager(), "dialog");
    }

    private void showEditPriceDialog() {
        Object pk = priceKeyResolver.processItem(prices.get(selectedPosition));
        // The dictionary key is derived from the price key and stored with the same Long-or-String
        // split.
        Object dictionaryPk = priceKeyResolver.processResult(pk);

        Bundle b = new Bundle();

        if (pk instanceof Long) {
            b.putLong("pk_helper_price", (Long)pk);
        } else {
            b.putString("cloud_id_helper_price", (String)pk);
        }
        if (dictionaryPk instanceof Long) {
            b.putLong("pk_dictionary", (Long)dictionaryPk);
        } else {
            b.putString("cloud_id_dictionary", (String)dictionaryPk);
        }
        // The price is passed as text in two-decimal form.
        b.putString("price", FloatFormatter.formatTwoDecimals(prices.get(selectedPosition).price).toString());
        b.putString("docId", docId);
        b.putString("channelNameDocPrefix", channelName);

        AddPriceDialog.newInstance(getContext().getString(R.string.edit_item_new_price), activity, b).show(((PriceTrend) getContext()).getSupportFragmentManager(), "dialog");
    }

    class PriceViewHolder {
        public TextView timeStamp;
        public TextView shop;
        public TextView price;
        public ImageView dealIcon;
        public ImageView moreIcon;
        /**
         * Rebuilt on each getView by setupPopupMenu.
         */
        public ListPopupWindow popupMenu;
    }
}
