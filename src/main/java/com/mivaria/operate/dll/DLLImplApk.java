/*
 * Tracks whether the SDK runs from its built-in code or from a module APK. load() reads the
 * archive's package info and, on success, records its version code and leaves built-in mode. The
 * singleton's state only moves one way, since nothing here switches back to built-in mode.
 */
package com.mivaria.operate.dll;

import android.content.pm.PackageInfo;

import com.mivaria.operate.support.AlContext;

/**
 * 运行 SDK 的模块：内置，或之后加载的 APK 模块
 */
public class DLLImplApk {

    private static final DLLImplApk SINGLETON = new DLLImplApk();

    private boolean builtinMode = true;
    /**
     * Zero until a module loads successfully.
     */
    private long versionCode;

    public static DLLImplApk singleton() {
        return SINGLETON;
    }

    public boolean isBuiltinMode() {
        return builtinMode;
    }

    public long getVersionCode() {
        return versionCode;
    }

    /**
     * Loads a module APK. An unreadable file returns false and changes nothing.
     */
    public boolean load(String apkPath) {
        final PackageInfo info = AlContext.appContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return false;
        }
        versionCode = info.getLongVersionCode();
        builtinMode = false;
        return true;
    }
}
