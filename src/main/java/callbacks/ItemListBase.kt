package callbacks

/**
 * A listener of the item dictionary: an [ItemListCallback] for the A to Z list or an
 * [ItemAllItemsView] for the list by category.
 */
interface ItemListBase
