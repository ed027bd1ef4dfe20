/*
 * Supplies the localized texts of the inspect screen by reading string resources through a
 * Context. Each resource's placeholders are filled from the method arguments in the order they are
 * passed.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.R;

public class InspectBugStrings implements InspectBugStringSource {

    /**
     * Used for every lookup, so the texts follow this Context's configuration and locale.
     */
    private final Context context;

    public InspectBugStrings(Context context) {
        this.context = context;
    }

    @Override
    public String osText(String versionName, String buildVersion) {
        // Arguments go to Context.getString as format arguments, so the resource needs matching
        // placeholders in this order: version name, then build version.
        return context.getString(R.string.shake_sdk_inspect_bug_os_placeholder, versionName, buildVersion);
    }

    @Override
    public String metadataNotEnabledText() {
        return context.getString(R.string.shake_sdk_inspect_bug_metadata_not_enabled);
    }

    @Override
    public String usedStorageText(long value, double diskSpace, double diskSpaceCap) {
        // Passes a long and then two doubles, so the resource needs one integer placeholder
        // followed by two floating-point ones. A mismatch, such as %d for a double, makes
        // formatting throw.
        return context.getString(
                R.string.shake_sdk_inspect_bug_used_storage_placeholder, value, diskSpace, diskSpaceCap
        );
    }

    @Override
    public String memoryUsedByAppText(int memoryUsed) {
        return context.getString(R.string.shake_sdk_inspect_bug_memory_used_by_app_placeholder, memoryUsed);
    }

    @Override
    public String memoryUsageText(long memoryUsed, int totalMemory, long availableMemory) {
        // The arguments are long, int and long in that order, and each placeholder must accept an
        // integer value.
        return context.getString(
                R.string.shake_sdk_inspect_bug_memory_usage_placeholder, memoryUsed, totalMemory, availableMemory
        );
    }

    @Override
    public String appVersionText(String versionName, String buildVersion) {
        return context.getString(R.string.shake_sdk_inspect_bug_app_version_placeholder, versionName, buildVersion);
    }

    @Override
    public String resolutionText(String screenWidth, String screenHeight) {
        // Width and height already arrive as strings, so the resource formats them as text.
        return context.getString(
                R.string.shake_sdk_inspect_bug_resolution_placeholder, screenWidth, screenHeight
        );
    }

    @Override
    public String offlineText() {
        return context.getString(R.string.shake_sdk_inspect_bug_offline_placeholder);
    }

    @Override
    public String wifiText(String name) {
        return context.getString(R.string.shake_sdk_inspect_bug_wifi_placeholder, name);
    }

    @Override
    public String ssidUnknownText() {
        return context.getString(R.string.shake_sdk_inspect_bug_ssid_unknown);
    }

    @Override
    public String cellularText(String cellularProviderName) {
        return context.getString(
                R.string.shake_sdk_inspect_bug_cellular_placeholder, cellularProviderName
        );
    }

    @Override
    public String allDangerousPermissionsText() {
        return context.getString(R.string.shake_sdk_inspect_bug_all_dangerous_permissions_description);
    }

    @Override
    public String otherDangerousPermissionsText() {
        return context.getString(R.string.shake_sdk_inspect_bug_other_dangerous_permissions_description);
    }

}
