// Stand-in for androidx.viewbinding.ViewBinding (the Android Gradle plugin's view-binding runtime,
// which Maven Central doesn't serve): the type that the binding classes in app/binding implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
