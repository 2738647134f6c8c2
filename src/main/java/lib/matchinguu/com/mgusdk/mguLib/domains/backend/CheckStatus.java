/*
 * Serializable holder pairing a client ID with a host app ID, read and written only through plain
 * getters and setters; both start null until set.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.backend;

import java.io.Serializable;

/**
 * Model to check serverStatus
 */
public class CheckStatus implements Serializable {

	private String clientId;
	private String hostAppId;

	public String getClientId() {
		return clientId;
	}

	public String getHostAppId() {
		return hostAppId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setHostAppId(String hostAppId) {
		this.hostAppId = hostAppId;
	}


}
