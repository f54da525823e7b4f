package com.dortefen.wmda.api;

import android.content.Context;

import com.dortefen.wmda.log.Logger;
import com.dortefen.wmda.storage.EventStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Entry of the WMDA analytics SDK: tracked events are kept in the event store ("t_event") until
 * they are reported.
 */
public class WMDA {

    public static final String EVENT_TABLE = "t_event";

    private static volatile EventStore store;

    /**
     * Events are stored for this context's app from now on.
     */
    public static synchronized void init(Context context) {
        store = new EventStore(context.getApplicationContext());
    }

    /**
     * Stores one event; false when WMDA is not initialised or the store refused it.
     */
    public static boolean trackEvent(long eventId, int type, String appKey, Map<String, String> params) {
        EventStore eventStore = store;
        if (eventStore == null) {
            Logger.error("Track", "WMDA is not initialised, event " + eventId + " dropped");
            return false;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event_id", eventId);
            event.put("type", type);
            event.put("app_key", appKey);
            event.put("params", params == null ? new JSONObject() : new JSONObject(params));
            event.put("time", System.currentTimeMillis());
            byte[] data = event.toString().getBytes(StandardCharsets.UTF_8);
            return eventStore.insert(EVENT_TABLE, data, "", "{}".getBytes(StandardCharsets.UTF_8)) > 0;
        } catch (JSONException e) {
            Logger.error("Track", e.toString());
            return false;
        }
    }
}
