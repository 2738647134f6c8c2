/*
 * One callback that delivers a non-null EnumReturnValue status to the implementer.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface ResultCallback {
    fun onResult(returnValue: EnumReturnValue)
}
