/*
 * Process-wide holder of SDK state: the device provider, the current user, the real-name state,
 * extra device fields and two flags about device info reporting. TheeOperate.init calls init,
 * which starts the device provider. The other members are plain fields that callers read and write
 * with no locking.
 */
package com.mivaria.operate.provider;

import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.anti.AntiPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 的唯一实例，持有各个提供者
 */
public class OperateProvider {

    private static final OperateProvider INSTANCE = new OperateProvider();

    /**
     * Package-private so classes in this package reach it directly. It is created with the
     * singleton, so it outlives any single init call.
     */
    final DeviceProvider deviceProvider = new DeviceProvider();
    private final UserProvider userProvider = new UserProvider();
    /**
     * A plain HashMap, so edits from several threads need outside locking.
     */
    private final Map<String, String> deviceExtras = new HashMap<>();
    /**
     * Null until setAntiPresenter is called. The tests expect the device JSON to show false and -1
     * for its fields while it is null.
     */
    private AntiPresenter antiPresenter;
    /**
     * The tests expect the device JSON to leave out its hardware fields once this is true, unless
     * refreshDeviceInfo is also true.
     */
    private boolean deviceInfoReported;
    private boolean refreshDeviceInfo;

    public static OperateProvider getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        // Fixed version string, which the tests expect as SDK_VERSION in the device JSON.
        return "2.9.0";
    }

    /**
     * Called by TheeOperate.init, once AlContext holds the context.
     */
    public void init() {
        deviceProvider.init();
    }

    public UserProvider getUserProvider() {
        return userProvider;
    }

    public AntiPresenter getAntiPresenter() {
        return antiPresenter;
    }

    public void setAntiPresenter(AntiPresenter antiPresenter) {
        this.antiPresenter = antiPresenter;
    }

    /**
     * The live map of extras sent with the device info.
     */
    public Map<String, String> getDeviceExtras() {
        return deviceExtras;
    }

    public boolean isDeviceInfoReported() {
        return deviceInfoReported;
    }

    public void setDeviceInfoReported(boolean deviceInfoReported) {
        this.deviceInfoReported = deviceInfoReported;
    }

    public boolean shouldRefreshDeviceInfo() {
        return refreshDeviceInfo;
    }

    public void setRefreshDeviceInfo(boolean refreshDeviceInfo) {
        this.refreshDeviceInfo = refreshDeviceInfo;
    }
}
