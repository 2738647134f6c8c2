/*
 * Tells DiffUtil how two snapshots of the adapter's mixed row list relate, so updateItems can send
 * fine-grained change notifications. Rows pair by kind: placeholders always pair, headers pair on
 * equal names, "more" rows never pair, and catalog rows pair on equal catalogId. Both lists are
 * read in place and must not change while DiffUtil.calculateDiff runs.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.support.v7.util.DiffUtil;

import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogPlaceholder;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopTypeName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoMoreView;

import java.util.List;

public class TiendeoCatalogDiffCallback extends DiffUtil.Callback{

    private final List<TiendeoCatalog> oldList;
    private final List<TiendeoCatalog> newList;

    /**
     * Stores both lists as given; the adapter passes its live items list as oldList and clears it
     * only after the diff is calculated.
     */
    public TiendeoCatalogDiffCallback(List<TiendeoCatalog> oldList, List<TiendeoCatalog> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * Branches are tried in order and the first whose pair of types fits decides; a header with a
     * null name never matches, and two "more" rows always differ, so DiffUtil removes the old one
     * and inserts the new one.
     */
    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        if((oldList.get(oldPosition) instanceof TiendeoCatalogPlaceholder) && (newList.get(newPosition) instanceof TiendeoCatalogPlaceholder)) {
            return true;
        }else if((oldList.get(oldPosition) instanceof TiendeoHeaderShopTypeName)
                && (newList.get(newPosition) instanceof TiendeoHeaderShopTypeName)) {

            if(((TiendeoHeaderShopTypeName) oldList.get(oldPosition)).shopTypeName != null
                    && ((TiendeoHeaderShopTypeName) newList.get(newPosition)).shopTypeName != null
                    && ((TiendeoHeaderShopTypeName) oldList.get(oldPosition)).shopTypeName.equals(((TiendeoHeaderShopTypeName) newList.get(newPosition)).shopTypeName)) {
                return true;
            }
        } else if((oldList.get(oldPosition) instanceof TiendeoHeaderShopName) && (newList.get(newPosition) instanceof TiendeoHeaderShopName)) {
            if(((TiendeoHeaderShopName) oldList.get(oldPosition)).shopName != null
                    && ((TiendeoHeaderShopName) newList.get(newPosition)).shopName != null
                    && ((TiendeoHeaderShopName) oldList.get(oldPosition)).shopName.equals(((TiendeoHeaderShopName) newList.get(newPosition)).shopName)) {
                return true;
            }
        } else if(oldList.get(oldPosition) instanceof TiendeoMoreView && newList.get(newPosition) instanceof TiendeoMoreView) {
            return false;
        } else if(!(oldList.get(oldPosition) instanceof TiendeoHeaderShopName)
                && !(oldList.get(oldPosition) instanceof TiendeoMoreView)
                && !(newList.get(newPosition) instanceof TiendeoHeaderShopName)
                && !(newList.get(newPosition) instanceof TiendeoMoreView)) {

            if(oldList.get(oldPosition).catalogId != null && newList.get(newPosition).catalogId != null) {
                if (oldList.get(oldPosition).catalogId.equals(newList.get(newPosition).catalogId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * DiffUtil calls this only for pairs areItemsTheSame accepted, so the names and catalogIds
     * compared here were already found non-null and equal; catalogs compare by catalogId alone, so
     * a changed timestampEnd is not reported as a content change.
     */
    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        if((oldList.get(oldPosition) instanceof TiendeoCatalogPlaceholder) && (newList.get(newPosition) instanceof TiendeoCatalogPlaceholder)) {
            return true;
        }else if((oldList.get(oldPosition) instanceof TiendeoHeaderShopTypeName)
                && (newList.get(newPosition) instanceof TiendeoHeaderShopTypeName)) {

            if(((TiendeoHeaderShopTypeName) oldList.get(oldPosition)).shopTypeName.equals(((TiendeoHeaderShopTypeName) newList.get(newPosition)).shopTypeName)) {
                return true;
            }
        } else if((oldList.get(oldPosition) instanceof TiendeoHeaderShopName) && (newList.get(newPosition) instanceof TiendeoHeaderShopName)) {
            if(((TiendeoHeaderShopName) oldList.get(oldPosition)).shopName.equals(((TiendeoHeaderShopName) newList.get(newPosition)).shopName)) {
                return true;
            }
        } else if(oldList.get(oldPosition) instanceof TiendeoMoreView && newList.get(newPosition) instanceof TiendeoMoreView) {
            return false;
        } else if(!(oldList.get(oldPosition) instanceof TiendeoHeaderShopName)
                && !(oldList.get(oldPosition) instanceof TiendeoMoreView)
                && !(newList.get(newPosition) instanceof TiendeoHeaderShopName)
                && !(newList.get(newPosition) instanceof TiendeoMoreView)) {
            if (oldList.get(oldPosition).catalogId.equals(newList.get(newPosition).catalogId)) {
                return true;
            }
        } else if((oldList.get(oldPosition) instanceof TiendeoCatalogPlaceholder) && (newList.get(newPosition) instanceof TiendeoCatalogPlaceholder)) {
            return true;
        }
        return false;
    }
}
