/*
 * Maps toolbar menu keys to a string resource, a menu id and a white-tinted icon. The three find
 * functions switch on the lowercase menuItem key, not on the constant name that fromString
 * matches, so a key such as "sort" is resolved by handing the same string to each lookup. A null
 * or unknown key gives -1 from the string and id lookups and the untinted default icon from the
 * drawable lookup.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.TelvoNia.Einkaufen5.R

/**
 * menuItem is the string that every find function compares against, so changing a value changes
 * which keys those functions accept.
 */
enum class EnumMenuItem(val menuItem: String) {
    ADD_ITEMS("add_items"),
    DELETE_CHECKED_OFF_ITEMS("delete_checked_off_items"),
    CHECK_OFF_ALL("check_off_all"),
    CHECK_OFF_NONE("check_off_none"),
    SHOPPING_MODE("shopping_mode"),
    BULK_EDIT_VIEW("bulk_edit_view"),
    SORT("sort"),
    SELECT_ALL("select_all");

    companion object {
        /**
         * Matches the constant name such as "ADD_ITEMS", not the key "add_items", and returns null
         * when no entry matches.
         */
        fun fromString(s: String): EnumMenuItem? {
            return EnumMenuItem.entries.find { it.name == s }
        }

        /**
         * Returns -1 for a null or unrecognised key, so callers have to handle -1 before using the
         * result as a string resource.
         */
        fun findStringResourceInArray(item: String?): Int {
            return when (item) {
                ADD_ITEMS.menuItem -> R.string.toolbar_shopping_list_add_items
                DELETE_CHECKED_OFF_ITEMS.menuItem -> R.string.toolbar_shopping_list_tidy_up_list
                CHECK_OFF_ALL.menuItem -> R.string.all_done
                CHECK_OFF_NONE.menuItem -> R.string.uncross_all
                SHOPPING_MODE.menuItem -> R.string.toolbar_shopping_list_shopping_mode
                BULK_EDIT_VIEW.menuItem -> R.string.edit_all
                SORT.menuItem -> R.string.toolbar_shopping_list_sort_items_categories
                SELECT_ALL.menuItem -> R.string.toolbar_shopping_list_select_all
                else -> -1
            }
        }

        /**
         * Each known key loads its icon, wraps it with DrawableCompat so the tint can be applied,
         * and tints it white. The !! throws if the drawable cannot be loaded. Unknown or null keys
         * get the default icon without a tint.
         */
        fun findDrawableResourceInArray(item: String?, context: Context): Drawable {
            return when (item) {
                ADD_ITEMS.menuItem -> {ContextCompat.getDrawable(context, R.drawable.library_plus)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.white))
                        wrappedDrawable
                }
                }

                DELETE_CHECKED_OFF_ITEMS.menuItem -> ContextCompat.getDrawable(context, R.drawable.broom)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    // Takes white from the platform's android.R.color, while the other branches
                    // use the app's own R.color.white.
                    DrawableCompat.setTint(wrappedDrawable,
                        ContextCompat.getColor(context, android.R.color.white)
                    )
                    wrappedDrawable
                }

                CHECK_OFF_ALL.menuItem -> ContextCompat.getDrawable(context, R.drawable.playlist_check)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.white))
                    wrappedDrawable
                }


                CHECK_OFF_NONE.menuItem -> ContextCompat.getDrawable(context, R.drawable.playlist_remove)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrappedDrawable,
                        ContextCompat.getColor(context, R.color.white))
                    wrappedDrawable
                }


                SHOPPING_MODE.menuItem -> ContextCompat.getDrawable(context, R.drawable.basket)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.white))
                    wrappedDrawable
                }


                BULK_EDIT_VIEW.menuItem -> ContextCompat.getDrawable(context, R.drawable.playlist_edit)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.white))
                    wrappedDrawable
                }


                SORT.menuItem -> ContextCompat.getDrawable(context, R.drawable.sort_variant)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrappedDrawable,
                        ContextCompat.getColor(context, R.color.white))
                    wrappedDrawable
                }

                SELECT_ALL.menuItem -> ContextCompat.getDrawable(context, R.drawable.select_all)!!.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrappedDrawable,
                        ContextCompat.getColor(context, R.color.white))
                    wrappedDrawable
                }

                else -> ContextCompat.getDrawable(context, R.drawable.lister_icon)!!
            }
        }

        /**
         * Gives the toolbar menu item id for a key, or -1 for a null or unrecognised key.
         */
        fun findMenuIdInArray(item: String?): Int {
            return when (item) {
                ADD_ITEMS.menuItem -> R.id.menu_shopping_list_add_items
                DELETE_CHECKED_OFF_ITEMS.menuItem -> R.id.menu_shopping_list_tidy_up
                CHECK_OFF_ALL.menuItem -> R.id.menu_shopping_list_all_checked_off
                CHECK_OFF_NONE.menuItem -> R.id.menu_shopping_list_none_checked_off
                SHOPPING_MODE.menuItem -> R.id.menu_shopping_list_shopping_mode
                BULK_EDIT_VIEW.menuItem -> R.id.menu_shopping_list_edit_mode
                SORT.menuItem -> R.id.menu_shopping_list_sort
                SELECT_ALL.menuItem -> R.id.menu_shopping_list_select_all
                else -> -1
            }
        }

    }





}
