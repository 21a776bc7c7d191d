package com.loopj.android.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip bodies and adds the client's own headers to every request.
 */
final class ClientRequestInterceptor implements HttpRequestInterceptor {

    private final AsyncHttpClient client;

    ClientRequestInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    @Override
    public final void process(final HttpRequest request, final HttpContext context) {
        if(!request.containsHeader("Accept-Encoding"))
            request.addHeader("Accept-Encoding", "gzip");
        for(final String header : client.clientHeaders.keySet())
            request.addHeader(header, client.clientHeaders.get(header));
    }
}
