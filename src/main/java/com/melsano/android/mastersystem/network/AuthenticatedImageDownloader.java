/*
 * Supplies image bytes to Universal Image Loader over HTTP with Basic authentication. For each URL
 * it runs a drawer key and the stored session key through XorStringDecoder to form a username and
 * password. It then sends a GET on the AsyncHttpClient's HttpClient using SecureHttpClient's
 * context and returns a buffered copy of the response body.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.helper.HackyDrawerLayout;
import com.melsano.android.mastersystem.listeners.XorStringDecoder;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

import com.loopj.android.http.AsyncHttpClient;

public final class AuthenticatedImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
    private AsyncHttpClient client;
    private HttpClient httpClient;
    private HttpContext httpContext;

    public AuthenticatedImageDownloader(Context context, AsyncHttpClient client) {
        super(context);
        this.client = client;
        this.httpClient = client.getHttpClient();
        this.httpContext = client.getHttpContext();
    }

    @Override
    protected final InputStream getStreamFromNetwork(String url, Object extra) throws IOException {
        final String drawerKey = HackyDrawerLayout.buildDrawerKey();
        String username = XorStringDecoder.decodeString(drawerKey);
        String password = XorStringDecoder.decodeString(AppSettings.getSessionKey());

        // The credentials go out as one Authorization header built up front in UTF-8, rather than
        // in reply to a server challenge; false makes it a server header, not a proxy one.
        Header[] headers = new Header[]{BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false)};
        HttpGet request = new HttpGet(url);
        request.setHeaders(headers);
        // The request runs with SecureHttpClient's shared context rather than the httpContext
        // field, so cookies are kept in that context's store.
        HttpEntity entity = this.httpClient.execute(request, SecureHttpClient.getClient().getHttpContext()).getEntity();
        // BufferedHttpEntity reads a non-repeatable body into memory, so the returned stream stays
        // readable after the connection is done.
        BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
        CookieStore cookieStore = (CookieStore)SecureHttpClient.getClient().getHttpContext().getAttribute("http.cookie-store");
        if(cookieStore.getCookies() != null) {
            for (Object cookie : cookieStore.getCookies()) {
            }
        }

        return bufferedEntity.getContent();
    }
}
