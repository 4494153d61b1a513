/*
 * Robolectric tests for the device JSON that DeviceProvider builds, reached through the
 * OperateProvider singleton after TheeOperate.init. Each test edits an input, such as package
 * info, preferences, manifest meta-data, network state or the loaded module, then reads the
 * "device" entry of buildParams back as JSON. The singleton and some static caches live for the
 * whole process, so setUp resets the shared state first and some tests reset caches by hand.
 */
package com.mivaria.operate.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.AccountInfo;
import com.mivaria.operate.anti.AntiPresenter;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.dll.DLLImplApk;
import com.mivaria.operate.support.App;
import com.mivaria.operate.support.persist.SdkPreference;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceProviderTest {

    /**
     * Fields expected only while device info is unreported or a refresh is requested.
     */
    private static final String[] HARDWARE_KEYS = {"SCREEN_RESOLUTION", "DEVICE_MODEL",
            "DEVICE_MODEL_VERSION", "SYSTEM_VERSION", "ROM_TYPE", "VENDING_VERSION", "NETWORK_TYPE"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final OperateProvider sdk = OperateProvider.getInstance();
    /**
     * This app's stored package info. Tests edit it in place before init so the SDK reads the
     * changes.
     */
    private PackageInfo appInfo;

    @Before
    public void setUp() {
        // The SDK's one instance outlives each test: start it from its first state.
        sdk.getUserProvider().setLoginEntity(null);
        sdk.getUserProvider().setAccountInfo(new AccountInfo(""));
        sdk.getUserProvider().setServerSerial("");
        sdk.setAntiPresenter(null);
        sdk.getDeviceExtras().clear();
        sdk.setDeviceInfoReported(false);
        sdk.setRefreshDeviceInfo(false);
        // Taken after the resets. Its edits persist in the package manager across tests unless a
        // test undoes them.
        appInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    private JSONObject device() throws Exception {
        // buildParams returns a map whose "device" value is a JSON string, parsed here so single
        // fields can be checked.
        return new JSONObject(sdk.deviceProvider.buildParams().get("device"));
    }

    @Test
    public void initSendsTheGameOptionsAndVersion() throws Exception {
        appInfo.versionName = "1.4.0";
        appInfo.setLongVersionCode(14);
        // Debug true is expected as the string "true", and the version code as a number.
        TheeOperate.init(app, new TheeOptions("g-42", true));

        JSONObject device = device();
        assertEquals("g-42", device.getString("GAME_KEY"));
        assertEquals("true", device.getString("DEBUG"));
        assertEquals("1.4.0", device.getString("GAME_VERSION"));
        assertEquals(14, device.getLong("GAME_VERSION_CODE"));
    }

    @Test
    public void buildParamsCarriesWhatWasSet() throws Exception {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        sdk.getUserProvider().setLoginEntity(new LoginEntity("u9"));
        sdk.getUserProvider().setAccountInfo(new AccountInfo("acc-1"));
        sdk.getUserProvider().setServerSerial("s-3");
        sdk.setAntiPresenter(new AntiPresenter(true, 2, 3));
        sdk.getDeviceExtras().put("channel", "c-5");
        // Sets every input the device JSON copies, including the login source saved under
        // KEY_LOGIN_SOURCE in SdkPreference.
        SdkPreference.put("KEY_LOGIN_SOURCE", "phone");

        String json = sdk.deviceProvider.buildParams().get("device");
        JSONObject device = new JSONObject(json);
        assertEquals("Android", device.getString("PLATFORM_TYPE"));
        assertEquals("2.9.0", device.getString("SDK_VERSION"));
        assertEquals(app.getPackageName(), device.getString("BID"));
        assertEquals(App.runtime(), device.getString("RUNTIME"));
        assertEquals("acc-1", device.getString("ACCOUNT"));
        assertTrue(device.getBoolean("IS_REAL_NAME"));
        assertEquals(2, device.getLong("ID_CARD_STATUS"));
        assertEquals(3, device.getLong("VERIFY_STATUS"));
        assertEquals("phone", device.getString("LOGIN_TYPE"));
        assertEquals("c-5", device.getString("CHANNEL"));
        assertEquals("s-3", device.getString("SERVER_SERIAL"));
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // The resolution is width and height joined by "*", so a 320 by 470 screen gives
        // "320*470".
        assertEquals(width + "*" + height, device.getString("SCREEN_RESOLUTION"));
        // The raw text must end with UID, so this check depends on the key order of the built
        // JSON.
        assertTrue(json.endsWith("\"UID\":\"u9\"}"));
        // buildParamsWithUid uses the given uid in place of the logged-in one.
        assertEquals("u1", new JSONObject(sdk.deviceProvider.buildParamsWithUid("u1").get("device")).getString("UID"));
    }

    @Test
    public void missingStateAndReportedInfoShapeTheDeviceJson() throws Exception {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        JSONObject device = device();
        // With no login, UID is expected to be an empty string rather than absent.
        assertEquals("", device.getString("UID"));
        assertFalse(device.getBoolean("IS_REAL_NAME"));
        assertEquals(-1, device.getLong("ID_CARD_STATUS"));
        assertEquals(-1, device.getLong("VERIFY_STATUS"));
        // An empty server serial is left out entirely rather than sent blank.
        assertFalse(device.has("SERVER_SERIAL"));
        for (String key : HARDWARE_KEYS) assertTrue(key, device.has(key));

        // Once reported, the hardware fields drop out, but identity fields such as UID stay.
        sdk.setDeviceInfoReported(true);
        device = device();
        for (String key : HARDWARE_KEYS) assertFalse(key, device.has(key));
        assertTrue(device.has("UID"));

        // A refresh request brings the hardware fields back while reported is still true.
        sdk.setRefreshDeviceInfo(true);
        device = device();
        for (String key : HARDWARE_KEYS) assertTrue(key, device.has(key));
    }

    @Test
    public void dllVersionCodeFollowsTheLoadedModule() throws Exception {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        // In built-in mode the module version is expected as an empty string, not as 0.
        assertEquals("", device().getString("DLL_VERSION_CODE"));

        // A failed load leaves built-in mode in place, so the field stays empty.
        assertFalse(DLLImplApk.singleton().load(new File("no-such-module.apk").getAbsolutePath()));
        assertEquals("", device().getString("DLL_VERSION_CODE"));

        String module = new File(getClass().getResource("/module.apk").toURI()).getPath();
        // A test resource APK whose version code is expected to be 7. This leaves the DLLImplApk
        // singleton out of built-in mode for the rest of the process.
        assertTrue(DLLImplApk.singleton().load(module));
        assertEquals("7", device().getString("DLL_VERSION_CODE"));
    }

    @Test
    public void udidIsMadeOnceAndKept() throws Exception {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        String udid = sdk.deviceProvider.getUdid();
        // Throws unless the id parses as a UUID, which fails the test.
        UUID.fromString(udid);
        assertEquals(udid, device().getString("DEVICE_IDENTIFIER"));
        // A fresh DeviceProvider is expected to read back the same saved id, so the id survives
        // beyond one instance.
        assertEquals(udid, new DeviceProvider().getUdid());
    }

    @Test
    public void channelIdComesFromTheManifestMetaData() throws Exception {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        // The test manifest has no CHANNEL_ID, so the id starts empty.
        assertEquals("", sdk.deviceProvider.getChannelId());

        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL_ID", "ch-7");
        appInfo.applicationInfo.metaData = metaData;
        // Meta-data is read during init, so init runs again after the edit to pick up ch-7.
        TheeOperate.init(app, new TheeOptions("g-42", false));
        assertEquals("ch-7", sdk.deviceProvider.getChannelId());
        assertEquals("ch-7", device().getString("CANAL_IDENTIFIER"));
    }

    @Test
    public void vendingIdsAreSetKeptAndRestored() throws Exception {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        DeviceProvider provider = sdk.deviceProvider;
        provider.setVendingIds("{\"huawei\":\"101\",\"xiaomi\":\"202\"}");
        assertEquals(2, provider.getVendingIds().size());
        assertEquals("202", provider.getVendingIds().get("xiaomi"));

        // Text that is not a JSON object is expected to leave the ids, and the saved copy,
        // unchanged.
        provider.setVendingIds("not json");
        assertEquals(2, provider.getVendingIds().size());

        DeviceProvider restarted = new DeviceProvider();
        // A fresh provider holds nothing until its init reads the saved JSON.
        assertEquals("{}", restarted.getVendingIdsJson());
        restarted.init();
        // Equal maps show the earlier valid JSON was saved and the later bad text was not.
        assertEquals(provider.getVendingIds(), restarted.getVendingIds());
        assertEquals("101", new JSONObject(restarted.getVendingIdsJson()).getString("huawei"));
    }

    @Test
    public void networkTypeIsHeldForSixtySeconds() throws Exception {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        // Wi-Fi must be both the active network and the TYPE_WIFI entry, because networkType
        // checks the active network first and then the Wi-Fi entry.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Advances Robolectric's simulated clock 61 s, so any network type cached by earlier reads
        // has expired before this read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("WIFI", device().getString("NETWORK_TYPE"));

        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(lte);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        // Removing the Wi-Fi entry makes networkType fall through to the LTE mobile subtype.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // Only 59 s after the WIFI read, so the held value is still WIFI. Two more seconds pass
        // the 60 s mark, and the next read reloads to 4G.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("WIFI", device().getString("NETWORK_TYPE"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("4G", device().getString("NETWORK_TYPE"));
    }

    @Test
    public void certMd5AndVendingVersionComeFromThePackages() throws Exception {
        byte[] cert = {1, 2, 3};
        // certMd5 hashes this first signature.
        appInfo.signatures = new Signature[]{new Signature(cert)};
        TheeOperate.init(app, new TheeOptions("g-42", false));
        // An independent MD5: a positive BigInteger printed with %032x gives the zero-padded
        // 32-digit lower-case hex that Hex.encodeHex produces.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert)));
        assertEquals(md5, device().getString("CERT_MD5"));
        appInfo.signatures = null;
        // No signatures gives an empty CERT_MD5. Because the value changes here, it is read afresh
        // on each build.
        assertEquals("", device().getString("CERT_MD5"));

        // The store's version is looked up once a process: forget it as a new process would.
        Field cache = App.class.getDeclaredField("vendingAppVersionName");
        cache.setAccessible(true);
        cache.set(null, null);
        // No store is installed, so the cache records an empty string.
        assertEquals("", device().getString("VENDING_VERSION"));
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        vending.versionName = "40.1";
        shadowOf(app.getPackageManager()).installPackage(vending);
        // Cleared again, because otherwise the empty result cached just above would hide the new
        // install.
        cache.set(null, null);
        assertEquals("40.1", device().getString("VENDING_VERSION"));
    }
}
