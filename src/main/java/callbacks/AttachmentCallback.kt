/*
 * One callback that receives the name of the chosen attachment as a string.
 */
package callbacks

interface AttachmentCallback {
    fun onAttachmentSelected(attachmentName: String)
}
