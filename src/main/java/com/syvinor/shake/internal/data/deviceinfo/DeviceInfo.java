/*
 * Reads device, app, memory, disk, battery, network and permission facts straight from Android
 * services on each getter call; nothing is cached, so two calls can disagree. Private helpers wrap
 * package info, memory info, data-partition stats, the sticky battery intent and display metrics.
 * Sizes are divided by MB, with long results truncating and double results keeping the fraction.
 */
package com.syvinor.shake.internal.data.deviceinfo;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.syvinor.shake.internal.data.Permission;
import com.syvinor.shake.internal.utils.HeadersUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the device's current state on each call. Memory and disk figures are in MB.
 */
public class DeviceInfo {

    /**
     * 1,048,576 bytes; e.g. 3,221,225,472 bytes divide to 3072 MB.
     */
    private static final long MB = 1024 * 1024;

    private final Context context;

    public DeviceInfo(Context context) {
        // Keeps the application context so an activity passed in is not held; falls back to the
        // given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Any failure yields null, which the callers turn into an empty string or an empty list.
     */
    private PackageInfo packageInfo(int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private StatFs dataStat() {
        // Stats of the data partition, where app data lives.
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    private Intent batteryIntent() {
        // A null receiver returns the last sticky battery broadcast without registering anything,
        // so nothing has to be unregistered.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOS() {
        return "Android";
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo(0);
        return info != null ? info.versionName : "";
    }

    public String getBuildVersion() {
        PackageInfo info = packageInfo(0);
        // The version code as a decimal string, or "" when package info is unavailable.
        return info != null ? String.valueOf(info.getLongVersionCode()) : "";
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getScreenWidth() {
        return String.valueOf(metrics().widthPixels);
    }

    public String getScreenHeight() {
        return String.valueOf(metrics().heightPixels);
    }

    public int getDensity() {
        return metrics().densityDpi;
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Wi-Fi name, or "" when unknown (no Wi-Fi or no location permission).
     */
    @SuppressWarnings("deprecation")
    public String getSSID() {
        try {
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // The platform reports a known SSID wrapped in quotes; they are stripped so the bare
            // name is returned.
            return info != null && info.getSSID() != null ? info.getSSID().replace("\"", "") : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getNetworkType() {
        // Maps HeadersUtils codes to the type strings InspectPresenter compares; any code other
        // than 1, 2 or 3 reads as "No connection".
        switch (HeadersUtils.getConnectionType(context)) {
            case 1:
                return "Wi-Fi";
            case 2:
                return "Cellular";
            case 3:
                return "Other";
            default:
                return "No connection";
        }
    }

    public int getBatteryStatus() {
        Intent intent = batteryIntent();
        return intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                : BatteryManager.BATTERY_STATUS_UNKNOWN;
    }

    /**
     * Percent, or -1 when unknown.
     */
    public float getBatteryLevel() {
        Intent intent = batteryIntent();
        int level = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        // e.g. level 45 on scale 50 gives 90.0; a missing intent, a negative level or a scale of
        // zero or less gives -1 instead of a bad division.
        return level < 0 || scale <= 0 ? -1 : level * 100f / scale;
    }

    public boolean isPowerSaveModeEnabled() {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
    }

    /**
     * 1 when the device has a secure lock screen, otherwise 0.
     */
    public int getAuthentication() {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as not secure.
        return keyguard != null && keyguard.isDeviceSecure() ? 1 : 0;
    }

    public long getAvailableMemory() {
        // Long division truncates: 3.9 GB of free bytes reads as 3993 MB, not 3993.6.
        return memoryInfo().availMem / MB;
    }

    public double getUsedMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // Used is total minus available, keeping the fraction: 6,442,450,944 total and
        // 3,221,225,472 available give 3072.0.
        return (info.totalMem - info.availMem) / (double) MB;
    }

    public double getAppUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Java heap in use by this process, allocated heap minus its free part, so native
        // allocations are not counted.
        return (runtime.totalMemory() - runtime.freeMemory()) / (double) MB;
    }

    public long getAvailableDiskSpace() {
        return dataStat().getAvailableBytes() / MB;
    }

    public long getUsedDiskSpace() {
        StatFs stat = dataStat();
        // Used space is total minus available bytes, truncated to whole MB.
        return (stat.getTotalBytes() - stat.getAvailableBytes()) / MB;
    }

    /**
     * The permissions the app's manifest requests, each with its current grant state.
     */
    public List<Permission> getPermissions() {
        List<Permission> permissions = new ArrayList<>();
        PackageInfo info = packageInfo(PackageManager.GET_PERMISSIONS);
        if (info != null && info.requestedPermissions != null) {
            for (String name : info.requestedPermissions) {
                // Each manifest-requested permission is checked at call time, so the grant state
                // reflects the moment the report is built.
                permissions.add(new Permission(name,
                        context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED));
            }
        }
        return permissions;
    }
}
