/*
 * Backs a collection widget with the rows of one shopping list. WidgetService hands each binding
 * intent to a new WidgetViewsFactory, which reads the list id, document channel and theme from the
 * intent extras. On creation and on every data-set change, the factory checks the user's
 * credentials. On success it loads the list's overview document from the Couchbase default
 * collection, fetches the items sorted by its sortVariant2, drops crossed-off ones and replaces
 * shoppingItems, which getCount and getViewAt then read. On failure it opens the
 * orientation-specific main activity instead.
 */
package com.TelvoNia.Einkaufen5.controller.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import callbacks.SaveResultCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumWidgetTheme
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.LoginHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.default
import java.util.ArrayList

/*
 * Service that manage the RemoteViewFactory.
 */
class WidgetService: RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetViewsFactory(this.baseContext, intent)
    }

    /**
     * The "id" and "documentChannel" extras are non-null asserted, so building the factory throws
     * if either is missing; a missing "theme" falls back to EnumWidgetTheme.fromInt(0).
     */
    class WidgetViewsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
        // Keep track of the shopping list id.
        private val shoppingListId: String = intent.getStringExtra("id")!!

        // Keep track of the document_channel from the user.
        private val documentChannel: String = intent.getStringExtra("documentChannel")!!

        // Theme for this widget
        private val theme = EnumWidgetTheme.fromInt(intent.getIntExtra("theme", 0))

        // Hold the updatable list items.
        private val shoppingItems: MutableList<DsShoppingListItem> = ArrayList()

        // Here we should query our data source.
        override fun onCreate() {
            // Check if credentials for user exists.
            LoginHelper.checkUserCredentials(SingletonApp.getInstance().userName, this.context, object : SaveResultCallback {
                // On failure, shoppingItems is left as it was and the main activity chosen by
                // ActivityOrientationResolver is opened.
                override fun onResult(returnValue: EnumReturnValue) {
                    if (returnValue == EnumReturnValue.SUCCESS) {
                        populateItems(loadOverview())
                    } else {
                        val intentMain =
                            Intent(context, ActivityOrientationResolver.resolveOrientationActivity(context, ActMain::class.java, ActLandscapeMain::class.java, ActReversePortraitMain::class.java))
                        // The context is the service's base context, not an Activity, and starting
                        // an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intentMain)
                    }
                }
            })
        }

        /**
         * Runs the same credential check and reload as onCreate, so each widget refresh rebuilds
         * shoppingItems from the database.
         */
        override fun onDataSetChanged() {
            // Check if credentials for user exists.
            LoginHelper.checkUserCredentials(SingletonApp.getInstance().userName, this.context, object : SaveResultCallback {
                override fun onResult(returnValue: EnumReturnValue) {
                    if (returnValue == EnumReturnValue.SUCCESS) {
                        populateItems(loadOverview())
                    } else {
                        val intentMain =
                            Intent(context, ActivityOrientationResolver.resolveOrientationActivity(context, ActMain::class.java, ActLandscapeMain::class.java, ActReversePortraitMain::class.java))
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intentMain)
                    }
                }
            })
        }

        override fun onDestroy() {
            // Do any cleanup.
            shoppingItems.clear()
        }

        override fun getCount(): Int {
            // Return the number of items in the widget.
            return shoppingItems.size
        }

        /**
         * Ids are row positions, so an id names a slot in the list rather than a particular item.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getLoadingView(): RemoteViews? {
            // This widget will not show a loading view. So, return null.
            return null
        }

        /**
         * Every row uses the theme's single item layout, which is why getViewTypeCount returns 1.
         */
        override fun getViewAt(position: Int): RemoteViews {
            val views = RemoteViews(context.packageName, this.theme.getItemLayoutRes())

            // Create the view for the data item at the given position.
            if (shoppingItems.size > 0 && position in shoppingItems.indices) {
                // Get item.
                val item = shoppingItems[position]

                // Place name on text view.
                views.setTextViewText(R.id.widget_tv_item_name, item.name)
            } else {// Safety check if list is empty.
                // An out-of-range position, including any position on an empty list, yields a row
                // showing String.default() instead of throwing.
                views.setTextViewText(R.id.widget_tv_item_name, String.default())
            }

            // This is where you can add extras.
            views.setOnClickFillInIntent(R.id.widget_tv_item_name, Intent())

            return views
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * A null overview (missing document or load error) returns early and keeps the items shown
         * before.
         */
        private fun populateItems(overview: DsOverviewShoppingList?) {
            if (overview == null) {
                return
            }
            val itemController = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM, documentChannel, context)

            val item = itemController.getItems(
                shoppingListId,
                EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                overview.sortVariant2).toMutableList()

            // Remove items which are crossed off
            for (i in item.indices.reversed()) {
                // Walking the indices from the end keeps removeAt from shifting entries not yet
                // visited. With [a, b] both having isCrossedOff == 1, a forward loop would remove
                // a at 0, and b would move into index 0, which the loop has already passed.
                if (item[i].isCrossedOff == 1) {
                    item.removeAt(i)
                }
            }

            // Clearing and refilling changes the same list in place, so getCount and getViewAt see
            // the new items.
            this.shoppingItems.clear()
            this.shoppingItems.addAll(item)
        }
        private fun loadOverview(): DsOverviewShoppingList? {
            try {
                val cbManager = CouchbaseManager.getInstance(context)
                val docs = cbManager.getDatabase().defaultCollection
                // Overview documents are keyed
                // "<documentChannel>::shoppingList::<shoppingListId>"; a missing document makes
                // this method return null.
                val doc = docs.getDocument(documentChannel + "::shoppingList::" + shoppingListId)
                    ?: return null
                val mapper = JsonMapper.getMapper()
                return mapper.readValue(doc.toJSON(), DsOverviewShoppingList::class.java)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            return null
        }
    }
}
