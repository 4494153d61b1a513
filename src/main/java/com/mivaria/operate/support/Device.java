/*
 * Gathers device facts for the SDK: fixed build values, the ROM family and the current network
 * type. ROM detection matches the manufacturer, then probes system properties by running getprop,
 * then checks the brand. romName caches that result, and romType puts a HarmonyOS check in front
 * of it. networkType asks ConnectivityManager on every call, prefers Wi-Fi, then maps the mobile
 * subtype to a generation. The network methods and toString need AlContext.init first.
 */
package com.mivaria.operate.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 设备信息
 */
@SuppressWarnings("unused")
public class Device {

    /**
     * Names that romName returns. The isX checks compare against them ignoring case.
     */
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_SAMSUNG = "SAMSUNG";
    public static final String ROM_HARMONY = "HARMONY";

    /**
     * Build values read once when the class loads. They do not change while the process runs.
     */
    public static final String Platform = "Android";
    public static final String Model = android.os.Build.MODEL;
    public static final String SystemVersion = android.os.Build.VERSION.RELEASE;
    public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;
    /**
     * The same API level as text, so 33 becomes "33".
     */
    public static final String SDK = String.valueOf(SDK_INT);

    /**
     * Public and mutable. Assigning null makes the next romName call detect again.
     */
    public static String romNameCache;
    /**
     * Null means not yet known. It is set only after the HarmonyOS lookup succeeds.
     */
    public static Boolean harmonyOsFlag;

    public final static int ROM_INDEX_0 = 0;
    public final static int ROM_INDEX_1 = 1;
    public final static int ROM_INDEX_2 = 2;
    public final static int ROM_INDEX_3 = 3;
    public final static int ROM_INDEX_4 = 4;
    public final static int ROM_INDEX_5 = 5;
    public final static int ROM_INDEX_6 = 6;
    /**
     * 网络类型
     */
    public enum NetworkType {
        /**
         * Codes are ordered so that available() and isMobile() work as ranges. available() covers
         * 2 to 6 and isMobile() covers 3 to 6, so a new type must sit inside the right range.
         */
        UNKNOWN(0, "UNKNOWN"),
        DISCONNECTED(1, "DISCONNECTED"),
        WIFI(2, "WIFI"),
        MOBILE_2G(3, "2G"),
        MOBILE_3G(4, "3G"),
        MOBILE_4G(5, "4G"),
        MOBILE_5G(6, "5G");

        /**
         * code orders the types for the range checks below. name is the short label, such as "4G";
         * the enum's own toString still gives the constant name.
         */
        public final int code;
        public final String name;

        NetworkType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public boolean available() {
            // UNKNOWN (0) and DISCONNECTED (1) are the only types outside this range.
            return code >= WIFI.code && code <= MOBILE_5G.code;
        }

        public boolean isMobile() {
            // The strict lower bound excludes WIFI: code 2 fails, while 3 (2G) passes.
            return code > WIFI.code && code <= MOBILE_5G.code;
        }

        public boolean isWifi() {
            return code == WIFI.code;
        }
    }

    /**
     * 获取所属系统类型
     *
     * @return 所属系统类型名称
     */
    public static String romName() {
        // Detection runs getprop processes, so the result is cached for the life of the process.
        if (romNameCache == null)
            romNameCache = detectRomName();
        return romNameCache;
    }

    public static String romType() {
        // Harmony is checked first because a Huawei device would otherwise report EMUI from the
        // manufacturer match.
        if (isHarmonyOs()) {
            return ROM_HARMONY;
        }
        return romName();
    }

    public static boolean isMiui() {
        // romName never returns null, because detectRomName falls back to the upper-cased
        // manufacturer.
        return romName().equalsIgnoreCase(ROM_MIUI);
    }

    /**
     * These checks use romName, not romType, so a HarmonyOS device can still answer true here.
     */
    public static boolean isEmui() {
        return romName().equalsIgnoreCase(ROM_EMUI);
    }

    public static boolean isFlyme() {
        return romName().equalsIgnoreCase(ROM_FLYME);
    }

    public static boolean isOppo() {
        return romName().equalsIgnoreCase(ROM_OPPO);
    }

    public static boolean isVivo() {
        return romName().equalsIgnoreCase(ROM_VIVO);
    }

    public static boolean isSamsung() {
        return romName().equalsIgnoreCase(ROM_SAMSUNG);
    }

    public static boolean isHarmonyOs() {
        // Only a lookup that succeeds is cached. When the class is missing, false is returned and
        // the reflection is retried on the next call.
        if (null != harmonyOsFlag) {
            return harmonyOsFlag;
        }
        try {
            // Reflection keeps this class loadable on devices without the Huawei class. Any
            // failure, including a missing method, counts as not HarmonyOS.
            final Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is called as a static method. For a static call, reflection ignores the
            // receiver argument, here the Class object.
            final Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // String.valueOf turns a null brand into "null", which compares false.
            return harmonyOsFlag = ROM_HARMONY.equalsIgnoreCase(String.valueOf(osBrand));
        } catch (Throwable ignored) {
            return false;
        }

    }

