/*
 * Fills the inspect screen from one ShakeReport once a view is attached: loadDetails reads each
 * report field, turns it into text through InspectBugStringSource, DensityFormatter and
 * TextFormatter, and pushes it into the view. The view is the brandingListener field inherited
 * from BrandingAwareComponent, so every method that touches it checks it for null first. The
 * remaining methods forward screen events: back press dismisses through the host callbacks, view
 * ready and detach hide the keyboard, and scrolling toggles the title shadow.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.data.Permission;
import com.syvinor.shake.internal.data.ShakeReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the inspect screen: fills the view with the report's device and app details.
 * The report's memory and disk figures are in MB.
 */
public class InspectPresenter extends BrandingAwareComponent<InspectView> {

    private final ShakeReport report;
    private final ShakeViewCallbacks host;
    private final InspectBugStringSource strings;
    private final DensityFormatter densityFormatter;
    private final TextFormatter textFormatter;

    public InspectPresenter(ShakeReport report, ShakeViewCallbacks host, InspectBugStringSource strings,
                           DensityFormatter densityFormatter, TextFormatter textFormatter) {
        this.report = report;
        this.host = host;
        this.strings = strings;
        this.densityFormatter = densityFormatter;
        this.textFormatter = textFormatter;
    }

    /**
     * The type strings compared here are the ones DeviceInfo.getNetworkType returns; a null or
     * empty name falls back to the unknown-SSID text, and any other type, such as "Other", is
     * shown verbatim.
     */
    private String getNetworkText() {
        String type = report.getNetworkType();
        String name = report.getNetworkName();
        boolean hasName = name != null && !name.isEmpty();
        if ("Wi-Fi".equals(type)) {
            return strings.wifiText(hasName ? name : strings.ssidUnknownText());
        } else if ("Cellular".equals(type)) {
            return strings.cellularText(hasName ? name : strings.ssidUnknownText());
        } else if (type == null || "No connection".equals(type)) {
            return strings.offlineText();
        }
        return type;
    }

    /**
     * Only granted permissions are listed; allGranted stays true when the report has no permission
     * list or an empty one, so the "all" text shows in that case.
     */
    private void showPermissions(InspectView view) {
        List<String> granted = new ArrayList<>();
        boolean allGranted = true;
        if (report.getPermissions() != null) {
            for (Permission permission : report.getPermissions()) {
                if (permission.isGranted()) {
                    granted.add(textFormatter.formatPermission(permission.getName()));
                } else {
                    allGranted = false;
                }
            }
        }
        view.setPermissions(granted);
        view.setGrantedPermissionsText(allGranted
                ? strings.allDangerousPermissionsText()
                : strings.otherDangerousPermissionsText());
    }

    public void loadDetails() {
        // Without an attached view or a report nothing is filled, so calling this before the view
        // attaches is a no-op and must be repeated later.
        if (brandingListener == null || report == null) {
            return;
        }
        InspectView view = brandingListener;

        view.setOsText(strings.osText(report.getOs(), report.getOsVersion()));
        view.setAppVersionText(strings.appVersionText(report.getAppVersion(), report.getBuildVersion()));
        view.setShakeVersionText(report.getShakeAppVersion());
        view.setNetworkText(getNetworkText());
        view.setCurrentViewText(report.getCurrentView());
        view.setLocaleText(report.getLocale());

        long availableMemory = report.getAvailableMemory();
        long usedMemory = (long) report.getUsedMemory();
        // Total memory is rebuilt as used plus available, e.g. used 2500.7 MB truncates to 2500,
        // plus 1500 available gives 4000 passed as an int.
        view.setAvailableMemoryText(strings.memoryUsageText(usedMemory, (int) (usedMemory + availableMemory), availableMemory));
        view.setMemoryUsedByAppText(strings.memoryUsedByAppText((int) report.getUsedAppMemory()));

        long usedDisk = report.getUsedDiskSpace();
        long totalDisk = usedDisk + report.getAvailableDiskSpace();
        // Integer percent with a zero guard: used 30000 MB of 120000 total gives 25, and 29.296875
        // and 117.1875 GB; an empty total shows 0 instead of dividing by zero.
        view.setAvailableStorageText(strings.usedStorageText(
                totalDisk > 0 ? usedDisk * 100 / totalDisk : 0, usedDisk / 1024.0, totalDisk / 1024.0));

        view.setResolutionText(strings.resolutionText(report.getScreenWidth(), report.getScreenHeight()));
        view.setDensityText(densityFormatter.format(report.getDensity()));

        Map<String, String> metadata = report.getMetadata();
        // A null or empty metadata map shows the not-enabled text rather than an empty block.
        view.setMetadataText(metadata == null || metadata.isEmpty()
                ? strings.metadataNotEnabledText()
                : textFormatter.formatMetadata(metadata));

        showPermissions(view);
    }

    public void onBackPressed() {
        if (host != null) {
            host.onDismiss();
        }
    }

    public void onViewReady() {
        if (brandingListener != null) {
            brandingListener.setKeyboardVisible(false);
        }
    }

    public void onViewDetached() {
        if (brandingListener != null) {
            brandingListener.setKeyboardVisible(false);
        }
    }

    /**
     * The title gets a shadow while the content is scrolled away from the top.
     */
    public void onScrollChanged(boolean scrolled) {
        if (brandingListener == null) {
            return;
        }
        if (scrolled) {
            brandingListener.addTitleShadow();
        } else {
            brandingListener.removeTitleShadow();
        }
        // The subtitle is refreshed on every scroll change, whichever way the shadow went.
        brandingListener.updateSubtitle();
    }
}
