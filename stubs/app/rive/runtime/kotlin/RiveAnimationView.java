/*
 * Stand-in for Rive's animation view (a renderer: the served AAR draws through a native library
 * built for Android devices only, which the host can't load). It takes the calls the Christmas
 * screen makes and draws nothing; its controller has no artboard, so nothing is driven.
 */
package app.rive.runtime.kotlin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import app.rive.runtime.kotlin.controllers.RiveFileController;

public class RiveAnimationView extends View {
    private final RiveFileController controller = new RiveFileController();

    public RiveAnimationView(Context context) {
        super(context);
    }

    public RiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRiveResource(int resId, String artboardName, String animationName,
                                String stateMachineName, boolean autoplay, boolean loop) {
    }

    public RiveFileController getController() {
        return controller;
    }

    public void registerListener(RiveFileController.Listener listener) {
        controller.listeners.add(listener);
    }

    public void play() {
    }

    public void pause() {
    }
}
