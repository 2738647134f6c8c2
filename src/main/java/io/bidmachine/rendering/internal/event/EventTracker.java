/*
 * Declares two ways to record an event: logEvent takes a category, a type and any number of
 * nullable extra values, and trackEvent also takes an ad id, a list of info strings and a callback
 * that receives a String.
 */
package io.bidmachine.rendering.internal.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.rendering.model.EventCategory;
import io.bidmachine.rendering.model.EventType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EventTracker {

    void logEvent(@NonNull EventCategory category, @NonNull EventType type, @Nullable Object... data);

    void trackEvent(
            @NonNull EventType type,
            @NonNull EventCategory category,
            @Nullable String adId,
            @NonNull List<String> eventInfoData,
            @NonNull Function1<String, Unit> callback
    );

}
