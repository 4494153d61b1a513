/*
 * Collects device, app and account details and serialises them as one JSON object, which
 * buildParams and buildParamsWithUid place under the "device" key of a request parameter map. The
 * constructor only captures static device values and creates the sub-providers; init() must run
 * afterwards to load vending and channel ids and the game version, which stay "" and 0 until then.
 * buildDeviceInfo leaves its JSON object open so buildDeviceInfoWithUid can append UID last and
 * close it. The hardware section is added only on the first report or when a refresh is requested.
 */
package com.mivaria.operate.provider;

import android.text.TextUtils;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.anti.AntiPresenter;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.dll.DLLImplApk;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.App;
import com.mivaria.operate.support.ChainedMap;
import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.data.TimedDataSync;
import com.mivaria.operate.support.persist.SdkPreference;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 设备信息提供者，所有设备相关的均由这个类给出
 *
 */
class DeviceProvider {
    public final LocalUdidProvider localUdidProvider;
    public final String deviceModel;
    public final String deviceSystemVersion;
    public final VendingIdsProvider vendingIdsProvider;
    public final NetworkType networkType;
    public final ChannelIdProvider channelIdProvider;
    /**
     * Filled by init() from the app's version name and code; until then every payload reports ""
     * and 0.
     */
    public String gameVersion;
    public long gameVersionCode;
    /**
     * Null until the first getScreenResolution call and never cleared, so later screen size
     * changes are not reported.
     */
    public String screenResolutionCache;

    public DeviceProvider() {
        this.deviceModel = Device.Model;
        this.deviceSystemVersion = Device.SystemVersion;
        this.gameVersion = "";
        this.gameVersionCode = 0L;
        this.networkType = new NetworkType();                // 网络类型，需要动态检测，做了60秒数据同步
        this.channelIdProvider = new ChannelIdProvider();    // 渠道提供者
        this.vendingIdsProvider = new VendingIdsProvider();  // 应用商店app id提供者
        this.localUdidProvider = new LocalUdidProvider();    // 设备id提供者
    }

    public String getChannelId() {
        return channelIdProvider.getChannelId();
    }

    public void setVendingIds(String json) {
        vendingIdsProvider.setIds(json);
    }

    public Map<String, String> getVendingIds() {
        return vendingIdsProvider.getIds();
    }

    public String getVendingIdsJson() {
        return vendingIdsProvider.getIdsJson();
    }

