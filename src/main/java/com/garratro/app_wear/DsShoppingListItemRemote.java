package com.garratro.app_wear;

/**
 * a DsShoppingListItem with a cloud id attached
 */
public class DsShoppingListItemRemote extends DsShoppingListItem {


  public String cloudId;


  /**
   * The fields before flags are handed to the DsShoppingListItem constructor unchanged, in its order;
   * DsShoppingListItem has no field for flags.
   */
  public DsShoppingListItemRemote(String name, float quantity, String unit, float price, int categoryId, int sortOrder, String note, int priority, int flags, String cloudId) {
    super(name, quantity, unit, price, categoryId, sortOrder, note, priority);
    this.cloudId = cloudId;
  }


  /**
   * The label printed is "ObjectShoppingListItemRemote", not the class name, followed by the
   * parent's toString output.
   */
  @Override
  public String toString() {
    return "ObjectShoppingListItemRemote{" +
            "cloudId='" + cloudId + '\'' +
            "} " + super.toString();
  }
}
