/* Part of the Rive stand-in (see RiveAnimationView): the view's controller; it holds no artboard. */
package app.rive.runtime.kotlin.controllers;

import app.rive.runtime.kotlin.core.Artboard;
import app.rive.runtime.kotlin.core.PlayableInstance;
import java.util.ArrayList;
import java.util.List;

public class RiveFileController {
    public final List<Listener> listeners = new ArrayList<>();

    public Artboard getActiveArtboard() {
        return null;
    }

    public interface Listener {
        void notifyPlay(PlayableInstance animation);

        void notifyPause(PlayableInstance animation);

        void notifyStop(PlayableInstance animation);

        void notifyStateChanged(String stateMachineName, String stateName);

        void notifyLoop(PlayableInstance animation);

        void notifyAdvance(float elapsed);
    }
}
