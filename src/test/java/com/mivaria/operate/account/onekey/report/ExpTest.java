/*
 * Robolectric tests for the Exp report builder. They fix the app's version, initialize the SDK
 * with game id g-42, then check the JSON that build() returns. buildsAReport traces one full
 * report, and reportRules checks how blank, null and non-JSON inputs are stored and that build()
 * can run twice.
 */
package com.mivaria.operate.account.onekey.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.support.AlResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Edits the stored package info for this app, so App.versionName and App.versionCode read
        // 1.4.0 and 14.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.4.0";
        info.setLongVersionCode(14);
        // Runs after the package edit. g-42 is the game id the report is expected to carry as
        // clientId.
        TheeOperate.init(app, new TheeOptions("g-42", false));
    }

    @Test
    public void buildsAReport() throws Exception {
        // 46001 is a CUCC code in MNC.mnType. The device section is expected to name that carrier
        // "unicom", the word MNC.MajorTypes holds for cucc.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        // Taken before building, so the report's ts in epoch milliseconds can be checked as not
        // earlier.
        long before = System.currentTimeMillis();
        JSONObject report = new Exp().setSubject(Exp.EVENT_3RD_LOGIN)
                .addField("scene", "start")
                .addValue("extra", "{\"a\":1}")
                .add3rdInfo("wx", "8.0", "46000", "app-1")
                .addResult(new AlResult<>(200, true, "ok", "token"))
                .build();

        assertTrue(report.getLong("ts") >= before);
        JSONObject kv = report.getJSONObject("kv");
        assertEquals("3rd_login", kv.getString("subject"));
        assertEquals("start", kv.getString("scene"));
        // The extra value was JSON text and is expected back as a nested object, not as a string.
        assertEquals(1, kv.getJSONObject("extra").getInt("a"));
        JSONObject p3rd = kv.getJSONObject("p3rdInfo");
        assertEquals("wx", p3rd.getString("name"));
        assertEquals("app-1", p3rd.getString("appId"));
        // The 46000 given to add3rdInfo is a CMCC code. The third-party carrier is expected in
        // enum form, while the device carrier is a lower-case word.
        assertEquals("CMCC", p3rd.getString("carrier"));
        // mnc_prev and mnc_now are pinned to fixed encoded forms of 46000 and 46001, so any change
        // to that encoding must update both expectations.
        assertEquals("3436303030", p3rd.getString("mnc_prev"));
        JSONObject result = kv.getJSONObject("result");
        assertEquals(200, result.getInt("code"));
        assertTrue(result.getBoolean("success"));
        assertEquals("ok", result.getString("message"));
        assertEquals("token", result.getString("data"));
        // Matches OperateProvider.getSdkVersion. The version code of 100 is pinned separately
        // here.
        assertEquals("2.9.0", kv.getJSONObject("sdk").getString("versionName"));
        assertEquals(100, kv.getJSONObject("sdk").getInt("versionCode"));
        JSONObject appJson = kv.getJSONObject("app");
        assertEquals("g-42", appJson.getString("clientId"));
        assertEquals(app.getPackageName(), appJson.getString("pkgName"));
        assertEquals("1.4.0", appJson.getString("versionName"));
        assertEquals(14, appJson.getInt("versionCode"));
        JSONObject device = kv.getJSONObject("device");
        assertEquals("Android", device.getString("platform"));
        assertEquals("unicom", device.getString("carrier"));
        assertEquals("3436303031", device.getString("mnc_now"));
    }

    @Test
    public void reportRules() throws Exception {
        // An empty SIM operator maps to UNKNOWN in MNC, which getCarrierType is expected to report
        // as "unknown".
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("");
        assertEquals("unknown", Exp.getCarrierType());

        // Expected outcomes: an empty key and a null field value are dropped, non-JSON text is
        // kept as a string, and a null addValue becomes an empty string.
        Exp exp = new Exp().addField("", "x").addField("none", null)
                .addValue("plain", "not json").addValue("empty", null)
                .addResult(new AlResult<>(500, false, "failed", null));
        // data is read directly, which works because the test shares Exp's package.
        assertFalse(exp.data.has(""));
        assertFalse(exp.data.has("none"));
        assertEquals("not json", exp.data.getString("plain"));
        assertEquals("", exp.data.getString("empty"));
        // A null payload in the result is expected as the text "null".
        assertEquals("null", exp.data.getJSONObject("result").getString("data"));

        // A second build must leave the key count unchanged, so building does not add keys to the
        // report again.
        int keys = exp.build().getJSONObject("kv").length();
        assertEquals(keys, exp.build().getJSONObject("kv").length());
    }
}
