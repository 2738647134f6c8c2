/*
 * Holds the key and type strings for documents, grouped by kind of document. Many groups reuse the
 * same strings, such as "id", "name" and "sortOrder", so a key's meaning depends on the kind of
 * document it is used with. These are const values, so they are copied into calling code at
 * compile time and every user must be rebuilt after a change. Changing a value does not rename the
 * keys in documents that are already stored.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

// After changes in a model always check if corresponding documentKey needs changes as well.
object DocumentKeys {
    /**
     * Unlike the general keys below, this one is public; "channels" is the second indexed property
     * in both indexes in DatabaseIndexes.
     */
    const val CHANNELS = "channels"

    // general keys
    private const val ID = "id"
    /**
     * These private keys can be used only inside this object; callers use the per-kind constants,
     * which repeat the same strings, e.g. SHOPPING_LIST_PROGRESS and TO_DO_LIST_PROGRESS are both
     * "progress".
     */
    private const val IS_CHECKED_OFF = "isCheckedOff"
    private const val NAME = "name"
    private const val SORT_ORDER = "sortOrder"
    private const val PROGRESS = "progress"
    private const val NO_ALL_ITEMS = "noAllItems"
    private const val NO_CHECKED_OFF_ITEMS = "noCheckedOffItems"
    private const val PREVIEW = "preview"
    private const val SORT_VARIANT = "sortVariant"

    const val LOCAL_USER = "lcluser"
    const val TYPE = "type"
    /**
     * Joins the parts of a document id: CouchbaseManager looks up
     * "localOnly::overviewShoppingListMessage::" plus a short id, which is LOCAL_ONLY, then
     * OVERVIEW_SHOPPING_LIST_MESSAGE, then the short id, joined by this separator.
     */
    const val SEPARATOR = "::"
    const val GENERAL = "GENERAL"

    // unit
    const val UNIT = "unit"
    /**
     * UNIT, UNIT_TYPE and ITEM_UNIT all equal "unit", and UNIT_NAME and UNIT_ID are the plain
     * "name" and "id", so the same string can be both a type value and a key.
     */
    const val UNIT_NAME = "name"
    const val UNIT_ID = "id"
    const val UNIT_TYPE = "unit"
    const val UNIT_VIEW = "unitView"

    // category
    const val CATEGORY = "category"
    const val CATEGORY_NAME = "name"
    const val CATEGORY_ID = "id"
    const val CATEGORY_TYPE = "category"
    const val CATEGORY_VIEW = "categoryView"

    // item
    const val ITEM_UNIT = "unit"
    const val ITEM_UNIT_ID = "id"
    const val ITEM_UNIT_NAME = "name"
    const val ITEM_CATEGORY = "category"
    const val ITEM_CATEGORY_ID = "id"
    const val ITEM_CATEGORY_NAME = "name"
    const val ITEM = "item"
    /**
     * This is the same "barcodes" string as the third property of idx_item_barcodes_by_channel in
     * DatabaseIndexes; if it is renamed only here, that index keeps covering the old name.
     */
    const val ITEM_BARCODES = "barcodes"
    const val ITEM_NAME = "name"
    const val ITEM_ID = "id"
    const val ITEM_TYPE = "item"
    const val ITEM_VIEW = "itemView"

    // shop
    const val SHOP = "shop"
    const val SHOP_NAME = "name"
    const val SHOP_ID = "id"
    const val SHOP_CATEGORIES = "categories"
    const val SHOP_CATEGORY_ID = "id"
    const val SHOP_CATEGORY_NAME = "name"
    const val SHOP_TYPE = "shop"
    const val SHOP_VIEW = "shopView"

    // recipe
    const val RECIPE = "recipe"
    const val RECIPE_NO_OF_SERVINGS = "noOfServings"
    const val RECIPE_COOK_TIME = "cookTime"
    const val RECIPE_PREPARATION_TIME = "preparationTime"
    const val RECIPE_SORT_ORDER = "sortOrder"
    const val RECIPE_TIMESTAMP_PICTURE_UPDATE = "timestampPictureUpdate"
    const val RECIPE_NAME = "name"
    const val RECIPE_ID = "id"
    const val RECIPE_TYPE = "recipe"
    const val RECIPE_VIEW = "recipeView"

    // ingredient
    const val INGREDIENT = "ingredient"
    const val INGREDIENT_ID = "id"
    const val INGREDIENT_NAME = "name"
    const val INGREDIENT_QTY_IN_THOUSANDTHS = "qtyInThousandths"
    const val INGREDIENT_RECIPE_ID = "recipeId"
    const val INGREDIENT_SORT_ORDER = "sortOrder"
    const val INGREDIENT_TYPE = "ingredient"
    const val INGREDIENT_UNIT = "unit"
    const val INGREDIENT_VIEW = "ingredientView"

    // direction
    const val DIRECTION = "direction"
    const val DIRECTION_ID = "id"
    const val DIRECTION_NAME = "name"
    const val DIRECTION_RECIPE_ID = "recipeId"
    const val DIRECTION_SORT_ORDER = "sortOrder"
    const val DIRECTION_TYPE = "direction"
    const val DIRECTION_VIEW = "directionView"

    // barcode
    const val BARCODE_ITEM = "item"
    const val BARCODE_ITEM_ID = "id"
    const val BARCODE_ITEM_NAME = "name"
    const val BARCODE = "barcode"
    const val BARCODE_CODE = "barcode"
    const val BARCODE_ID = "id"
    const val BARCODE_TYPE = "barcode"
    const val BARCODE_VIEW = "barcodeView"

    // price
    const val PRICE_ITEM = "item"
    const val PRICE_SHOP = "shop"
    const val PRICE_IN_HUNDREDTHS = "priceInHundredths"
    const val PRICE_ID = "id"
    const val PRICE_IS_DEAL = "isDeal"
    const val PRICE_ITEM_ID = "id"
    const val PRICE_ITEM_NAME = "name"
    const val PRICE_SHOP_ID = "id"
    const val PRICE_SHOP_NAME = "name"
    const val PRICE_TIMESTAMP = "timestamp"
    const val PRICE_TYPE = "price"
    const val PRICE_VIEW = "priceView"

    // to-do list
    const val TO_DO_LIST_PROGRESS = "progress"
    const val TO_DO_LIST_NO_ALL_ITEMS = "noAllItems"
    const val TO_DO_LIST_NO_CHECKED_OFF_ITEMS = "noCheckedOffItems"
    const val TO_DO_LIST_PREVIEW = "preview"
    const val TO_DO_LIST = "toDoList"
    const val TO_DO_LIST_ID = "id"
    const val TO_DO_LIST_NAME = "name"
    const val TO_DO_LIST_SORT_ORDER = "sortOrder"
    const val TO_DO_LIST_SORT_VARIANT = "sortVariant"
    const val TO_DO_LIST_TYPE = "toDoList"
    const val TO_DO_LIST_VIEW = "toDoListView"

    // to-do list item
    const val TO_DO_LIST_ITEM = "toDoListItem"
    const val TO_DO_LIST_ITEM_ID = "id"
    const val TO_DO_LIST_ITEM_IS_CHECKED_OFF = "isCheckedOff"
    const val TO_DO_LIST_ITEM_NAME = "name"
    const val TO_DO_LIST_ITEM_SORT_ORDER = "sortOrder"
    const val TO_DO_LIST_ITEM_TO_DO_LIST_ID = "toDoListId"
    const val TO_DO_LIST_ITEM_TYPE = "toDoListItem"
    const val TO_DO_LIST_ITEM_VIEW = "toDoListItemView"

    // shopping list
    const val SHOPPING_LIST_PROGRESS = "progress"
    const val SHOPPING_LIST_NO_ALL_ITEMS = "noAllItems"
    const val SHOPPING_LIST_NO_CHECKED_OFF_ITEMS = "noCheckedOffItems"
    const val SHOPPING_LIST_PREVIEW = "preview"
    const val SHOPPING_LIST_SHOP = "shop"
    const val SHOPPING_LIST_SHOP_ID = "id"
    const val SHOPPING_LIST_SHOP_NAME = "name"
    const val SHOPPING_LIST = "shoppingList"
    const val SHOPPING_LIST_ID = "id"
    const val SHOPPING_LIST_GROUP_ID = "groupId"
    const val SHOPPING_LIST_GROUP_NAME = "groupName"
    const val SHOPPING_LIST_NAME = "name"
    const val SHOPPING_LIST_SORT_ORDER = "sortOrder"
    const val SHOPPING_LIST_SORT_VARIANT = "sortVariant"
    /**
     * This key is separate from SHOPPING_LIST_SORT_VARIANT; the two stored strings differ only by
     * the trailing 2.
     */
    const val SHOPPING_LIST_SORT_VARIANT_2 = "sortVariant2"
    const val SHOPPING_LIST_TYPE = "shoppingList"
    const val SHOPPING_LIST_VIEW = "shoppingListView"

    // shopping list item
    const val SHOPPING_LIST_ITEM_CATEGORY = "category"
    const val SHOPPING_LIST_ITEM_CATEGORY_ID = "id"
    const val SHOPPING_LIST_ITEM_CATEGORY_NAME = "name"
    const val SHOPPING_LIST_ITEM_CATEGORY_SORT_ORDER = "sortOrder"
    const val SHOPPING_LIST_ITEM_UNIT = "unit"
    const val SHOPPING_LIST_ITEM_UNIT_ID = "id"
    const val SHOPPING_LIST_ITEM_UNIT_NAME = "name"
    const val SHOPPING_LIST_ITEM = "shoppingListItem"
    const val SHOPPING_LIST_ITEM_HAS_PICTURE = "hasPicture"
    const val SHOPPING_LIST_ITEM_ID = "id"
    const val SHOPPING_LIST_ITEM_IS_CHECKED_OFF = "isCheckedOff"
    const val SHOPPING_LIST_ITEM_IS_DEAL = "isDeal"
    const val SHOPPING_LIST_ITEM_IS_IMPORTANT = "isImportant"
    const val SHOPPING_LIST_ITEM_SHOPPING_LIST_ID = "shoppingListId"
    const val SHOPPING_LIST_ITEM_NAME = "name"
    const val SHOPPING_LIST_ITEM_NOTE = "note"
    const val SHOPPING_LIST_ITEM_PROMOTION = "promotion"
    /**
     * The stored string does not follow the constant's name, so a direct search over documents
     * must use this value, not one built from the constant's name.
     */
    const val SHOPPING_LIST_ITEM_DEAL_ID = "scondooDealId"
    const val SHOPPING_LIST_ITEM_PRICE_IN_HUNDREDTHS = "priceInHundredths"
    const val SHOPPING_LIST_ITEM_QTY_IN_THOUSANDTHS = "qtyInThousandths"
    const val SHOPPING_LIST_ITEM_RECIPE_INFO = "recipeInfo"
    const val SHOPPING_LIST_ITEM_SORT_ORDER = "sortOrder"
    const val SHOPPING_LIST_ITEM_TYPE = "shoppingListItem"
    const val SHOPPING_LIST_ITEM_UNIT_KEY = "unit"
    const val SHOPPING_LIST_ITEM_VIEW = "shoppingListItemView"

    // group
    const val GROUP = "group"
    const val GROUP_ID = "id"
    const val GROUP_MEMBERS = "groupMembers"
    const val GROUP_MEMBER_USER_NAME = "userName"
    const val GROUP_MEMBER_USER_EMAIL = "userEmail"
    const val GROUP_MEMBER_HASHED_USER_ID = "hashedUserId"
    const val GROUP_NAME = "name"
    const val GROUP_TYPE = "group"
    const val GROUP_VIEW = "groupView"

    // user profile
    const val USER_PROFILE = "userProfile"
    const val USER_PROFILE_EMAIL = "email"
    const val USER_PROFILE_ID = "id"
    const val USER_PROFILE_LOCATION = "location"
    const val USER_PROFILE_LAT = "lat"
    const val USER_PROFILE_LON = "lon"
    const val USER_PROFILE_IS_USER_ACCOUNT_DELETED = "isUserAccountDeleted"
    const val USER_PROFILE_NAME = "name"
    const val USER_PROFILE_PASSWORD = "password"
    const val USER_PROFILE_SEARCH_ORDER_DAYS = "searchOrderDays"
    const val USER_PROFILE_TYPE = "userProfile"

    // chat message
    const val CHAT_MESSAGE = "chatMessage"
    const val CHAT_MESSAGE_ID = "id"
    const val CHAT_MESSAGE_IS_ENTRY = "isEntry"
    const val CHAT_MESSAGE_IS_EXIT = "isExit"
    const val CHAT_MESSAGE_IS_PICTURE = "isPicture"
    /**
     * This has the same string as CHAT_MESSAGE and CHAT_MESSAGE_TYPE, so in this group
     * "chatMessage" serves both as the type value and as a key.
     */
    const val CHAT_MESSAGE_TEXT = "chatMessage"
    const val CHAT_MESSAGE_TIMESTAMP = "timestamp"
    const val CHAT_MESSAGE_USER_EMAIL = "userEmail"
    const val CHAT_MESSAGE_USER_ID = "userId"
    const val CHAT_MESSAGE_USER_NAME = "userName"
    const val CHAT_MESSAGE_TYPE = "chatMessage"
    const val CHAT_MESSAGE_VIEW = "chatMessageView"

    // unread group message
    const val UNREAD_GROUP_MESSAGE = "unreadGroupMessage"
    const val UNREAD_GROUP_MESSAGE_GROUP_IDS = "groupIds"
    const val UNREAD_GROUP_MESSAGE_TYPE = "unreadGroupMessage"

    /**
     * This is the first segment of the overview message id checked in CouchbaseManager; joined
     * with SEPARATOR and OVERVIEW_SHOPPING_LIST_MESSAGE, it forms the
     * "localOnly::overviewShoppingListMessage::" prefix.
     */
    const val LOCAL_ONLY = "localOnly"

    // overview shopping list message
    const val OVERVIEW_SHOPPING_LIST_MESSAGE = "overviewShoppingListMessage"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_MESSAGE_TYPE = "messageType"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_TYPE = "overviewShoppingListMessage"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_UTC_DATE_TIME = "utcDateTime"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_START_DATE_TIME = "startDateTime"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_END_DATE_TIME = "endDateTime"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_TAGLINE = "tagline"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_SORT_ORDER = "sortOrder"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_DESCRIPTION = "description"
    const val OVERVIEW_SHOPPING_LIST_MESSAGE_URL = "url"

    // offerista
    const val OFFERISTA_FAVORITED_COMPANY = "offeristaFavoritedCompany"
    const val OFFERISTA_FAVORITED_COMPANY_OFFERISTA_ID = "offeristaId"
    const val OFFERISTA_FAVORITED_COMPANY_TITLE = "title"
    const val OFFERISTA_FAVORITED_COMPANY_TYPE = "offeristaFavoritedCompany"

    const val OFFERISTA_SEARCH_ORDER = "offeristaSearchOrder"
    const val OFFERISTA_SEARCH_ORDER_ID = "id"
    const val OFFERISTA_SEARCH_ORDER_NAME = "name"
    const val OFFERISTA_SEARCH_ORDER_TYPE = "offeristaSearchOrder"

    // fcm
    const val FCM = "fcm"
    const val FCM_HASHED_USER_ID = "hashedUserId"
    const val FCM_ID = "id"
    const val FCM_REG_TOKEN = "regToken"
    const val FCM_TYPE = "fcm"
    const val FCM_USER_ID = "userId"
    const val FCM_TIMESTAMP = "timestamp"
    const val FCM_VERSION = "version"

    // achievement
    const val ACHIEVEMENT = "achievement"
    const val ACHIEVEMENT_ID = "id"
    const val ACHIEVEMENT_NAME = "name"
    const val ACHIEVEMENT_COUNT = "count"
    const val ACHIEVEMENT_TYPE = "achievement"
    const val ACHIEVEMENT_OPEN_CATALOG = "openCatalog"
    const val ACHIEVEMENT_OPEN_SEARCH_VIEW = "openSearchView"
    const val ACHIEVEMENT_OPEN_SEARCH_ORDER_VIEW = "openSearchOrderView"
    const val ACHIEVEMENT_OPEN_NOTIFICATION_1_3 = "openNotification1_3"
    const val ACHIEVEMENT_OPEN_NOTIFICATION_4_10 = "openNotification4_10"
    const val ACHIEVEMENT_OPEN_NOTIFICATION_11_50 = "openNotification11_50"
    const val ACHIEVEMENT_OPEN_NOTIFICATION_50_PLUS = "openNotification50plus"
    const val ACHIEVEMENT_DELETE_SEARCH_ORDER = "deleteSearchOrder"
    const val ACHIEVEMENT_FAVORITE_STORE = "favoriteStore"
    const val ACHIEVEMENT_UNFAVORITE_STORE = "unfavoriteStore"
    const val ACHIEVEMENT_CLICK_NEXT_CATALOG = "clickNextCatalog"
    const val ACHIEVEMENT_CLICK_THROUGH_ALL_CATALOGS = "clickThroughAllCatalogs"
    const val ACHIEVEMENT_SAVE_SALE = "saveSale"

    // savings target
    const val SAVINGS_TARGET = "savingsTarget"
    const val SAVINGS_TARGET_ID = "id"
    const val SAVINGS_TARGET_NAME = "name"
    const val SAVINGS_TARGET_TIMESTAMP = "timestamp"
    const val SAVINGS_TARGET_TYPE = "savingsTarget"
    const val SAVINGS_TARGET_AMOUNT_REQUIRED = "amountRequired"
    const val SAVINGS_TARGET_AMOUNT_SAVED = "amountSaved"
}
