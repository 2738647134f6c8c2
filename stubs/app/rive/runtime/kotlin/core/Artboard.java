/* Part of the Rive stand-in (see RiveAnimationView): an artboard and its view model. */
package app.rive.runtime.kotlin.core;

public class Artboard {
    private ViewModelInstance viewModelInstance;

    public ViewModelInstance getViewModelInstance() {
        return viewModelInstance;
    }

    /** A view model's string properties, by name. */
    public static class ViewModelInstance {
        private final java.util.Map<String, StringProperty> strings = new java.util.HashMap<>();

        public StringProperty getStringProperty(String name) {
            return strings.computeIfAbsent(name, n -> new StringProperty());
        }
    }

    public static class StringProperty {
        private String value = "";

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
