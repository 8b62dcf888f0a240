/*
 * Stand-in for the image request client (not served): a weak reference to a pending task, so a
 * task that is gone does not stay in the client's map.
 */
package com.network.http.client;

import java.lang.ref.WeakReference;

public class RequestReference {
    public final WeakReference<HttpRequestTask> request;

    public RequestReference(HttpRequestTask task) {
        request = new WeakReference<HttpRequestTask>(task);
    }
}
