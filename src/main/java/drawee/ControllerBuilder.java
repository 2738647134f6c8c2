/*
 * Fluent builder contract. Each setter returns the builder so calls can chain, and build() yields
 * the configured ImageController.
 */
package drawee;

import android.net.Uri;

import nullness.Nullable;

public interface ControllerBuilder {
    ImageController build();

    ControllerBuilder setCallerContext(@Nullable String callerContext);

    ControllerBuilder setController(@Nullable ImageController imageController);

    ControllerBuilder setExtraData(Object extraData);

    ControllerBuilder setUri(Uri uri);
}
