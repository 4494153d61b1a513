/*
 * Classifies the device's SIM operator. value() reads the MCC+MNC code from the telephony service,
 * mnType() maps known codes to one of three carriers or UNKNOWN, and current() chains the two.
 * MajorTypes maps lower-case carrier keys to the words reported for those carriers.
 */
package com.mivaria.operate.account.onekey.main;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.ChainedMap;

/**
 * SIM 卡运营商
 */
public enum MNC {
    CMCC, CUCC, CTCC, UNKNOWN;

    /**
     * A public mutable map, filled once in the static block. Its opt() can return a fallback for
     * keys outside the three listed.
     */
    public static final ChainedMap<String, String> MajorTypes = new ChainedMap<>();

    static {
        MajorTypes.put("cmcc", "mobile");
        MajorTypes.put("cucc", "unicom");
        MajorTypes.put("ctcc", "telecom");
    }

    /**
     * The SIM operator code (MCC+MNC, such as "46001"), "" when there is none.
     */
    public static String value() {
        // Needs AlContext.init to have run first, since appContext() is null before it and this
        // call would then throw.
        final TelephonyManager manager = (TelephonyManager) AlContext.appContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        final String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static MNC mnType(String mnc) {
        // A null argument would throw from the string switch, but value() never passes null. An
        // empty or unlisted code such as "46010" falls to default and gives UNKNOWN.
        switch (mnc) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return CMCC;
            case "46001":
            case "46006":
            case "46009":
                return CUCC;
            case "46003":
            case "46005":
            case "46011":
                return CTCC;
            default:
                return UNKNOWN;
        }
    }

    public static MNC current() {
        return mnType(value());
    }
}
