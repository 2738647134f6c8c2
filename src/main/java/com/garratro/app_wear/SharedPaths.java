/*
 * Collects string constants that several applications must agree on: map keys, older paths ending
 * in OLD, newer data and message paths, and local broadcast intent and key names. Matching depends
 * on exact string equality, so a value changed on one side only no longer matches the other.
 */
package com.garratro.app_wear;

public class SharedPaths {

    /**
     * Static variables to be shared among
     * applications
     */
    public static final String SHOPPING_LIST_NAME = "shoppingListName";
    /**
     * SHOPPING_LIST_NAME through CLOUD_ID are plain key names without a leading slash, unlike the
     * path constants.
     */
    public static final String SHOPPING_LIST_DOC_ID = "shoppingListDocId";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String CLOUD_ID = "cloudId";


    /**
     * Old paths
     */
    public static final String PATH_ITEMS_OLD = "/pathItemsOLD";
    public static final String PATH_ITEMS_CATEGORIZED_OLD = "/pathItemsCategorizedOLD";
    public static final String PATH_BOUGHT_ITEMS_OLD = "/pathBoughtItemsOLD";
    public static final String PATH_SHOPPING_LIST_NAME_OLD = "/pathShoppingListNameOLD";
    public static final String CUTE_DUMMY_OBJECT_OLD = "Cute dummy ObjectOLD";

    // Path to ask ShoppingLists
    public static final String COMMAND_GET_SHOPPING_LISTS_OLD = "/command/getShoppingListsOLD";
    // Path to receive ShoppingLists
    public static final String PATH_SHOPPINGLISTS_OLD = "/pathShoppingListsOLD";
    // Path to receive ShoppingLists Couch
    public static final String PATH_SHOPPINGLISTS_COUCH_OLD = "/pathShoppingListsCouchOLD";




    /**
     *
     * WITH CONSISTENT NAMING FOR WEAR
     *
     *
     */

    /**
     * Paths
     */
    public static final String PATH_DATA_REQUEST_TO_SEND_SHOPPING_LIST_ITEMS = "/data_path_requesting_shopping_list_items_for_wearable";
    public static final String PATH_DATA_RESPONSE_SEND_SHOPPING_LIST_ITEMS = "/data_path_sending_shopping_list_items";
    public static final String PATH_DATA_RESPONSE_SEND_SHOPPING_LIST_ITEMS_CATEGORIZED = "/data_path_sending_shopping_list_items_categorized";
    public static final String PATH_DATA_RESPONSE_SEND_SHOPPING_LISTS = "/data_path_sending_shopping_lists";
    public static final String PATH_DATA_SEND_SHOPPING_LIST_ITEM_BOUGHT = "/data_path_sending_shopping_list_item_bought";

    /**
     * These start with /message_path rather than /data_path, which keeps message and data paths
     * distinct even for related requests.
     */
    public static final String PATH_MESSAGE_REQUEST_TO_SEND_SHOPPING_LISTS = "/message_path_requesting_shopping_lists_for_wearable";
    public static final String PATH_MESSAGE_SHOW_SUPPORT_LISTER_NOTIFICATION = "/message_path_show_support_lister_notification";






    /**
     * Intent filters
     */
    // For broadcast communication
    public static final String WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LIST_ITEMS_INTENT =
            "wear_local_broadcast_manager_shopping_list_items_intent";
    public static final String WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LIST_ITEMS_CATEGORIZED_KEY =
            "wear_local_broadcast_manager_shopping_list_items_categorized_key";
    public static final String WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LIST_ITEMS_KEY =
            "wear_local_broadcast_manager_shopping_list_items_key";
    public static final String WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LISTS_INTENT =
            "wear_local_broadcast_manager_shopping_lists_intent";
    public static final String WEAR_LOCAL_BROADCAST_MANAGER_SHOPPING_LISTS_KEY =
            "wear_local_broadcast_manager_shopping_lists_key";
    /**
     * Unlike the other intent names, this one is camelCase, so it does not follow the pattern of
     * the values above.
     */
    public static final String ITEM_BOUGHT_WEAR_INTENT = "itemBoughtWearIntent";

}
