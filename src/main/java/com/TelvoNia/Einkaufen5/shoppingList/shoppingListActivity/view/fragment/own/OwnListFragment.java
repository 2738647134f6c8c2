/*
 * The list screen that ShoppingListActivity shows while the category setting is off. It is the
 * category list screen: the items come under their dictionary categories as there, a list whose
 * items have none under the one "no category" group.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own;

import android.os.Bundle;

public class OwnListFragment extends ShoppingListOwnFragment {

    public static OwnListFragment newInstance(Bundle args) {
        OwnListFragment fragment = new OwnListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
