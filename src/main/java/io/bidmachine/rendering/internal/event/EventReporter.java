/*
 * Declares the operations an event reporter exposes: starting plain or timed events, attaching
 * typed params, counters and resources, reporting progress, ending, cancelling or discarding
 * events, flushing, and resetting, clearing or releasing its state. Only signatures appear here,
 * so the order of calls and their effects are set by the implementing class.
 */
package io.bidmachine.rendering.internal.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.iab.utils.ResourceInfo;
import io.bidmachine.rendering.model.EventCategory;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SystemComponent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EventReporter {
    void reset();

    void startEvent(@NonNull String str);

    void startTimedEvent(@NonNull String str, long j);

    /**
     * Values here and in setStringParam, setParam and the counter methods may be null; names may
     * not.
     */
    void setIntegerParam(@NonNull String str, @Nullable Integer num);

    void setStringParam(@NonNull String str, @Nullable String str2);

    void setBooleanParam(@NonNull String str, boolean z);

    void flush();

    void endEvent(@NonNull String str);

    void setParam(@NonNull String str, @Nullable String str2);

    void sendRequest(@NonNull SystemComponent systemComponent);

    void clearAll();

    void cancelEvent(@NonNull String str);

    void appendParam(@NonNull String str, @Nullable String str2);

    void addTracker(@NonNull PrivacySheetParams privacySheetParams);

    void release();

    void discardEvent(@NonNull String str);

    void setCounter(@NonNull String str, @Nullable Integer num);

    void attachResource(@NonNull String str, @NonNull ResourceInfo resourceInfo);

    void reportProgress(@NonNull String str, long j, long j2, float f);

    /**
     * Takes a name, a category, a nullable string, a list, a string and a callback that is given a
     * String; every argument except the third is marked non-null.
     */
    void logEventWithCallback(@NonNull String str, @NonNull EventCategory eventCategory, @Nullable String str2, @NonNull List<String> list, @NonNull String str3, @NonNull Function1<? super String, Unit> function1);

    void incrementCounter(@NonNull String str, @Nullable Integer num);

    void decrementCounter(@NonNull String str, @Nullable Integer num);
}
