/*
 * One callback that delivers the DsGetReleaseNotes once the exchange has completed.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsGetReleaseNotes

interface ReleaseNotesCallback {
    fun onCommunicationCompleted(dsGetReleaseNotes: DsGetReleaseNotes)
}
