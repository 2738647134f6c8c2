package listener

import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget

/**
 * The savings-target card's actions: save a target, add savings, delete it.
 */
interface SavingsTargetListener {
    fun onSavingsTargetSaved(target: DsSavingsTarget)

    fun onSavingsAdded(amount: Double)

    fun onSavingsTargetDeleted()
}
