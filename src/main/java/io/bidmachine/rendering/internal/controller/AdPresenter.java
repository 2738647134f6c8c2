/*
 * Declares a presenter that manages AdController instances and AdViewLayout views. It handles
 * attaching and detaching an AdRenderer, and drives the lifecycle through start, stop, resume and
 * clear. dispatchEvent and notifyController carry AdError2 values from renderers and controllers.
 * setSize, addListener and bind take the same parameter types that AdPresenterListener callbacks
 * receive.
 */
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.rendering.internal.view.AdViewLayout;
import io.bidmachine.rendering.model.AdError2;
import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SystemComponent;

public interface AdPresenter {

    void notifyController(AdController adController, AdError2 adErrorModel);

    void updateView(AdViewLayout adView);

    void removeView(AdViewLayout adView);

    void addView(AdViewLayout adView);

    void removeController(AdController adController);

    void assignController(AdController adController);

    void setController(AdController adController);

    void clear();

    void dispatchEvent(AdRenderer renderer, AdError2 error);

    void detach();

    void attach(AdRenderer renderer);

    void setSize(PrivacySheetParams size);

    void start();

    void onDetached();

    void onAttached();

    void stop();

    void resume();

    void addListener(SystemComponent systemListener);

    void bind(BrokenCreativeEvent brokenCreativeEvent);
}
