/*
 * Returns a per-install device id. The first call makes a random UUID and saves it in
 * SdkPreference; later calls, even from new instances, read the saved value back.
 */
package com.mivaria.operate.provider;

import android.text.TextUtils;

import com.mivaria.operate.support.persist.SdkPreference;

import java.util.UUID;

/**
 * 本地设备 id：首次使用时生成并保存
 */
class LocalUdidProvider {

    private static final String KEY_LOCAL_UDID = "KEY_LOCAL_UDID";

    public String getUdid() {
        String udid = SdkPreference.get(KEY_LOCAL_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            SdkPreference.put(KEY_LOCAL_UDID, udid);
        }
        return udid;
    }
}
