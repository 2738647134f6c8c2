/*
 * Gson-mapped login reply that carries only the current token; @Expose includes the field when
 * Gson is set to exclude fields without that annotation.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.api;

import com.google.gson.annotations.Expose;

public class LoginResponse {
    @Expose
    private String currentToken;

    public String getCurrentToken() {
        return currentToken;
    }
}
