/*
 * Assembles a ShakeReport from device info, ShakeInfo, custom metadata, attached files, threads
 * and a cluster id, through chained with-methods followed by build. Most with-methods only store a
 * value that build copies in, but withReportData writes the selected files into the report at
 * once. The file collector comes from ServiceRegistry when the builder is created, so it must be
 * registered by then.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.ShakeInfo;
import com.syvinor.shake.internal.data.ShakeReport;
import com.syvinor.shake.internal.data.crash.CrashThread;
import com.syvinor.shake.internal.data.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.DateFormatter;
import com.syvinor.shake.report.ReportType;
import com.syvinor.shake.report.ShakeReportData;

import java.util.ArrayList;
import java.util.List;

public class ShakeReportBuilder {

    private ShakeInfo shakeInfo;
    private DeviceInfo deviceInfo;
    /**
     * One report per builder. build fills and returns this same instance, so a second build
     * overwrites the object handed out earlier.
     */
    private final ShakeReport report = new ShakeReport();
    /**
     * Defaults to MANUAL, whose value AppSessionManager.sendReport routes to the issue endpoint
     * rather than the crash endpoint.
     */
    private ReportType reportType = ReportType.MANUAL;
    private final AttachmentSelector fileCollector = ServiceRegistry.getFileCollector();
    private String clusterId;
    private List<CrashThread> threads;

    /**
     * withDeviceInfo and withShakeInfo must be called first, because both values are dereferenced
     * here. The reported time is taken when build runs, not when the builder was created.
     */
    public ShakeReport build() {
        report.setReportType(reportType.getValue());

        // device info
        report.setDevice(deviceInfo.getDevice());
        report.setOs(deviceInfo.getOS());
        report.setOsVersion(deviceInfo.getOSVersion());
        report.setBuildVersion(deviceInfo.getBuildVersion());
        report.setLocale(deviceInfo.getLocale());
        report.setTimezone(deviceInfo.getTimeZone());
        report.setAppVersion(deviceInfo.getAppVersion());
        report.setBatteryLevel(deviceInfo.getBatteryLevel());
        report.setBatteryStatus(deviceInfo.getBatteryStatus());
        report.setAvailableMemory(deviceInfo.getAvailableMemory());
        report.setUsedMemory(deviceInfo.getUsedMemory());
        report.setUsedAppMemory(deviceInfo.getAppUsedMemory());
        report.setUsedDiskSpace(deviceInfo.getUsedDiskSpace());
        report.setAvailableDiskSpace(deviceInfo.getAvailableDiskSpace());
        report.setOrientation(deviceInfo.getOrientation());
        report.setDensity(deviceInfo.getDensity());
        report.setScreenWidth(deviceInfo.getScreenWidth());
        report.setScreenHeight(deviceInfo.getScreenHeight());
        report.setNetworkName(deviceInfo.getSSID());
        report.setNetworkType(deviceInfo.getNetworkType());
        report.setAuthentication(deviceInfo.getAuthentication());
        report.setPermissions(deviceInfo.getPermissions());
        report.setIsPowerSaveModeEnabled(deviceInfo.isPowerSaveModeEnabled());

        // shake info
        report.setIssueReportedTime(DateFormatter.format(System.currentTimeMillis()));
        report.setShakeAppVersion(shakeInfo.getVersionName());
        report.setPlatform(shakeInfo.getPlatform());

        // add metadata
        report.setMetadata(BugMarkHost.getCustomData());

        // add tags
        report.setTags(new ArrayList<>());

        // Tags are always a fresh empty list. Threads and cluster id are passed on as set, or as
        // null if their with-methods were never called.
        report.setThreads(threads);

        report.setClusterId(clusterId);

        return report;
    }

    public ShakeReportBuilder withShakeInfo(ShakeInfo shakeInfo) {
        this.shakeInfo = shakeInfo;
        return this;
    }

    public ShakeReportBuilder withDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public ShakeReportBuilder withReportType(ReportType reportType) {
        this.reportType = reportType;
        return this;
    }

    public ShakeReportBuilder withReportData(ShakeReportData reportData) {
        // A null data object or a null attachment list leaves local files unset; otherwise the
        // collector chooses which files to attach.
        if (reportData != null && reportData.attachedFiles() != null) {
            report.setLocalFiles(fileCollector.selectFiles(reportData.attachedFiles()));
        }

        return this;
    }

    public ShakeReportBuilder withClusterId(String clusterId) {
        this.clusterId = clusterId;
        return this;
    }

    public ShakeReportBuilder withThreads(List<CrashThread> threads) {
        this.threads = threads;
        return this;
    }

}
