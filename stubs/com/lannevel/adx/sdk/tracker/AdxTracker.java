// Stand-in for the adx service's event tracker: the adx server cannot be reached here, so the events
// it would send are kept in order, readable through getEvents().
package com.lannevel.adx.sdk.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdxTracker {

    private static final List<Map<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AdxTracker() {
    }

    public static void track(Map<String, String> event) {
        EVENTS.add(Collections.unmodifiableMap(new HashMap<>(event)));
    }

    public static List<Map<String, String>> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clear() {
        EVENTS.clear();
    }
}
