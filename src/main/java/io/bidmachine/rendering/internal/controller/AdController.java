/*
 * Declares playback, mute, show and hide control, state access and teardown for an ad.
 */
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.rendering.model.AdState;

public interface AdController {

    boolean isPlaying();

    void play();

    void pause();

    void show();

    void hide();

    void setMuted(boolean isMuted);

    AdState getModel();

    void destroy();
}
