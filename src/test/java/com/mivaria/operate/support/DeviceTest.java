/*
 * Checks Device's network classification and ROM detection under Robolectric by reshaping shadowed
 * system state between assertions. The network test moves ConnectivityManager's active network
 * through Wi-Fi, LTE mobile and none, reading networkType, the mobile and availability predicates,
 * and the toString summary. The ROM test changes the Build manufacturer and brand. It clears the
 * static romNameCache before each check, because romName would otherwise keep returning the first
 * detected value.
 */
package com.mivaria.operate.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        // init provides the application whose ConnectivityManager the shadow below controls.
        TheeOperate.init(RuntimeEnvironment.getApplication(), new TheeOptions("g-42", false));
        ShadowConnectivityManager manager = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        manager.setActiveNetworkInfo(wifi);
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertEquals(Device.NetworkType.WIFI, Device.networkType());
        assertFalse(Device.noAvailableNetwork());
        assertFalse(Device.networkTypeIsMobile());

        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        manager.setActiveNetworkInfo(lte);
        // The Wi-Fi entry is cleared so only the mobile network remains, and its LTE subtype is
        // expected to map to MOBILE_4G.
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        assertEquals(Device.NetworkType.MOBILE_4G, Device.networkType());
        assertTrue(Device.networkTypeIsMobile());
        String text = new Device().toString();
        assertTrue(text, text.contains(Device.Model) && text.contains("SDK_INT=" + Device.SDK_INT)
                && text.contains("MOBILE_4G"));

        // With no active network the type falls back to UNKNOWN and noAvailableNetwork reports
        // true.
        manager.setActiveNetworkInfo(null);
        assertEquals(Device.NetworkType.UNKNOWN, Device.networkType());
        assertTrue(Device.noAvailableNetwork());
    }

    @Test
    public void romFollowsManufacturerAndBrand() {
        ShadowBuild.setManufacturer("Xiaomi");
        Device.romNameCache = null;
        assertEquals(Device.ROM_MIUI, Device.romName());
        assertEquals(Device.ROM_MIUI, Device.romType());
        assertTrue(Device.isMiui());

        // With a manufacturer that isn't recognised, the brand decides, and "samsung" maps to
        // ROM_SAMSUNG.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("samsung");
        Device.romNameCache = null;
        assertEquals(Device.ROM_SAMSUNG, Device.romName());

        // A brand matching no known ROM comes back upper-cased, so "acme" becomes "ACME".
        ShadowBuild.setBrand("acme");
        Device.romNameCache = null;
        assertEquals("ACME", Device.romName());
        // The cache is cleared again so the cached name doesn't leak into other tests.
        Device.romNameCache = null;
    }
}
