/* Part of the Rive stand-in (see RiveAnimationView): what the controller's listener is told about. */
package app.rive.runtime.kotlin.core;

public interface PlayableInstance {
}
