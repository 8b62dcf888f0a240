/*
 * Stand-in for the image request client (not served): a pending task around an Apache HttpClient
 * request, which abort() ends, and a listener told when the task is cancelled.
 */
package com.network.http.client;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpRequestTask {
    public final HttpUriRequest httpRequest;
    public volatile boolean cancelled;
    private final Listener listener;

    public HttpRequestTask(HttpUriRequest httpRequest, Listener listener) {
        this.httpRequest = httpRequest;
        this.listener = listener;
    }

    public void sendCancelNotification() {
        if (listener != null) {
            listener.onCancelled(this);
        }
    }

    public interface Listener {
        void onCancelled(HttpRequestTask task);
    }
}
