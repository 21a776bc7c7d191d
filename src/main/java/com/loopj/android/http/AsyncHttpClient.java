/*
 * Runs HTTP POST requests on a fixed pool of ten worker threads through one shared Apache
 * DefaultHttpClient, whose thread-safe connection manager and synchronized context are used by all
 * workers at once. The constructor fixes the connection limits and 10-second timeouts. Setters
 * later change the timeout, cookie store and https socket factory on those same shared objects.
 * post builds the request and its entity, and sendRequest submits it and records the returned
 * Future under the calling Context, so cancelRequests can cancel everything started for that
 * Context.
 */
package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class AsyncHttpClient {

    /**
     * Shared by every worker thread; its ThreadSafeClientConnManager lets concurrent requests draw
     * pooled connections.
     */
    private final DefaultHttpClient httpClient;
    /**
     * A synchronized context because every worker passes this one instance, and with it any cookie
     * store set on it, to execute.
     */
    private final HttpContext httpContext;
    private ThreadPoolExecutor threadPool;
    /**
     * Keyed weakly by Context, so an entry disappears once its Context is garbage collected;
     * Futures are held through WeakReferences, so one that nothing else references may be cleared
     * and is then skipped on cancel.
     */
    private final Map<Context, List<WeakReference<Future<?>>>> requestMap;
    final Map<String, String> clientHeaders;
    /**
     * Both values are read only while the constructor builds the parameters; timeout is in
     * milliseconds, and setTimeout later overwrites it and pushes the new value into the live
     * parameters.
     */
    private int maxConnections = 10;
    private int timeout = 10000;
	@SuppressWarnings("unused")
	private boolean enabled;
    
    private AsyncHttpClient(SchemeRegistry schemeRegistry) {
        enabled = true;
		BasicHttpParams httpParams = new BasicHttpParams();
        // One value, 10000 ms, serves as the wait for a pooled connection, the read timeout and
        // the connect timeout.
        ConnManagerParams.setTimeout(httpParams, timeout);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnections));
        // Ten per route and ten in total lets one host take every connection, matching the ten
        // threads of the pool created below.
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams, String.format("android-async-http/%s (http://loopj.com/android-async-http)", "1.4.4"));
        ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        // The cast holds because Executors.newFixedThreadPool returns a ThreadPoolExecutor.
        threadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(10);
        requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
        clientHeaders = new HashMap<String, String>();
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpClient = new DefaultHttpClient(threadSafeClientConnManager, httpParams);
        // Both interceptors are constructed with a reference to this client and run on the worker
        // thread of every request and response.
        httpClient.addRequestInterceptor(new ClientRequestInterceptor(this));
        httpClient.addResponseInterceptor(new ClientResponseInterceptor(this));
        httpClient.setHttpRequestRetryHandler(new DefaultRetryHandler());
    }
	
    /**
     * Default construction registers plain http on port 80 and https on 443 with the default SSL
     * socket factory.
     */
    public AsyncHttpClient() { this(createSchemeRegistry()); }
    
    private static SchemeRegistry createSchemeRegistry() {
		final SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", socketFactory, 443));
		return schemeRegistry;
	}
	
    /**
     * Returns the live shared client, so changes made through it apply to every later request of
     * this instance.
     */
    public final HttpClient getHttpClient() { return httpClient; }
    
    public final HttpContext getHttpContext() { return httpContext; }
    
    /**
     * Stored in the shared context, so every later request sends and records cookies through this
     * store.
     */
    public final void setCookieStore(final CookieStore cookieStore){
    	httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }
    
    /**
     * Takes no argument: it always sets 30000 ms in the client's own parameters, so requests
     * started afterwards use the longer connect, read and pool-wait limits.
     */
    public final void setTimeout(){
    	timeout = 30000;
        final HttpParams httpParams = httpClient.getParams();
        ConnManagerParams.setTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
    }
    
    public final void setSSLSocketFactory(final SSLSocketFactory sslSocketFactory) {
        final Scheme scheme = new Scheme("https", sslSocketFactory, 443);
        // Registering under the name https replaces the scheme already registered there, so later
        // https connections are opened by the given factory.
        httpClient.getConnectionManager().getSchemeRegistry().register(scheme);
    }
    
    /**
     * Cancels, with interruption, every still-referenced Future started under this Context and
     * skips cleared references; the entry is removed even when it was empty or absent, so a second
     * call finds nothing.
     */
    public final void cancelRequests(final Context context) {
    	final List<WeakReference<Future<?>>> requestList = requestMap.get(context);
        if(requestList != null){
        	for(final WeakReference<Future<?>> requestRef : requestList) {
                final Future<?> request = requestRef.get();
                if(request != null)
                	request.cancel(true);
            }
        }
        requestMap.remove(context);
    }
    
    public final HttpEntityEnclosingRequestBase post(final Context context, final String url, final Header[] headers, final RequestParams upload, final ResponseHandlerInterface responseHandler) {
        // Only POST requests are built.
        final HttpPost request = new HttpPost(url);
        // When upload is given but no entity results, for example because getEntity threw and the
        // failure went to the handler, the request is returned without being sent.
        if(upload != null) {
            final HttpEntity entity = buildEntity(upload, responseHandler);
            if(entity == null)
                return request;
            request.setEntity(entity);
        }
        // setHeaders replaces any headers on the request with the given array; a null array leaves
        // the request as built.
        if(headers != null)
            request.setHeaders(headers);
        sendRequest(httpClient, httpContext, request, responseHandler, context);
        return request;
    }
    
    /**
     * Returns null both when upload is null and when getEntity throws; any Throwable is reported
     * with status 0 and no headers or body, or printed when there is no handler.
     */
    private static HttpEntity buildEntity(final RequestParams upload, final ResponseHandlerInterface responseHandler) {
        HttpEntity entity = null;
        if(upload != null) {
            try {
                entity = upload.getEntity(responseHandler);
            }catch (Throwable t) {
                if(responseHandler != null)
                    responseHandler.sendFailureMessage(0, null, null, t);
                else
                    t.printStackTrace();
            }
        }
        return entity;
    }
    
    private void sendRequest(final DefaultHttpClient httpClient, final HttpContext httpContext, final HttpUriRequest httpUriRequest, final ResponseHandlerInterface responseHandler, final Context context) {
        // responseHandler must not be null, since it is dereferenced before anything is submitted.
        responseHandler.setRequestHeaders(httpUriRequest.getAllHeaders());
        responseHandler.setRequestURI(httpUriRequest.getURI());
        
        // The jar's AsyncHttpResponseHandler reaches itself from its replies only through a
        // WeakReference, so a reply could be dropped when the handler was
        // collected first. A message queued after the replies keeps it until they are handled.
        final AsyncHttpRequest task = new AsyncHttpRequest(httpClient, httpContext, httpUriRequest, responseHandler);
        // Captured on the calling thread, not the worker; it is null when the caller has no
        // Looper, and then nothing is posted back.
        final Looper looper = Looper.myLooper();
        final Future<?> request = threadPool.submit(() -> {
            task.run();
            if(looper != null)
                new Handler(looper).post(() -> responseHandler.getRequestURI());
        });
        // Requests without a Context still run but are not tracked, so cancelRequests cannot reach
        // them.
        if(context != null){
        	List<WeakReference<Future<?>>> requestList = requestMap.get(context);
            if(requestList == null){
                requestList = new LinkedList<WeakReference<Future<?>>>();
                requestMap.put(context, requestList);
            }
            requestList.add(new WeakReference<Future<?>>(request));
        }
    }
}
