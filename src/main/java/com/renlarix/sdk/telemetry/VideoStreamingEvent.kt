/*
 * Video streaming telemetry action: a message and extra log text, plus flags for breadcrumb
 * sending and log printing.
 */
package com.renlarix.sdk.telemetry

data class VideoStreamingEvent(
    override val message: String,
    override val logExtraMessage: String,
    override val enabledBreadcrumbSending: Boolean,
    override val includeInLogsPrinting: Boolean,
    override val includeImplicitParamsInLogs: Boolean
) : TelemetryActionType {
    /**
     * Fixed per type, so all instances share one category.
     */
    override val category = "video_streaming"
}
