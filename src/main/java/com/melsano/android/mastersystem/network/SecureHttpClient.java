package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.helper.HackyDrawerLayout;
import com.melsano.android.mastersystem.listeners.XorStringDecoder;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.loopj.android.http.AsyncHttpClient;

import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;

public final class SecureHttpClient {

    static String[] certificateHashes = new String[]{"40c5401d6f8cbaf08b00edefb1ee87d005b3b9cd",};

    static final String[] tlsProtocols = new String[]{"TLSv1.2", "TLSv1.1", "TLSv1"};

    static final String[] cipherSuites = new String[]{
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
    };

    private static boolean clearingCookies = false;
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Sets an SSL socket factory with strict hostname verification on the client
     */
    public static void configureSsl() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactory(trustStore);
            SSLSocket socket = (SSLSocket) sf.createSocket(new Socket(), AppSettings.getBaseUrl(), 443, true);
            socket.setEnabledProtocols(tlsProtocols);
            socket.setEnabledCipherSuites(cipherSuites);

            sf.setHostnameVerifier(TrustingSocketFactory.STRICT_HOSTNAME_VERIFIER);
            SecureHttpClient.client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            // do nothing in any exception scenario
        }
    }

    /**
     * Clears the current cookie store and sets it on the client
     * @param persistentCookieStore The cookie store object
     */
    public static void clearCookies(CookieStore persistentCookieStore) {
        clearingCookies = true;
        persistentCookieStore.clear();
        client.setCookieStore(persistentCookieStore);
        clearingCookies = false;
    }

    /**
     * Creates a request to the given path. While cookies are being cleared,
     * a null will be returned instead.
     *
     * @param relativeUrl     The path appended to the base URL
     * @param requestBody     The request body already built
     * @param responseHandler The handler object
     * @param context         The context of the application passed as parameter
     * @return The request if the client is available, or null if it is busy
     */
    public static HttpEntityEnclosingRequestBase createRequest(String relativeUrl, com.loopj.android.http.RequestParams requestBody, com.loopj.android.http.AsyncHttpResponseHandler responseHandler, Context context) {
        if (!clearingCookies) {
            client.setTimeout();
            String drawerKey = XorStringDecoder.decodeString(HackyDrawerLayout.buildDrawerKey());
            String sessionKey = XorStringDecoder.decodeString(AppSettings.getSessionKey());
            Header[] authHeaders = {
                    BasicScheme.authenticate(new UsernamePasswordCredentials(drawerKey, sessionKey), "UTF-8", false)
            };
            return client.post(context, AppSettings.getBaseUrl() + relativeUrl, authHeaders, requestBody, responseHandler);
        }
        return null;
    }

    /**
     * Gets the current client
     * @return The httpClient
     */
    public static AsyncHttpClient getClient() {
        return client;
    }
}
