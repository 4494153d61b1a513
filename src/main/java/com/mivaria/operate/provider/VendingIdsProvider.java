/*
 * Keeps the map from app-store name to app id, backed by a JSON string in SdkPreference. init
 * reloads the saved JSON, setIds accepts new JSON and saves it only when it parses, and getIdsJson
 * turns the map back into JSON. parse is shared by both paths, so text that is not a JSON object
 * replaces neither the ids nor the saved copy.
 */
package com.mivaria.operate.provider;

import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.persist.SdkPreference;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 应用商店 app id：商店名到 app id
 */
class VendingIdsProvider {

    private static final String KEY_VENDING_IDS = "KEY_VENDING_IDS";

    private final Map<String, String> ids = new HashMap<>();

    public void init() {
        // The "{}" fallback parses to an empty object, so a fresh install starts with no ids.
        parse(SdkPreference.get(KEY_VENDING_IDS, "{}"));
    }

    public void setIds(String json) {
        if (parse(json)) {
            // Saves the text exactly as given rather than re-serialized, so its spacing and key
            // order are kept.
            SdkPreference.put(KEY_VENDING_IDS, json);
        }
    }

    /**
     * Replaces the ids with those of a JSON object; any other text leaves them as they were.
     */
    private boolean parse(String json) {
        try {
            final JSONObject object = new JSONObject(json);
            // Cleared only after the constructor has accepted the text, so a parse failure keeps
            // the old ids.
            ids.clear();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                ids.put(key, object.getString(key));
            }
            return true;
        } catch (JSONException e) {
            AlLog.v("vending ids are not a JSON object: %s", json);
            return false;
        }
    }

    public Map<String, String> getIds() {
        return ids;
    }

    public String getIdsJson() {
        // new JSONObject(Map) takes the current entries, so {huawei=101} gives {"huawei":"101"}.
        // Key order follows the HashMap, not the input text.
        return new JSONObject(ids).toString();
    }
}
