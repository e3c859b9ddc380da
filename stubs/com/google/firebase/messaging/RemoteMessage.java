// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage, built from a data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies the map once; null gives an empty read-only map.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<String, String>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
