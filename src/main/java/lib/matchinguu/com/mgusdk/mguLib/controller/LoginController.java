/*
 * Sends login requests through Retrofit. createAdapterBuilder configures an OkHttp client whose
 * TLS trusts the certificate bundled as a raw resource, plus an interceptor that adds the auth
 * token header to every request. login builds a fresh adapter from that builder on each call,
 * using the customer token from the shared ConfigController, and hands the parameters and callback
 * to the LoginAPI proxy.
 */
package lib.matchinguu.com.mgusdk.mguLib.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import d.a.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lib.matchinguu.com.mgusdk.R;
import lib.matchinguu.com.mgusdk.mguLib.api.LoginAPI;
import lib.matchinguu.com.mgusdk.mguLib.domains.api.LoginResponse;
import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class LoginController {
    ConfigController configController;
    Context context;
    public LoginController(Context context){
        this.context = context;
        configController = ConfigController.getInstance(context);
    }

    /**
     * Returns null when loading the certificate or setting up TLS throws one of the caught
     * exceptions; the error is only logged.
     */
    public RestAdapter.Builder createAdapterBuilder(Gson gson, String token) {

        // Create the Retrofit REST adapter (based on OkHttpClient)
        RestAdapter.Builder adapterBuilder = null;

        // Create a custom implementation of the client to be used (based on okhttp)
        OkHttpClient customClient = new OkHttpClient();

        InputStream sslIS = null;
        try {
            KeyStore keyStore;

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            sslIS = context.getResources().openRawResource(R.raw.matchinguu);
            Certificate ca = cf.generateCertificate(sslIS);

            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty key store; setCertificateEntry would fail on
            // one that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers accept only chains that lead to the bundled certificate, since it
            // is the only entry in the key store.
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sc = SSLContext.getInstance("TLS");
            // No client key managers are supplied and the default random source is used.
            sc.init(null, tmf.getTrustManagers(), null);
            customClient.setSslSocketFactory(sc.getSocketFactory());

            adapterBuilder = new RestAdapter.Builder()
                    .setEndpoint(CommonTools.getURL("api.sdk-service.example", "443"))
                    .setLog(new AndroidLog("Retrofit-Mgu"))
                    .setLogLevel(retrofit.RestAdapter.LogLevel.BASIC)
                    .setClient(new OkClient(customClient))
                    .setConverter(new GsonConverter(gson))
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {

                            // token is captured when the builder is created, so every request from
                            // adapters built from it carries that same value.
                            request.addHeader("x-auth-token", token);
                        }
                    });


        } catch (KeyManagementException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException e) {
            c_2.e(e.getMessage());
        }
        // Closing happens after the try block, so the stream is released whether or not setup
        // succeeded.
        if (sslIS != null) {
            try {
                sslIS.close();
            } catch (IOException e) {
                c_2.e(e.getMessage());
            }
        }
        return adapterBuilder;

    }

    public void login(Map<String, String> parameters, Callback<LoginResponse> callback) {
        GsonBuilder gb = new GsonBuilder()
                .b();
        Gson gson = gb.create();

        RestAdapter adapter;
        // A new adapter and client are built on every login call, and the token is read from the
        // current configuration each time.
        adapter = createAdapterBuilder(gson, configController.getConf().getAuthentication().getCustomerToken()).build();

        LoginAPI service = adapter.create(LoginAPI.class);

        // With a Callback parameter, Retrofit runs the request asynchronously and reports the
        // result or the error to callback.
        service.login(parameters, callback);
    }
}