    public String getUdid() {
        return localUdidProvider.getUdid();
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void init() {
        vendingIdsProvider.init();
        channelIdProvider.init();
        this.gameVersion = App.versionName();
        this.gameVersionCode = App.versionCode();
        // Logging the payload runs the whole builder, so init needs OperateProvider's user
        // provider to be ready.
        AlLog.v("DeviceProvider had init: %s", getUidJson());
    }

    public ChainedMap<String, String> buildParams() {
        return wrapInDevice(getUidJson());
    }

    public String getUidJson() {
        LoginEntity entity = OperateProvider.getInstance().getUserProvider().getLoginEntity();
        // With no login entity the UID field is sent as an empty string rather than left out.
        return buildDeviceInfoWithUid(entity != null ? entity.getUid() : "");
    }

    public ChainedMap<String, String> buildParamsWithUid(String uid) {
        return wrapInDevice(buildDeviceInfoWithUid(uid));
    }

    public final ChainedMap<String, String> wrapInDevice(String json) {
        // The result holds a single entry, the JSON text under "device".
        ChainedMap<String, String> params = new ChainedMap<>();
        params.put("device", json);
        return params;
    }

    public final String buildDeviceInfoWithUid(String uid) {
        try {
            // The stringer comes back still open; UID is appended as the last key and endObject
            // closes it.
            return buildDeviceInfo()
                    .key("UID")
                    .value(uid)
                    .endObject()
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers always get a JSON object string, so a build failure degrades to "{}" instead
            // of throwing.
            return "{}";
        }
    }

    /**
     * Returns an unclosed object; every caller must add its own closing key and call endObject, as
     * buildDeviceInfoWithUid does.
     */
    public final JSONStringer buildDeviceInfo() throws JSONException {
        OperateProvider sdk = OperateProvider.getInstance();
        TheeOptions options = TheeOperate.getOptions();
        JSONStringer json = new JSONStringer();
        AntiPresenter antiPresenter = OperateProvider.getInstance().getAntiPresenter();

        // Stays empty in builtin mode, so the field is present but blank.
        String dllVersionCode = "";
        if (!DLLImplApk.singleton().isBuiltinMode()) {
            dllVersionCode = String.valueOf(DLLImplApk.singleton().getVersionCode());
        }

        // When options are null, GAME_KEY and DEBUG are "", and when the anti presenter is null,
        // IS_REAL_NAME is false and both status fields are -1.
        json.object()
                .key("DEVICE_IDENTIFIER").value(localUdidProvider.getUdid())
                .key("PLATFORM_TYPE").value(Device.Platform)
                .key("SDK_VERSION").value(OperateProvider.getSdkVersion())
                .key("GAME_KEY").value(options == null ? "" : options.getGameId())
                .key("GAME_VERSION").value(gameVersion)
                .key("GAME_VERSION_CODE").value(gameVersionCode)
                .key("DLL_VERSION_CODE").value(dllVersionCode)
                .key("BID").value(AlContext.appContext().getPackageName())
                .key("RUNTIME").value(App.runtime())
                .key("CERT_MD5").value(App.certMd5())
                .key("CANAL_IDENTIFIER").value(channelIdProvider.getChannelId())
                .key("DEBUG").value(options == null ? "" : String.valueOf(options.isDebugEnabled()))
                .key("ACCOUNT").value(sdk.getUserProvider().getAccountInfo().getAccount())
                .key("IS_REAL_NAME").value(antiPresenter != null && antiPresenter.isRealName())
                .key("ID_CARD_STATUS").value(antiPresenter == null ? -1L : antiPresenter.getIdCardStatus())
                .key("VERIFY_STATUS").value(antiPresenter != null ? antiPresenter.getVerifyStatus() : -1L)
                .key("LOGIN_TYPE").value(SdkPreference.get("KEY_LOGIN_SOURCE", ""));


        // 附加信息，键名转为大写
        for (Map.Entry<String, String> entry : OperateProvider.getInstance().getDeviceExtras().entrySet()) {
            // Extra keys are upper-cased to match the built-in field names, so an extra "channel"
            // is sent as "CHANNEL".
            json.key(entry.getKey().toUpperCase()).value(entry.getValue());
        }

        UserProvider userProvider = OperateProvider.getInstance().getUserProvider();
        String serialNumber = userProvider != null ? userProvider.getServerSerial() : "";
        // SERVER_SERIAL is omitted entirely when blank or when there is no user provider.
        if (!TextUtils.isEmpty(serialNumber)) json.key("SERVER_SERIAL").value(serialNumber);

        // 仅在需要时填充其余设备信息
        if (OperateProvider.getInstance().isDeviceInfoReported()
                && !OperateProvider.getInstance().shouldRefreshDeviceInfo()) {
            // Once device info has been reported and no refresh is pending, the payload stops here
            // and leaves out the hardware and network fields.
            return json;
        }

        json.key("SCREEN_RESOLUTION").value(getScreenResolution())
                .key("DEVICE_MODEL").value(deviceModel)
                .key("DEVICE_MODEL_VERSION").value(deviceSystemVersion)
                .key("SYSTEM_VERSION").value(Device.SystemVersion)
                .key("ROM_TYPE").value(Device.romType())
                .key("VENDING_VERSION").value(App.vendingAppVersionNameCache())
                .key("NETWORK_TYPE").value(networkType.get());
        return json;
    }

    public final String getScreenResolution() {
        if (screenResolutionCache == null) {
            // Width then height joined by "*", for example 1080 and 2340 give "1080*2340".
            screenResolutionCache = Res.screenWidth() + "*" + Res.screenHeight();
        }
        return screenResolutionCache;
    }

    public static class NetworkType extends TimedDataSync<String> {
        public NetworkType() {
            // The sync interval is given in milliseconds, 60 * 1000 = 60000.
            super(60 * 1000L);
        }

        @Override
        public String loadData() {
            // Sends the name of the detected network type rather than the enum itself.
            return Device.networkType().name;
        }
    }
}
