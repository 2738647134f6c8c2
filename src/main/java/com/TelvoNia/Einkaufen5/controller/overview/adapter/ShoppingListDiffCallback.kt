/*
 * Compares two overview lists for DiffUtil. Each list mixes DsVeldaRix entries, catalog loading
 * placeholders, catalogs, messages, groups and plain shopping lists, all typed as
 * DsOverviewShoppingList. Both callbacks walk a ladder of type checks in the same order. When both
 * sides are of one kind, a rule for that kind decides. When only one side is of that kind, the
 * answer is false, so entries of different kinds never match. Whatever passes every check is a
 * plain shopping list, matched by id and then compared on the fields its row shows.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsVeldaRix
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalog
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalogLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage

/**
 * Diff callback for the overview list of shopping lists, ads, catalogs, messages and groups.
 */
class ShoppingListDiffCallback(private val oldList: List<DsOverviewShoppingList>,
                               private val newList: List<DsOverviewShoppingList>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val dsOverviewShoppingListOld: DsOverviewShoppingList = oldList[oldItemPosition]
        val dsOverviewShoppingListNew: DsOverviewShoppingList = newList[newItemPosition]
        // Any two DsVeldaRix entries count as the same item without comparing fields.
        if (dsOverviewShoppingListOld is DsVeldaRix && dsOverviewShoppingListNew is DsVeldaRix) {
            return true
        }
        // Exactly one DsVeldaRix side means two different kinds. Each later pair of checks repeats
        // this pattern, so code further down knows neither side is an earlier kind.
        if (dsOverviewShoppingListOld is DsVeldaRix || dsOverviewShoppingListNew is DsVeldaRix) {
            return false
        }
        // Catalog.
        if (dsOverviewShoppingListOld is DsOverviewCatalogLoading && dsOverviewShoppingListNew is DsOverviewCatalogLoading) {
            return true
        }
        if (dsOverviewShoppingListOld is DsOverviewCatalogLoading || dsOverviewShoppingListNew is DsOverviewCatalogLoading) {
            return false
        }
        // Catalogs match each other whatever their offer. A different offer shows up as a content
        // change in areContentsTheSame, not as a removal and insertion.
        if (dsOverviewShoppingListOld is DsOverviewCatalog && dsOverviewShoppingListNew is DsOverviewCatalog) {
            return true
        }
        if (dsOverviewShoppingListOld is DsOverviewCatalog || dsOverviewShoppingListNew is DsOverviewCatalog) {
            return false
        }
        // Chat message.
        if (dsOverviewShoppingListOld is DsOverviewShoppingListMessage && dsOverviewShoppingListNew is DsOverviewShoppingListMessage) {
            // A message is identified by messageType alone. Two messages of one type but with
            // different times are therefore one item whose contents changed.
            return (dsOverviewShoppingListOld as DsOverviewShoppingListMessage)
                .messageType == (dsOverviewShoppingListNew as DsOverviewShoppingListMessage).messageType
        }
        if (dsOverviewShoppingListOld is DsOverviewShoppingListMessage || dsOverviewShoppingListNew is DsOverviewShoppingListMessage) {
            return false
        }
        // Group.
        if (dsOverviewShoppingListOld is DsGroup && dsOverviewShoppingListNew is DsGroup) {
            // Only groups are compared with groups. A group against a non-group falls to the final
            // else and gives false, even when both ids are 7.
            return (dsOverviewShoppingListOld as DsGroup).id == (dsOverviewShoppingListNew as DsGroup).id
        }
        // Shopping list.
        return if (dsOverviewShoppingListOld !is DsGroup && dsOverviewShoppingListNew !is DsGroup) {
            // Only plain shopping lists get here, and they match on id.
            dsOverviewShoppingListOld.id == dsOverviewShoppingListNew.id
        } else false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val dsOverviewShoppingListOld: DsOverviewShoppingList = oldList[oldItemPosition]
        val dsOverviewShoppingListNew: DsOverviewShoppingList = newList[newItemPosition]
        // Mirrors the ladder in areItemsTheSame, so both sides of any pair DiffUtil passes in are
        // of one kind. The one-sided checks still return false before any field is compared across
        // kinds.
        if (dsOverviewShoppingListOld is DsVeldaRix && dsOverviewShoppingListNew is DsVeldaRix) {
            return true
        }
        if (dsOverviewShoppingListOld is DsVeldaRix || dsOverviewShoppingListNew is DsVeldaRix) {
            return false
        }
        // Catalog.
        if (dsOverviewShoppingListOld is DsOverviewCatalogLoading && dsOverviewShoppingListNew is DsOverviewCatalogLoading) {
            return true
        }
        if (dsOverviewShoppingListOld is DsOverviewCatalogLoading || dsOverviewShoppingListNew is DsOverviewCatalogLoading) {
            return false
        }
        if (dsOverviewShoppingListOld is DsOverviewCatalog && dsOverviewShoppingListNew is DsOverviewCatalog) {
            // Two catalogs are unchanged when their offers' ids are equal. Through the safe calls,
            // two catalogs without an offer compare equal, while one with an offer and one without
            // do not.
            return (dsOverviewShoppingListOld as DsOverviewCatalog)
                .offer?.id == (dsOverviewShoppingListNew as DsOverviewCatalog)
                .offer?.id
        }
        if (dsOverviewShoppingListOld is DsOverviewCatalog || dsOverviewShoppingListNew is DsOverviewCatalog) {
            return false
        }
        // Chat message.
        if (dsOverviewShoppingListOld is DsOverviewShoppingListMessage && dsOverviewShoppingListNew is DsOverviewShoppingListMessage) {
            // Both messageType and utcDateTime must agree. A message of the same type with a newer
            // utcDateTime is rebound in place.
            return (dsOverviewShoppingListOld as DsOverviewShoppingListMessage)
                .messageType == (dsOverviewShoppingListNew as DsOverviewShoppingListMessage).messageType
                    && (dsOverviewShoppingListOld as DsOverviewShoppingListMessage)
                .utcDateTime == (dsOverviewShoppingListNew as DsOverviewShoppingListMessage)
                .utcDateTime
        }
        // Group.
        if (dsOverviewShoppingListOld is DsGroup && dsOverviewShoppingListNew !is DsGroup
            || dsOverviewShoppingListOld !is DsGroup && dsOverviewShoppingListNew is DsGroup
        ) {
            return false
        }
        // Two groups are unchanged only when id, isHidden and isFirstGroupHeader all agree.
        // Flipping isHidden alone gives false and rebinds the group row.
        return if (dsOverviewShoppingListOld is DsGroup && dsOverviewShoppingListNew is DsGroup) {
            ((dsOverviewShoppingListOld as DsGroup).id == (dsOverviewShoppingListNew as DsGroup).id
                    && (dsOverviewShoppingListOld as DsGroup).isHidden == (dsOverviewShoppingListNew as DsGroup).isHidden
                    && (dsOverviewShoppingListOld as DsGroup).isFirstGroupHeader == (dsOverviewShoppingListNew as DsGroup).isFirstGroupHeader)
        }  else {
            // Shopping list.
            if (dsOverviewShoppingListOld.name != dsOverviewShoppingListNew.name) {
                return false
            }
            // After the name, the checks cover the preview text, both item counts, sortOrder and
            // the shop id in turn. The first difference returns false.
            if (dsOverviewShoppingListOld.dsOverviewShoppingListProgress
                    .preview != dsOverviewShoppingListNew
                    .dsOverviewShoppingListProgress.preview) {
                return false
            }
            // The two counts are compared separately. Crossing off one more of 10 items
            // (noCrossedOffItems 3 to 4) gives false even when the preview text is unchanged.
            if (dsOverviewShoppingListOld.dsOverviewShoppingListProgress
                    .noAllItems != dsOverviewShoppingListNew.dsOverviewShoppingListProgress
                    .noAllItems) {
                return false
            }
            if (dsOverviewShoppingListOld.dsOverviewShoppingListProgress
                    .noCrossedOffItems != dsOverviewShoppingListNew.dsOverviewShoppingListProgress
                    .noCrossedOffItems) {
                return false
            }
            if (dsOverviewShoppingListOld.sortOrder != dsOverviewShoppingListNew.sortOrder) {
                return false
            }
            // Only the shop's id is compared, so a change in any other shop field leaves the row
            // as it is.
            if (dsOverviewShoppingListOld.dsOverviewShoppingListShop.id !=
                    dsOverviewShoppingListNew.dsOverviewShoppingListShop.id) {
                return false
            }
            return if (dsOverviewShoppingListOld.dsOverviewShoppingListProgress
                    .preview.length != dsOverviewShoppingListNew.dsOverviewShoppingListProgress
                    .preview.length) {
                false
            } else dsOverviewShoppingListOld.dsOverviewShoppingListProgress
                    .preview == dsOverviewShoppingListNew.dsOverviewShoppingListProgress
                    .preview
        }

    }
}
