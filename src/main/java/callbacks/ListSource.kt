package callbacks

/**
 * Listener of a shopping list item controller; the controller casts it to the interface that its
 * list kind needs.
 */
interface ListSource
