/*
 * Hands the settings and listener to the base connection and overrides each method here with an
 * empty body or a constant. Binding, credential, token and service callbacks therefore change
 * nothing, and the getters return false or null whatever was called before.
 */
package ignite;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.h;

// Connection that does nothing and reports every state as false.
public final class NullIgniteServiceConnection extends IgniteServiceConnection {
    /**
     * Only constructor. The settings and listener go to the base class, and this class keeps no
     * fields of its own.
     */
    public NullIgniteServiceConnection(IgniteSettings igniteSettings, h igniteListener) {
        super(igniteSettings, igniteListener);
    }

    /**
     * Does nothing, so isBound and isConnecting still report false after a call.
     */
    @Override // ignite.IgniteServiceConnection
    public final void bind() {
    }

    @Override // ignite.IgniteServiceConnection
    public final boolean isBound() {
        return false;
    }

    @Override // ignite.IgniteServiceConnection
    public final boolean isConnecting() {
        return false;
    }

    @Override // ignite.IgniteServiceConnection
    public final boolean isInstalled() {
        return false;
    }

    @Override // ignite.IgniteServiceConnection
    public final boolean isReady() {
        return false;
    }

    /**
     * Credential results are dropped here; nothing in this class forwards them to the listener.
     */
    @Override // ignite.IgniteServiceConnection
    public final void onCredentialsRequestFailed(String str) {
    }

    @Override // ignite.IgniteServiceConnection
    public final void onCredentialsRequestSuccess(String str, String str2) {
    }

    /**
     * Lifecycle callbacks are ignored, so no binder is kept and getService goes on returning null.
     */
    @Override // ignite.IgniteServiceConnection
    public final void onServiceBound(ComponentName componentName, IBinder iBinder) {
    }

    @Override // ignite.IgniteServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override // ignite.IgniteServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    /**
     * Token, session token and user id values are discarded rather than stored.
     */
    @Override // ignite.IgniteServiceConnection
    public final void setSessionToken(String str) {
    }

    @Override // ignite.IgniteServiceConnection
    public final void setToken(String str) {
    }

    @Override // ignite.IgniteServiceConnection
    public final void setUserId(String str) {
    }

    @Override // ignite.IgniteServiceConnection
    public final void unbind() {
    }

    /**
     * Returns null instead of a Context, so callers must null-check before using it.
     */
    @Override // ignite.IgniteServiceConnection
    public final Context getContext() {
        return null;
    }

    /**
     * Returns null because nothing here ever binds a service.
     */
    @Override // ignite.IgniteServiceConnection
    public final IIgniteServiceAPI getService() {
        return null;
    }
}
