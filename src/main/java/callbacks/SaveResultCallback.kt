/*
 * Has the same shape as ResultCallback: it delivers one non-null EnumReturnValue status after
 * saving.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface SaveResultCallback {
    fun onResult(returnValue: EnumReturnValue)
}
