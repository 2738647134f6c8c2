/*
 * Collects one full local backup as sixteen typed ArrayLists, each field marked with a SerializedName
 * annotation that carries its own key string. The no-arg constructor leaves every list empty,
 * while the filling constructor stores the given references as they are, so fields may be null.
 * For that reason equals and hashCode accept null fields. Getters return the stored lists
 * themselves, so a caller's edits change this object, its equality and its hash. Shopping lists
 * are held as a list of lists rather than a flat list.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DsBackupVersion1Local {
	/**
	 * Starts as an empty list, so an instance built by the no-arg constructor never returns null
	 * from this getter; every list field below works the same way.
	 */
	@SerializedName("barcodes")
	private ArrayList<DsBackupVersion1LocalBarcode>                  barcodeList           = new ArrayList<>();
	@SerializedName("categories")
	private ArrayList<DsBackupVersion1LocalCategory>                 categoryList          = new ArrayList<>();
	@SerializedName("words")
	private ArrayList<DsBackupVersion1LocalDictionary>               dictionaryList        = new ArrayList<>();
	@SerializedName("barcode_words")
	private ArrayList<DsBackupVersion1LocalDictionaryBarcode>        dictionaryBarcodeList = new ArrayList<>();
	@SerializedName("direction")
	private ArrayList<DsBackupVersion1LocalDirection>                directionList         = new ArrayList<>();
	@SerializedName("barcode_helper")
	private ArrayList<DsBackupVersion1LocalHelperBarcode>            helperBarcodeList     = new ArrayList<>();
	@SerializedName("category_helper")
	private ArrayList<DsBackupVersion1LocalHelperCategory>           helperCategoryList    = new ArrayList<>();
	@SerializedName("price_helper")
	private ArrayList<DsBackupVersion1LocalHelperPrice>              helperPriceList       = new ArrayList<>();
	@SerializedName("ingredients")
	private ArrayList<DsBackupVersion1LocalIngredient>               ingredientList        = new ArrayList<>();
	@SerializedName("lists")
	private ArrayList<DsBackupVersion1LocalList>                     listList              = new ArrayList<>();
	@SerializedName("prices")
	private ArrayList<DsBackupVersion1LocalPrice>                    priceList             = new ArrayList<>();
	@SerializedName("recipes")
	private ArrayList<DsBackupVersion1LocalRecipe>                   recipeList            = new ArrayList<>();
	@SerializedName("shops")
	private ArrayList<DsBackupVersion1LocalShop>                     shopList              = new ArrayList<>();
	/**
	 * A list of lists: ArrayList.equals compares both levels element by element in order, so
	 * reordering either level makes two backups unequal.
	 */
	@SerializedName("list_of_shoppinglists")
	private ArrayList<ArrayList<DsBackupVersion1LocalShoppingList>> arrayListOfShoppingLists = new ArrayList<>();
	@SerializedName("todos")
	private ArrayList<DsBackupVersion1LocalTodo>                     todoList              = new ArrayList<>();
	@SerializedName("units")
	private ArrayList<DsBackupVersion1LocalUnit>                     unitList              = new ArrayList<>();

	/**
	 * Leaves all sixteen lists at their empty initial values.
	 */
	public DsBackupVersion1Local() {

	}

	/**
	 * Assigns each argument without copying or null checks. A null argument becomes a null field,
	 * and later edits to a passed-in list show up in this object.
	 */
	public DsBackupVersion1Local(
		ArrayList<DsBackupVersion1LocalBarcode> barcodeList, ArrayList<DsBackupVersion1LocalCategory> categoryList,
		ArrayList<DsBackupVersion1LocalDictionary> dictionaryList,
		ArrayList<DsBackupVersion1LocalDictionaryBarcode> dictionaryBarcodeList,
		ArrayList<DsBackupVersion1LocalDirection> directionList,
		ArrayList<DsBackupVersion1LocalHelperBarcode> helperBarcodeList,
		ArrayList<DsBackupVersion1LocalHelperCategory> helperCategoryList,
		ArrayList<DsBackupVersion1LocalHelperPrice> helperPriceList,
		ArrayList<DsBackupVersion1LocalIngredient> ingredientList, ArrayList<DsBackupVersion1LocalList> listList,
		ArrayList<DsBackupVersion1LocalPrice> priceList, ArrayList<DsBackupVersion1LocalRecipe> recipeList,
		ArrayList<DsBackupVersion1LocalShop> shopList,
		ArrayList<ArrayList<DsBackupVersion1LocalShoppingList>> arrayListOfShoppingLists,
		ArrayList<DsBackupVersion1LocalTodo> todoList, ArrayList<DsBackupVersion1LocalUnit> unitList) {
		this.barcodeList = barcodeList;
		this.categoryList = categoryList;
		this.dictionaryList = dictionaryList;
		this.dictionaryBarcodeList = dictionaryBarcodeList;
		this.directionList = directionList;
		this.helperBarcodeList = helperBarcodeList;
		this.helperCategoryList = helperCategoryList;
		this.helperPriceList = helperPriceList;
		this.ingredientList = ingredientList;
		this.listList = listList;
		this.priceList = priceList;
		this.recipeList = recipeList;
		this.shopList = shopList;
		this.arrayListOfShoppingLists = arrayListOfShoppingLists;
		this.todoList = todoList;
		this.unitList = unitList;
	}

	/**
	 * Returns the live list, not a copy; every getter below behaves the same way.
	 */
	public ArrayList<DsBackupVersion1LocalBarcode> getBarcodeList() {
		return barcodeList;
	}

	public ArrayList<DsBackupVersion1LocalCategory> getCategoryList() {
		return categoryList;
	}

	public ArrayList<DsBackupVersion1LocalDictionary> getDictionaryList() {
		return dictionaryList;
	}

	public ArrayList<DsBackupVersion1LocalDictionaryBarcode> getDictionaryBarcodeList() {
		return dictionaryBarcodeList;
	}

	public ArrayList<DsBackupVersion1LocalDirection> getDirectionList() {
		return directionList;
	}

	public ArrayList<DsBackupVersion1LocalHelperBarcode> getHelperBarcodeList() {
		return helperBarcodeList;
	}

	public ArrayList<DsBackupVersion1LocalHelperCategory> getHelperCategoryList() {
		return helperCategoryList;
	}

	public ArrayList<DsBackupVersion1LocalHelperPrice> getHelperPriceList() {
		return helperPriceList;
	}

	public ArrayList<DsBackupVersion1LocalIngredient> getIngredientList() {
		return ingredientList;
	}

	public ArrayList<DsBackupVersion1LocalList> getListList() {
		return listList;
	}

	public ArrayList<DsBackupVersion1LocalPrice> getPriceList() {
		return priceList;
	}

	public ArrayList<DsBackupVersion1LocalRecipe> getRecipeList() {
		return recipeList;
	}

	public ArrayList<DsBackupVersion1LocalShop> getShopList() {
		return shopList;
	}

	/**
	 * Returns the outer list, and the inner lists it holds are the same objects too, so edits at
	 * either level reach this backup.
	 */
	public ArrayList<ArrayList<DsBackupVersion1LocalShoppingList>> getArrayListOfShoppingLists() {
		return arrayListOfShoppingLists;
	}

	public ArrayList<DsBackupVersion1LocalTodo> getTodoList() {
		return todoList;
	}

	public ArrayList<DsBackupVersion1LocalUnit> getUnitList() {
		return unitList;
	}

	/**
	 * Joins the toString of every list, so the output grows with every element, nested shopping
	 * lists included.
	 */
	@Override
	public String toString() {
		return "DsBackupVersion1Local{" +
			"barcodeList=" + barcodeList +
			", categoryList=" + categoryList +
			", dictionaryList=" + dictionaryList +
			", dictionaryBarcodeList=" + dictionaryBarcodeList +
			", directionList=" + directionList +
			", helperBarcodeList=" + helperBarcodeList +
			", helperCategoryList=" + helperCategoryList +
			", helperPriceList=" + helperPriceList +
			", ingredientList=" + ingredientList +
			", listList=" + listList +
			", priceList=" + priceList +
			", recipeList=" + recipeList +
			", shopList=" + shopList +
			", arrayListOfShoppingLists=" + arrayListOfShoppingLists +
			", todoList=" + todoList +
			", unitList=" + unitList +
			'}';
	}

	/**
	 * Compares all sixteen lists in declaration order and stops at the first mismatch. getClass is
	 * used instead of instanceof, so a subclass instance never equals a plain
	 * DsBackupVersion1Local. A null list equals only a null list, so an empty list and a null list
	 * count as different.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DsBackupVersion1Local that = (DsBackupVersion1Local) o;

		// Every field uses the same null-aware pattern. If this side is non-null, the check goes
		// to ArrayList.equals, which compares size and then elements pairwise in order; otherwise
		// the other side must also be null.
		if (barcodeList != null ? !barcodeList.equals(that.barcodeList) : that.barcodeList != null)
			return false;
		if (categoryList != null ? !categoryList.equals(that.categoryList) : that.categoryList != null)
			return false;
		if (dictionaryList != null ? !dictionaryList.equals(that.dictionaryList) : that.dictionaryList != null)
			return false;
		if (dictionaryBarcodeList != null ? !dictionaryBarcodeList.equals(that.dictionaryBarcodeList) :
			that.dictionaryBarcodeList != null)
			return false;
		if (directionList != null ? !directionList.equals(that.directionList) : that.directionList != null)
			return false;
		if (helperBarcodeList != null ? !helperBarcodeList.equals(that.helperBarcodeList) :
			that.helperBarcodeList != null)
			return false;
		if (helperCategoryList != null ? !helperCategoryList.equals(that.helperCategoryList) :
			that.helperCategoryList != null)
			return false;
		if (helperPriceList != null ? !helperPriceList.equals(that.helperPriceList) :
			that.helperPriceList != null)
			return false;
		if (ingredientList != null ? !ingredientList.equals(that.ingredientList) : that.ingredientList != null)
			return false;
		if (listList != null ? !listList.equals(that.listList) : that.listList != null)
			return false;
		if (priceList != null ? !priceList.equals(that.priceList) : that.priceList != null)
			return false;
		if (recipeList != null ? !recipeList.equals(that.recipeList) : that.recipeList != null)
			return false;
		if (shopList != null ? !shopList.equals(that.shopList) : that.shopList != null)
			return false;
		if (arrayListOfShoppingLists != null ? !arrayListOfShoppingLists.equals(that.arrayListOfShoppingLists) :
			that.arrayListOfShoppingLists != null)
			return false;
		if (todoList != null ? !todoList.equals(that.todoList) : that.todoList != null)
			return false;
		// The last field is folded into the return value, which is true only when unitList matches
		// under the same null-aware rule.
		return !(unitList != null ? !unitList.equals(that.unitList) : that.unitList != null);

	}

	/**
	 * Covers the same sixteen fields in the same order as equals, so equal objects hash equally. A
	 * null list adds 0 while an empty ArrayList hashes to 1, which fits equals treating the two as
	 * different.
	 */
	@Override
	public int hashCode() {
		// Starts from the first field's hash, then each step multiplies by 31 and adds the next
		// field. For example, barcode hash 1 and category hash 1 give 31*1+1 = 32 after two steps.
		// int overflow just wraps around.
		int result = barcodeList != null ? barcodeList.hashCode() : 0;
		result = 31 * result + (categoryList != null ? categoryList.hashCode() : 0);
		result = 31 * result + (dictionaryList != null ? dictionaryList.hashCode() : 0);
		result = 31 * result + (dictionaryBarcodeList != null ? dictionaryBarcodeList.hashCode() : 0);
		result = 31 * result + (directionList != null ? directionList.hashCode() : 0);
		result = 31 * result + (helperBarcodeList != null ? helperBarcodeList.hashCode() : 0);
		result = 31 * result + (helperCategoryList != null ? helperCategoryList.hashCode() : 0);
		result = 31 * result + (helperPriceList != null ? helperPriceList.hashCode() : 0);
		result = 31 * result + (ingredientList != null ? ingredientList.hashCode() : 0);
		result = 31 * result + (listList != null ? listList.hashCode() : 0);
		result = 31 * result + (priceList != null ? priceList.hashCode() : 0);
		result = 31 * result + (recipeList != null ? recipeList.hashCode() : 0);
		result = 31 * result + (shopList != null ? shopList.hashCode() : 0);
		result = 31 * result + (arrayListOfShoppingLists != null ? arrayListOfShoppingLists.hashCode() : 0);
		result = 31 * result + (todoList != null ? todoList.hashCode() : 0);
		result = 31 * result + (unitList != null ? unitList.hashCode() : 0);
		return result;
	}
}
