/*
 * Reads the CHANNEL_ID entry from the application's manifest meta-data each time init runs and
 * caches it as a string. getChannelId returns the cached value and stays empty until init has run.
 */
package com.mivaria.operate.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mivaria.operate.support.AlContext;

/**
 * 渠道 id，取自应用清单的 meta-data CHANNEL_ID
 */
class ChannelIdProvider {

    private String channelId = "";

    public void init() {
        try {
            final Context context = AlContext.appContext();
            final Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            final Object value = metaData == null ? null : metaData.get("CHANNEL_ID");
            // String.valueOf keeps non-string meta-data as text, so an integer 12 becomes "12". A
            // missing key resets the id to empty.
            channelId = value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves the previous id in place.
            e.printStackTrace();
        }
    }

    public String getChannelId() {
        return channelId;
    }
}
