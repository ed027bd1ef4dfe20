/*
 * Supplies the wording of the inspect screen: each method takes raw values that InspectPresenter
 * reads from the report and returns one ready-to-show string, so the presenter never builds
 * user-visible text itself.
 */
package com.syvinor.shake.internal;

/**
 * Texts of the inspect screen.
 */
public interface InspectBugStringSource {
    String osText(String versionName, String buildVersion);

    String metadataNotEnabledText();

    /**
     * Gets the used share as a whole percent, then used and total disk in GB, as InspectPresenter
     * computes them from MB figures.
     */
    String usedStorageText(long value, double diskSpace, double diskSpaceCap);

    String memoryUsedByAppText(int memoryUsed);

    String memoryUsageText(long memoryUsed, int totalMemory, long availableMemory);

    String appVersionText(String versionName, String buildVersion);

    String resolutionText(String screenWidth, String screenHeight);

    String offlineText();

    String wifiText(String name);

    String ssidUnknownText();

    String cellularText(String cellularProviderName);

    String allDangerousPermissionsText();

    String otherDangerousPermissionsText();
}
