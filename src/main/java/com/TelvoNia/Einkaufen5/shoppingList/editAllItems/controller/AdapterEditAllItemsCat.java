/*
 * Shows a category shopping list as one flat RecyclerView: a header row for each category,
 * followed by item rows for open categories, where quantity, price and unit are edited in place.
 * Every flat position is mapped back to the category lists by walking shoppingList.getCategories()
 * and each category's open flag, so getItemCount, getItemViewType and positionToIndices must agree
 * on that walk. Edits go straight into the category item lists. Each row's own TextWatchers write
 * qty and price, and the unit spinner writes the unit name and then calls updateCategory or
 * updateUnit. selectedUnits holds the last spinner position per item, so repeated selection
 * callbacks are ignored.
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
import android.widget.ImageView;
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
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandler;
import com.TelvoNia.Einkaufen5.utils.FormatUtils;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsShoppingListCategoryItem;

public class AdapterEditAllItemsCat extends EditAllItemsAdapter {

	/**
	 * View types. Any value other than TYPE_GROUP gets an item row in onCreateViewHolder,
	 * including the -1 that getItemViewType returns past the end.
	 */
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_GROUP = 0;

	private ShoppingListHandler shoppingList;

	/**
	 * Last known spinner position per item, keyed by the running index from
	 * getItemIndexInCategory. A missing key reads as 0 from SparseIntArray.get.
	 */
	private SparseIntArray selectedUnits;

	// region Constructor


	public AdapterEditAllItemsCat(ShoppingListHandler sl, UnitListAdapter unitListAdapter, AllItemsPresenter presenter, Context context) {
		super(unitListAdapter, presenter, context);

		selectedUnits = new SparseIntArray();

		shoppingList = sl;

	}

	// endregion

	// region Methods

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == TYPE_GROUP) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			View view = inflater.inflate(R.layout.row_add_item_cat, parent, false);

			return new GroupViewHolder(view);
		} else {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			View view = inflater.inflate(R.layout.row_edit_all_items, parent, false);

			// Each item holder owns its watchers, which are attached once in its constructor.
			// onBindViewHolder only repoints them, so a recycled row never carries two watchers on
			// one field.
			return new ItemViewHolder(view, new QtyWatcher(), new PriceWatcher());
		}


	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ItemViewHolder) {

			final ItemViewHolder itemHolder = ((ItemViewHolder) holder);

			// pos is {category index, item index within that category}. It is final, so the
			// spinner listener below writes to the item bound here.
			final int[] pos = positionToIndices(position);

			final DictionaryItem dictItem = findItem(shoppingList.getCategories().get(pos[0]).list.get(pos[1]).name);

			itemHolder.tName.setText(shoppingList.getCategories().get(pos[0]).list.get(pos[1]).name);

			// The watchers must be repointed before the setText calls below, because setText fires
			// onTextChanged. With a stale position, the previously bound item would receive this
			// row's text. The price setText call also writes the parsed text back into this item,
			// while the quantity watcher is detached during its setText so the stored quantity is
			// kept.
			itemHolder.qtyWatcher.setPosition(pos);
			itemHolder.priceWatcher.setPosition(pos);

			// A quantity of zero or less shows as an empty field. A price is shown for any
			// non-zero value, negatives included.
			itemHolder.edtNo.removeTextChangedListener(itemHolder.qtyWatcher);
			if (shoppingList.getCategories().get(pos[0]).list.get(pos[1]).qty > 0) {
				itemHolder.edtNo.setText(FormatUtils.formatNoDecimals(shoppingList.getCategories().get(pos[0]).list.get(pos[1]).qty));
			} else {
				itemHolder.edtNo.setText("");
			}
			itemHolder.edtNo.addTextChangedListener(itemHolder.qtyWatcher);

			if (shoppingList.getCategories().get(pos[0]).list.get(pos[1]).price != 0) {
				itemHolder.edtPrice.setText(FormatUtils.formatTwoDecimals(shoppingList.getCategories().get(pos[0]).list.get(pos[1]).price));
			} else {
				itemHolder.edtPrice.setText("");
			}

			final UnitSpinnerAdapter sUnitAdapter = new UnitSpinnerAdapter(context, R.layout.row_spinner,
			                                                               R.layout.row_spinner_dropdown,
			                                                               R.id.row_spinner_tv, comparator
							.getUnitList());

			// A recycled row may still carry the listener of the item it showed before.
			itemHolder.sUnit.setOnItemSelectedListener(null);

			// Only a name that findItem matches gets the spinner adapter, selection and listener.
			// The result of getSortKey is used as the spinner position.
			if (dictItem != null) {
				final int itemIndex = getSortKey(dictItem);

				final int indexInCategory = getItemIndexInCategory(position);

				// The bound selection is recorded first, so the guard below skips the callback
				// that reports this same position.
				selectedUnits.put(indexInCategory, itemIndex);

				itemHolder.sUnit.setAdapter(sUnitAdapter);
				itemHolder.sUnit.setSelection(itemIndex, false);
				itemHolder.sUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						try {
							// Acts only when the position differs from the stored one. It then
							// stores the new position and copies the chosen unit's name into the
							// item.
							if (position != selectedUnits.get(indexInCategory)) {
								selectedUnits.put(indexInCategory, position);

								shoppingList.getCategories().get(pos[0]).list.get(pos[1]).unit = ((Unit) itemHolder.sUnit
										.getSelectedItem()).name;

								// The selected unit is cast to DefaultUnit or CustomUnit to match
								// the dictionary item's kind. Any exception is logged to
								// Crashlytics and not rethrown, and the unit name written above
								// stays.
								if (dictItem instanceof LocalDictionaryItem) {
									updateCategory(dictItem, (LocalUnit) itemHolder.sUnit
											.getSelectedItem());
								} else if (dictItem instanceof CouchDictionaryItem) {
									updateUnit(dictItem, (CouchUnit) itemHolder.sUnit.getSelectedItem());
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
			}

		} else if (holder instanceof GroupViewHolder) {
			// A header row reads only pos[0].
			final int[] pos = positionToIndices(position);

			((GroupViewHolder) holder).tvCategoryName.setText(shoppingList.getCategories().get(pos[0]).categoryName);
		}
	}

	// endregion

	// region Other

	private class QtyWatcher implements TextWatcher {

		/**
		 * The {category, item} pair set by onBindViewHolder. It is null until the first bind.
		 */
		private int[] position;

		public void setPosition(int[] pos) {
			position = pos;
		}


		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			try {

				// Blank or whitespace-only text stores 0. Text that Float.parseFloat rejects, such
				// as "1,5", throws, is caught, and leaves qty unchanged.
				if (charSequence.toString().trim().length() > 0) {
					Float qty = Float.parseFloat(charSequence.toString());

					shoppingList.getCategories().get(position[0]).list.get(position[1]).qty = qty;
				}else {
					shoppingList.getCategories().get(position[0]).list.get(position[1]).qty = 0f;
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

		private int[] position;

		public void setPosition(int[] pos) {
			position = pos;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			try {
				// Same rules as QtyWatcher, except that a decimal comma is accepted: blank text
				// stores 0, and unparsable text keeps the old price.
				if (charSequence.toString().trim().length() > 0) {
					Float price = Float.parseFloat(charSequence.toString().replace(',', '.'));

					shoppingList.getCategories().get(position[0]).list.get(position[1]).price = price;
				}else{
					shoppingList.getCategories().get(position[0]).list.get(position[1]).price = 0f;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	/**
	 * Converts flat position to group|child position.
	 * <p/>
	 * Does so by counting rows as the groups expand/collapse.
	 */
	private int[] positionToIndices(int position) {
		int[] indices;

		// Position 0 is always the first category header.
		if (position == 0) {
			return indices = new int[]{0, -1};
		}

		int countChild = 0;
		int countGroup = 0;

		// countGroup counts the categories already passed, so it is the current category's index
		// while its children are scanned. A closed category adds only its header row.
		for (DsShoppingListCategoryItem cat : shoppingList.getCategories()) {
			if (cat.open == 1) {
				int sizeChild = cat.list.size();
				int c = 0;

				for (int j = 0; j < sizeChild; j++) {
					countChild++;
					c++;

					// Example: the first category is open with two items and the second is closed.
					// Position 2 matches here with countGroup 0 and c 2, giving {0, 1}. Position 3
					// matches after the loop, with countGroup 1.
					if ((countGroup + countChild) == position) {
						return indices = new int[]{countGroup, c - 1};
					}
				}

				countGroup++;

				if ((countGroup + countChild) == position) {
					return indices = new int[]{countGroup, c - 1};
				}
			} else {
				countGroup++;

				if ((countGroup + countChild) == position) {
					return indices = new int[]{countGroup, -1};
				}
			}
		}

		// A position past the last row gives {-1, -1}.
		return indices = new int[]{-1, -1};
	}


	/**
	 * Maps a flat row position to the item's running index over all categories.
	 */
	private int getItemIndexInCategory(int position) {
		// Counts item rows only for open categories, so count is the flat position when each
		// header comes before its items. index adds up the items of every earlier category.
		int count = 0;
		int index = 0;

		int lengthCategories = shoppingList.getCategories().size();

		for (int i = 0; i < lengthCategories; i++) {

			int lengthItems = shoppingList.getCategories().get(i).list.size();

			if (shoppingList.getCategories().get(i).open == 1) {
				for (int j = 0; j < lengthItems; j++) {
					count++;
					if (count == position) {
						// The items of all earlier categories plus j give the item's index
						// across all categories.
						return index + j;
					}
				}
			}

			index += lengthItems;
			count++;
		}

		// Reached when position is a header, 0, or beyond the last item.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// count is the flat row of the current category's header, and children are counted only
		// for open categories, as in countRows. Example: the first category is open with 2 items
		// and the second is closed. Position 0 is a group, 1 and 2 are items, 3 is a group, and 4
		// gives -1.
		int count = 0;

		for (int i = 0; i < shoppingList.getCategories().size(); i++) {
			if (count == position) {
				return TYPE_GROUP;
			}

			if (shoppingList.getCategories().get(i).open == 1) {
				int length = shoppingList.getCategories().get(i).list.size();
				for (int j = 0; j < length; j++) {
					count++;

					if (count == position) {
						return TYPE_ITEM;
					}
				}
			}
			count++;
		}

		return -1;
	}

	@Override
	public int getItemCount() {
		return countRows();
	}

	private int countRows() {
		// One header row per category, plus one row per item of each open category. A closed
		// category adds 1 whatever its size.
		int count = 0;

		for (int i = 0; i < shoppingList.getCategories().size(); i++) {
			count++;

			if (shoppingList.getCategories().get(i).open == 1) {
				int length = shoppingList.getCategories().get(i).list.size();
				for (int j = 0; j < length; j++) {
					count++;
				}
			}

		}

		return count;
	}

	// endregion

	// region ViewHolder

	public class ItemViewHolder extends RecyclerView.ViewHolder {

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
		 * ButterKnife.bind must run before the listeners are added, since it fills edtNo and
		 * edtPrice.
		 */
		public ItemViewHolder(View itemView, QtyWatcher qtyWatcher, PriceWatcher priceWatcher) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			this.qtyWatcher = qtyWatcher;
			edtNo.addTextChangedListener(this.qtyWatcher);

			this.priceWatcher = priceWatcher;
			edtPrice.addTextChangedListener(this.priceWatcher);
		}
	}

	class GroupViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.row_add_item_cat_text)
		TextView tvCategoryName;

		@BindView(R.id.row_add_item_cat)
		ImageView ivDropDown;

		public GroupViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);

			// Header rows use row_add_item_cat but hide its drop-down image.
			ivDropDown.setVisibility(View.GONE);
		}
	}

	// endregion
}
