/*
 * Shows every item of a standard shopping list as one RecyclerView row where quantity, price and
 * unit are edited in place. A row position is the index into shoppingList.getItems(), so there are
 * no header rows. Each holder carries its own quantity and price TextWatchers, repointed on every
 * bind, and they write straight into the item. The unit spinner copies the chosen unit's name into
 * the item and passes the choice to updateCategory or updateUnit. selectedUnits remembers the last
 * spinner position per row, so repeated selection callbacks are ignored.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editAllItems.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allItems.controller.presenter.AllItemsPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.CouchUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.LocalUnit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.model.lists.standard.StandardShoppingList;
import com.TelvoNia.Einkaufen5.utils.FormatUtils;
import com.crashlytics.android.Crashlytics;

/**
 * Adapter for editing quantity, price and unit of all items in a shopping list.
 */

public class AdapterEditAllItemsStandard extends EditAllItemsAdapter {

	private final StandardShoppingList shoppingList;

	/**
	 * Last spinner position per adapter position. SparseIntArray.get gives 0 for a key never
	 * stored.
	 */
	private SparseIntArray selectedUnits;

	// region Constructor


	public AdapterEditAllItemsStandard(StandardShoppingList sl, UnitListAdapter unitListAdapter, AllItemsPresenter presenter, Context context) {
		super(unitListAdapter, presenter, context);

		selectedUnits = new SparseIntArray();

		shoppingList = sl;

	}

	// endregion

	// region Methods

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		View view = inflater.inflate(R.layout.row_edit_all_items, parent, false);

		// There is a single row layout, so viewType is ignored. Each holder gets its own watchers,
		// attached once in the holder constructor.
		return new ViewHolder(view, new QtyWatcher(), new PriceWatcher());
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final ViewHolder viewHolder = ((ViewHolder) holder);

		final DictionaryItem dictItem = findItem(shoppingList.getItems().get(position).name);

		viewHolder.tName.setText(shoppingList.getItems().get(position).name);

		// The watchers are repointed before the setText calls below, because setText fires
		// onTextChanged. With a stale position, the previously bound item would receive this row's
		// text. The price setText call also writes the parsed text back into this item, while the
		// quantity watcher is detached during its setText so the stored quantity is kept.
		viewHolder.qtyWatcher.setPosition(position);
		viewHolder.priceWatcher.setPosition(position);

		// A quantity of zero or less shows as an empty field. A price shows for any non-zero
		// value.
		viewHolder.edtNo.removeTextChangedListener(viewHolder.qtyWatcher);
		if (shoppingList.getItems().get(position).qty > 0) {
			viewHolder.edtNo.setText(FormatUtils.formatNoDecimals(shoppingList.getItems().get(position).qty));
		}else{
			viewHolder.edtNo.setText("");
		}
		viewHolder.edtNo.addTextChangedListener(viewHolder.qtyWatcher);

		if (shoppingList.getItems().get(position).price != 0) {
			viewHolder.edtPrice.setText(FormatUtils.formatTwoDecimals(shoppingList.getItems().get(position).price));
		}else{
			viewHolder.edtPrice.setText("");
		}

		final UnitSpinnerAdapter sUnitAdapter = new UnitSpinnerAdapter(context, R.layout.row_spinner,
		                                                               R.layout.row_spinner_dropdown,
		                                                               R.id.row_spinner_tv, comparator
						.getUnitList());

		// The adapter, selection and listener are set only when findItem matches the name, and
		// cleared otherwise. The result of getSortKey is the spinner position, and it is recorded
		// first so the guard below ignores the callback that reports it.
		if (dictItem != null) {
			final int itemIndex = getSortKey(dictItem);

			selectedUnits.put(position, itemIndex);

			viewHolder.sUnit.setAdapter(sUnitAdapter);
			viewHolder.sUnit.setSelection(itemIndex, false);
			viewHolder.sUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						// The row is read from getLayoutPosition when the callback fires, not
						// captured at bind. The unit is written only when the spinner position
						// differs from the stored one.
						if (position != selectedUnits.get(viewHolder.getLayoutPosition())) {
							final int layoutPosition = viewHolder.getLayoutPosition();

							selectedUnits.put(layoutPosition, position);

							shoppingList.getItems().get(viewHolder.getLayoutPosition()).unit =
									((Unit) viewHolder.sUnit.getSelectedItem()).name;

							// The selected unit is cast to the unit kind that matches the
							// dictionary item. Any exception is logged to Crashlytics and not
							// rethrown, and the unit name written above stays.
							if (dictItem instanceof LocalDictionaryItem) {
								updateCategory(dictItem, (LocalUnit) viewHolder.sUnit.getSelectedItem());
							} else if (dictItem instanceof CouchDictionaryItem) {
								updateUnit(dictItem, (CouchUnit) viewHolder.sUnit.getSelectedItem());
							}

						}
					} catch (Exception e) {
						Crashlytics.getInstance().core.logException(e);

						e.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			viewHolder.sUnit.setOnItemSelectedListener(null);
			viewHolder.sUnit.setAdapter(null);
		}

	}

	@Override
	public int getItemCount() {
		return shoppingList.getItems().size();
	}


	// endregion

	// region Other

	private class QtyWatcher implements TextWatcher {

		/**
		 * Index into getItems() set by onBindViewHolder. It is 0 until the first bind.
		 */
		private int position;

		public void setPosition(int pos) {
			position = pos;
		}


		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			try {

				// Blank text stores 0. Text that Float.parseFloat rejects, such as "1,5", is
				// caught and leaves qty unchanged.
				if (charSequence.toString().trim().length() > 0) {
					Float qty = Float.parseFloat(charSequence.toString());

					shoppingList.getItems().get(position).qty = qty;
				}else {
					shoppingList.getItems().get(position).qty = 0f;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	private class PriceWatcher implements TextWatcher {

		private int position;

		public void setPosition(int pos) {
			position = pos;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			try {
				// Same rules as QtyWatcher, applied to price, except that a decimal comma is
				// accepted.
				if (charSequence.toString().trim().length() > 0) {
					Float price = Float.parseFloat(charSequence.toString().replace(',', '.'));

					shoppingList.getItems().get(position).price = price;
				}else{
					shoppingList.getItems().get(position).price = 0f;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	// endregion

	// region ViewHolder

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.row_edit_all_items_tv_name)
		TextView tName;

		@BindView(R.id.row_edit_all_items_edt_no)
		EditText edtNo;

		@BindView(R.id.row_edit_all_items_spinner_unit)
		Spinner sUnit;

		@BindView(R.id.row_edit_all_items_edt_price)
		EditText edtPrice;

		private QtyWatcher qtyWatcher;
		private PriceWatcher priceWatcher;

		/**
		 * ButterKnife.bind must come before addTextChangedListener, since it fills edtNo and
		 * edtPrice.
		 */
		public ViewHolder(View itemView, QtyWatcher qtyWatcher, PriceWatcher priceWatcher) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			this.qtyWatcher = qtyWatcher;
			edtNo.addTextChangedListener(this.qtyWatcher);

			this.priceWatcher = priceWatcher;
			edtPrice.addTextChangedListener(this.priceWatcher);
		}
	}

	// endregion
}
