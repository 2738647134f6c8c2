/*
 * Declares lifecycle and event callbacks: resumed, started, stopped, cleared, attached, detached,
 * ad bound, listener set and size changed. onAdBound, onCallbackSet and onSizeChanged take the
 * same types as AdPresenter's bind, addListener and setSize.
 */
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SystemComponent;

public interface AdPresenterListener {

    void onResumed();

    void onStarted();

    void onStopped();

    void onAdBound(BrokenCreativeEvent showBombEvent);

    void onCleared();

    void onAttached();

    void onDetached();

    void onCallbackSet(SystemComponent systemListener);

    void onSizeChanged(PrivacySheetParams sizeEvent);
}
