/*
 * Builds an analytics event payload. Callers chain addField, addValue, setSubject, add3rdInfo and
 * addResult to fill the shared data object, then call build. build adds sdk, app and device
 * sections to data and wraps it under "kv" with a millisecond "ts" timestamp. JSON errors are
 * printed and swallowed, so each builder call still returns this. Calling build again overwrites
 * those sections rather than duplicating them.
 */
package com.mivaria.operate.account.onekey.report;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.mivaria.operate.account.onekey.main.LoginContext;
import com.mivaria.operate.account.onekey.main.MNC;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.App;
import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.security.Hex;

import org.json.JSONException;
import org.json.JSONObject;

public class Exp {

    public static final String EVENT_CRASH = "crash";
    public static final String EVENT_PRE_LOGIN = "pre_login";
    public static final String EVENT_3RD_LOGIN = "3rd_login";
    public static final String EVENT_CHECK_PHONE = "check_phone";

    /**
     * Holds every field added by the builder methods; build nests this object under "kv".
     */
    public final JSONObject data = new JSONObject();

    /**
     * Lowercases the current MNC constant's name and looks it up in MNC.MajorTypes, falling back
     * to "unknown" when there is no match.
     */
    public static String getCarrierType() {
        final String key = MNC.current().name().toLowerCase();
        return MNC.MajorTypes.opt(key, "unknown");
    }

    /**
     * Empty or null names and null values are skipped, so missing data leaves no key at all rather
     * than an empty string.
     */
    public Exp addField(final String name, final String value) {
        if (!TextUtils.isEmpty(name) && value != null) {
            try {
                data.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * A String value is parsed as a JSON object so nested payloads stay structured, while null
     * becomes "" and other types become their string form. For example "{\"a\":1}" is stored as an
     * object, but "abc" fails to parse and is stored as plain text by the catch below.
     */
    public Exp addValue(final String name, final Object value) {
        try {

            if (value == null) {
                data.put(name, "");
            } else if (value instanceof JSONObject) {
                data.put(name, value);
            } else if (value instanceof String) {
                data.put(name, new JSONObject(String.valueOf(value)));
            } else {
                data.put(name, String.valueOf(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Not valid JSON: store the plain string instead
            try {
                data.put(name, String.valueOf(value));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return this;
    }

    public Exp setSubject(final String id) {
        addField("subject", id);
        return this;
    }

    /**
     * The mnc is hex-encoded from its default-charset bytes as mnc_prev, mirroring the mnc_now
     * that build writes. mnc must be non-null, since getBytes is called on it.
     */
    public Exp add3rdInfo(final String name, final String version, final String mnc, final String appid) {
        try {
            data.put("p3rdInfo", new JSONObject()
                    .put("name", name).put("version", version)
                    .put("appId", appid).put("carrier", MNC.mnType(mnc))
                    .put("mnc_prev", String.valueOf(Hex.encodeHex(mnc.getBytes())))
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The payload goes through String.valueOf, so a null payload becomes the text "null".
     */
    public Exp addResult(final AlResult<?> result) {
        try {
            data.put("result", new JSONObject()
                    .put("code", result.code())
                    .put("success", result.success())
                    .put("message", result.message())
                    .put("data", String.valueOf(result.data()))
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject build() {
        final PackageInfo info = App.packageInfo(AlContext.appContext().getPackageName());
        try {
            data.put("sdk", new JSONObject()
                    .put("versionName", OperateProvider.getSdkVersion()).put("versionCode", 100)
            ).put("app", new JSONObject()
                    .put("clientId", LoginContext.getInstance().getClientId())
                    .put("pkgName", info.packageName)
                    .put("versionName", info.versionName).put("versionCode", info.versionCode)
            ).put("device", new JSONObject()
                    .put("platform", Device.Platform)
                    .put("model", Device.Model).put("version", Device.SystemVersion)
                    .put("apiLevel", Device.SDK_INT)
                    .put("carrier", getCarrierType())
                    .put("mnc_now", String.valueOf(Hex.encodeHex(MNC.value().getBytes())))
            );
            // ts is taken when build runs, not when the fields were added.
            return new JSONObject().put("ts", System.currentTimeMillis()).put("kv", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers get an empty object instead of a partial
        // payload.
        return new JSONObject();
    }
}
