package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface SaveResultCallback {
    /**
     * The result itself may be null.
     */
    fun onValidationResult(returnValue: EnumReturnValue?)
}
