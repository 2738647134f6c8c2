package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalog
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.veldarix.android.sdk.core.atl.AddToListContent

/**
 * What the rows and cards of the overview's shopping-list tab ask of their screen.
 */
interface OverviewShoppingListAdapterCallback {
    fun onOpenShoppingList(d: DsOverviewShoppingList)
    fun onEditShoppingList(d: DsOverviewShoppingList)
    fun onDeleteShoppingList(d: DsOverviewShoppingList)
    fun onShareShoppingList(dsOverviewShoppingList: DsOverviewShoppingList)
    fun onPrintShoppingList(dsOverviewShoppingList: DsOverviewShoppingList)
    fun onAddToCalendar(dsOverviewShoppingList: DsOverviewShoppingList)
    fun onCreateShoppingList(documentChannel: String, groupName: String)
    fun onSortShoppingLists(documentChannel: String)
    fun onShareGroupLink(d: DsOverviewShoppingList)
    fun onOpenGroupChat(dsGroup: DsGroup)
    fun onExitGroup(dsGroup: DsGroup)
    fun getGroupRange(posOfGroup: Int): IntArray
    fun onPendingUrlChanged(url: String)
    fun onCatalogClicked(catalog: DsOverviewCatalog?)
    fun onHideCatalogsClicked()
    fun onVeldaRixAddToList(zoneId: String, addToListContent: AddToListContent)
    fun onWeeklyReminderAnswer(isCreateReminder: Boolean)
    fun onBackupUploadAnswer(isSetupBackupUpload: Boolean)
    fun onGuideSaveTimeClicked()
    fun onEnableChristmasThemeAnswer(enable: Boolean)
    fun onDisableChristmasThemeAnswerA(disable: Boolean)
    fun onDisableChristmasThemeAnswerB(disable: Boolean)
    fun onHappyNewYearClosed()
}