    /**
     * 不可用的网络
     *
     * @return T/F
     */
    public static boolean noAvailableNetwork() {
        // Both UNKNOWN and DISCONNECTED count as no network, so a failed lookup reads as offline.
        return !networkType().available();
    }

    /**
     * 是否移动网络
     */
    public static boolean networkTypeIsMobile() {
        return networkType().isMobile();
    }

    /**
     * 上网类型
     *
     * @return 类型
     */
    public static NetworkType networkType() {
        // Needs AlContext to hold an application context. toString depends on this too.
        ConnectivityManager connectivityManager = (ConnectivityManager) AlContext.appContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network yields UNKNOWN. This method never returns DISCONNECTED.
        if (info == null || !info.isAvailable()) {
            return NetworkType.UNKNOWN;
        }
        // 判断wifi
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so it wins when Wi-Fi and mobile are both up. CONNECTING counts
        // the same as connected.
        if (wifiNetworkInfo != null) {
            NetworkInfo.State state = wifiNetworkInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return NetworkType.WIFI;
                }
            }
        }

        // Reached when Wi-Fi is absent or neither connected nor connecting. A missing mobile entry
        // also gives UNKNOWN, even when the active network is another kind such as Ethernet.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null == networkInfo || null == networkInfo.getState()) {
            return NetworkType.UNKNOWN;
        }
        // 检测网络
        NetworkInfo.State state = networkInfo.getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            // For mobile networks the subtype holds one of the TelephonyManager NETWORK_TYPE_*
            // constants matched below.
            int networkType = networkInfo.getSubtype();

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return NetworkType.MOBILE_2G;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkType.MOBILE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.MOBILE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.MOBILE_5G;
                default:
                    // Unlisted subtypes fall back by name. The three named standards map to 3G and
                    // anything else maps to 4G.
                    String subTypeName = networkInfo.getSubtypeName();
                    // An unlisted subtype named "WCDMA" therefore gives 3G, while an unlisted
                    // subtype with any other name gives 4G.
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                            || subTypeName.equalsIgnoreCase("WCDMA")
                            || subTypeName.equalsIgnoreCase("CDMA2000")) {
                        return NetworkType.MOBILE_3G;
                    } else {
                        return NetworkType.MOBILE_4G;
                    }
            }
        } else {
            // Mobile states such as DISCONNECTED or SUSPENDED all give UNKNOWN here.
            return NetworkType.UNKNOWN;
        }
    }

    /**
     * Returns the first line of output, or null if the command cannot run.
     */
    public static String getProp(String property) {
        Process p = null;
        try {
            // Each call starts a separate process.
            p = Runtime.getRuntime().exec("getprop " + property);
            try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024)) {
                // Only the first line of output is read. A blank line reads as "", and no output
                // at all gives null; detectRomName treats both as absent.
                return input.readLine();
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (p != null) {
                // Done in finally, so the process is ended whether the read returned or threw.
                p.destroy();
            }
        }
    }

    public static String detectRomName() {
        String rom = null;
        String[] romNames = {ROM_MIUI, ROM_EMUI, ROM_FLYME, ROM_OPPO, ROM_VIVO, ROM_SAMSUNG};
        String[] manufacturers = {"Xiaomi", "HUAWEI", "Meizu", "OPPO", "vivo", "samsung"};
        // 根据厂商
        for (int i = 0; i < 6; i++) {
            // The loop bound 6 matches both arrays, so adding a ROM means extending both arrays
            // and the bound together.
            if (manufacturers[i].equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                rom = romNames[i];
                break;
            }
        }
        String[] prop = {"ro.miui.ui.version.name", "ro.build.version.emui",
                "ro.build.version.opporom", "ro.vivo.os.version"};
        // Flyme and Samsung have no property here, so they can only come from the manufacturer or
        // the brand.
        String[] romProp = {ROM_MIUI, ROM_EMUI, ROM_OPPO, ROM_VIVO};
        // 尝试获取属性值
        for (int i = 0; i < 4; i++) {
            // Property matches run after the manufacturer match and override it. A device made by
            // one vendor but carrying ro.miui.ui.version.name reports MIUI, and the first property
            // that is set wins.
            String value = getProp(prop[i]);
            if (value != null && !value.isEmpty()) {
                rom = romProp[i];
                break;
            }
        }

        // Brand is checked only when nothing above matched.
        if (rom == null && ROM_SAMSUNG.equalsIgnoreCase(android.os.Build.BRAND)) {
            rom = ROM_SAMSUNG;
        }

        // The fallback is the raw manufacturer upper-cased with Locale.ROOT, so "Google" gives
        // "GOOGLE" whatever the device language. A Turkish locale would otherwise change the
        // letter i.
        if (rom == null)
            rom = android.os.Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        return rom;
    }

    /**
     * Prints the enum constant name, such as MOBILE_4G, rather than the short name field, because
     * string concatenation calls the enum's toString.
     */
    @Override
    public String toString() {
        // networkType() is queried live on every call.
        return "Device{" +
                "Platform='" + Platform + '\'' +
                ", Model='" + Model + '\'' +
                ", SystemVersion='" + SystemVersion + '\'' +
                ", SDK_INT=" + SDK_INT +
                ", SDK='" + SDK + '\'' +
                ", networkType='" + networkType() + '\'' +
                '}';
    }
}
