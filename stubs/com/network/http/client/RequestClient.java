/*
 * Stand-in for the image request client (not served): only what MainActivity uses, the map of
 * pending requests that onPause cancels and clears.
 */
package com.network.http.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestClient {
    /**
     * Pending requests by URL.
     */
    public final Map<String, List<RequestReference>> requestMap = new HashMap<String, List<RequestReference>>();
}
