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
public class Device_2Test {

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        TheeOperate.init(RuntimeEnvironment.getApplication(), new TheeOptions("g-42", false));
        ShadowConnectivityManager manager = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        manager.setActiveNetworkInfo(wifi);
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertEquals(Device_2.NetworkType.WIFI, Device_2.networkType());
        assertFalse(Device_2.noAvailableNetwork());
        assertFalse(Device_2.networkTypeIsMobile());

        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        manager.setActiveNetworkInfo(lte);
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        assertEquals(Device_2.NetworkType.MOBILE_4G, Device_2.networkType());
        assertTrue(Device_2.networkTypeIsMobile());
        String text = new Device_2().toString();
        assertTrue(text, text.contains(Device_2.Model) && text.contains("SDK_INT=" + Device_2.SDK_INT)
                && text.contains("MOBILE_4G"));

        manager.setActiveNetworkInfo(null);
        assertEquals(Device_2.NetworkType.UNKNOWN, Device_2.networkType());
        assertTrue(Device_2.noAvailableNetwork());
    }

    @Test
    public void romFollowsManufacturerAndBrand() {
        ShadowBuild.setManufacturer("Xiaomi");
        Device_2.romNameCache = null;
        assertEquals(Device_2.ROM_MIUI, Device_2.romName());
        assertEquals(Device_2.ROM_MIUI, Device_2.romType());
        assertTrue(Device_2.isMiui());

        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("samsung");
        Device_2.romNameCache = null;
        assertEquals(Device_2.ROM_SAMSUNG, Device_2.romName());

        ShadowBuild.setBrand("acme");
        Device_2.romNameCache = null;
        assertEquals("ACME", Device_2.romName());
        Device_2.romNameCache = null;
    }
}
