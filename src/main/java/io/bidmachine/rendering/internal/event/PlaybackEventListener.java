/*
 * Declares callbacks for playback and ad lifecycle moments, such as readiness, progress and time
 * updates, play, pause, resume, completion, skip, mute, expand, collapse, click, impression,
 * errors and close, plus getEventName, which returns a String.
 */
package io.bidmachine.rendering.internal.event;

import io.bidmachine.util.SystemComponent;

public interface PlaybackEventListener {

    void onReady();

    void onProgressChanged(int progress);

    void onTimeUpdate(long timestamp, long duration);

    void onError(String message);

    void onVisibilityChanged(boolean visible);

    void onPlay();

    void onComponentEvent(SystemComponent component);

    void onPause();

    void onSkipOffsetSet(Integer offset);

    void onResume();

    void onCloseOffsetSet(Integer offset);

    void onComplete();

    void onClick();

    String getEventName();

    void onImpression();

    void onLoaded();

    void onExpand();

    void onCollapse();

    void onSkip();

    void onMute();

    void onUnmute();

    void onClose();

}
