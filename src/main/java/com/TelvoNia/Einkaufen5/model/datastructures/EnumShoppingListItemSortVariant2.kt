/*
 * Bit flags for sorting shopping list items, combined with or into one int.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

enum class EnumShoppingListItemSortVariant2 (val flag: Int) {
    CATEGORY(0x0001),
    MANUAL(0x0002),
    AZ(0x0004),
    MOVE_ITEMS_TO_END(0x0008),
    KEEP_ITEMS_IN_PLACE(0x0010),
    MOVE_ITEMS_TO_END_OF_CATEGORY(0x0020),
    APPEND_NEW_ITEM(0x0040),
    PREPEND_NEW_ITEM(0x0080);

    companion object {
        /**
         * True only for an exact match with one of five combinations: CATEGORY or
         * KEEP_ITEMS_IN_PLACE is 0x0011 and matches, while adding APPEND_NEW_ITEM gives 0x0051,
         * which does not.
         */
        fun isSortOrderWithNoHeaderView(sortVariant2: Int): Boolean {
            return sortVariant2 in arrayOf(
                CATEGORY.flag or MOVE_ITEMS_TO_END_OF_CATEGORY.flag,
                CATEGORY.flag or KEEP_ITEMS_IN_PLACE.flag,
                MANUAL.flag or KEEP_ITEMS_IN_PLACE.flag or APPEND_NEW_ITEM.flag,
                MANUAL.flag or KEEP_ITEMS_IN_PLACE.flag or PREPEND_NEW_ITEM.flag,
                KEEP_ITEMS_IN_PLACE.flag or AZ.flag
            )
        }
    }
}
