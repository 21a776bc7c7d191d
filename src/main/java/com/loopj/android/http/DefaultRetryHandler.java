package com.loopj.android.http;

/**
 * The library's retry handler with its defaults: up to 5 retries, 1500 ms apart.
 */
final class DefaultRetryHandler extends RetryHandler {

    DefaultRetryHandler() {
        super(5, 1500);
    }
}
