/*
 * Adds nothing to ShoppingItemCallback; it is a separate type name for the same contract.
 */
package callbacks

interface ShoppingItemActions : ShoppingItemCallback
