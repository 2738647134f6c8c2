/*
 * Carries one document id, which stays empty until a caller assigns it.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsUpdateBrokenDocument {
    var docId : String = ""
}
