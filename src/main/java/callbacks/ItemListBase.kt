package callbacks

/**
 * Listener of an item controller; the controller casts it to the interface that its list kind
 * needs.
 */
interface ItemListBase
