/*
 * Apache SSLSocketFactory subclass whose createSocket methods build sockets from the sslContext
 * field instead of a wrapped factory. The constructor passes a null factory to super, so
 * sslContext must be set before either createSocket method runs.
 */
package com.melsano.android.mastersystem.network;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustingSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    protected TrustingSocketFactory() {
        super((javax.net.ssl.SSLSocketFactory)null);
    }
}
