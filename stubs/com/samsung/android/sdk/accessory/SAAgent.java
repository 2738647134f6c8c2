/*
 * Stand-in for the Samsung Accessory SDK's service agent (not served; the watch is a device). The
 * agent is the app's service; a watch (SAPeerAgent) asks it for a connection, and on acceptance the
 * agent gets its socket, made from the socket class it names (an inner class gets the agent as
 * its outer instance), through which the two sides exchange messages by channel.
 */
package com.samsung.android.sdk.accessory;

import android.app.Service;
import java.lang.reflect.Constructor;

public abstract class SAAgent extends Service {
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_ALREADY_EXIST = 1029;
    private static final int CONNECTION_FAILURE_NETWORK = 1280;

    private final Class<? extends SASocket> socketClass;

    protected SAAgent(String tag, Class<? extends SASocket> socketClass) {
        this.socketClass = socketClass;
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        SASocket socket;
        try {
            socket = newSocket();
        } catch (ReflectiveOperationException e) {
            onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_NETWORK);
            return;
        }
        peerAgent.connected(socket);
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
    }

    private SASocket newSocket() throws ReflectiveOperationException {
        for (Constructor<?> constructor : socketClass.getDeclaredConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            constructor.setAccessible(true);
            if (parameters.length == 1 && parameters[0].isInstance(this)) return (SASocket) constructor.newInstance(this);
            if (parameters.length == 0) return (SASocket) constructor.newInstance();
        }
        throw new NoSuchMethodException(socketClass.getName() + " has no constructor the agent can call");
    }
}
