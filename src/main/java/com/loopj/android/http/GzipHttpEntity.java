/*
 * Wraps a response entity so each getContent call returns the body decompressed through a new
 * GZIPInputStream, and reports length -1 because the decompressed size is not known beforehand.
 */
package com.loopj.android.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipHttpEntity extends HttpEntityWrapper {
    
    public GzipHttpEntity(HttpEntity httpentity) {
        super(httpentity);
    }
    
    @Override
    public final InputStream getContent() throws IOException {
        return new GZIPInputStream(wrappedEntity.getContent());
    }
    
    @Override
    public final long getContentLength() { return -1L; }
}
