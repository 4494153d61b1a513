/*
 * Reads facts about installed packages through the application's PackageManager: this app's
 * version name and code, the MD5 of its signing certificate, the VM name, and the app store's
 * version name cached for the process. Every method except runtime needs AlContext.init first.
 */
package com.mivaria.operate.support;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.mivaria.operate.support.security.Hex;

import java.security.MessageDigest;

/**
 * 应用信息
 */
public class App {

    /**
     * Null means not yet looked up. The empty string means the store was looked up and is absent.
     */
    private static String vendingAppVersionName;

    /**
     * The package's info, or null when it is not installed.
     */
    public static PackageInfo packageInfo(String packageName) {
        try {
            return AlContext.appContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String versionName() {
        // The running app's own package is installed, so packageInfo does not return null here.
        return packageInfo(AlContext.appContext().getPackageName()).versionName;
    }

    public static long versionCode() {
        return packageInfo(AlContext.appContext().getPackageName()).getLongVersionCode();
    }

    public static String runtime() {
        // Joins the two VM properties with a space. A missing property shows as "null" through
        // string concatenation.
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version");
    }

    /**
     * MD5 of this app's first signing certificate in lower-case hex, "" when it has none.
     */
    public static String certMd5() {
        try {
            final Signature[] signatures = AlContext.appContext().getPackageManager()
                    .getPackageInfo(AlContext.appContext().getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures;
            // No signature list, or an empty one, gives the same empty result as a failure.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed. The MD5 digest is 16 bytes, so the result is 32
            // hex characters.
            return String.valueOf(Hex.encodeHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())));
        } catch (Exception e) {
            // Any failure, including a missing digest algorithm, yields the same empty string as
            // an unsigned package.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The app store app's version name, looked up once; "" when it is not installed.
     */
    public static String vendingAppVersionNameCache() {
        // Because an absent store is cached as empty rather than null, the lookup runs once per
        // process whether or not the store is installed.
        if (vendingAppVersionName == null) {
            final PackageInfo info = packageInfo("com.android.vending");
            vendingAppVersionName = info == null ? "" : info.versionName;
        }
        return vendingAppVersionName;
    }
}
