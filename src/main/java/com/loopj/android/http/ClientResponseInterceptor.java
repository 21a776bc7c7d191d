package com.loopj.android.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Wraps a gzip-encoded response body in a GzipHttpEntity, which decompresses it.
 */
final class ClientResponseInterceptor implements HttpResponseInterceptor {

    ClientResponseInterceptor(AsyncHttpClient client) {
    }

    @Override
    public final void process(final HttpResponse response, final HttpContext context) {
        final HttpEntity entity = response.getEntity();
        if(entity == null)
            return;
        final Header encoding = entity.getContentEncoding();
        if(encoding != null){
            for(final HeaderElement element : encoding.getElements()) {
                if(element.getName().equalsIgnoreCase("gzip")){
                    response.setEntity(new GzipHttpEntity(entity));
                    break;
                }
            }
        }
    }
}
