/*
 * Holds the data of one report as a flat bean: device, OS, battery, memory, disk, screen and
 * network readings, the user's title, tags and feedback fields, attachments and crash threads.
 * Each field marked @Expose and @SerializedName is written to and read from JSON by Gson under the
 * snake_case key given, which decouples the Java names from the wire format. The three local
 * attachment fields carry no @Expose, so a Gson instance that requires the annotation leaves them
 * out, while the exposed remote counterparts are sent. Callers fill the report through setters and
 * read it back through getters, and neither side copies anything, so lists and maps are shared by
 * reference with the caller.
 */
package com.syvinor.shake.internal.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syvinor.shake.internal.data.crash.CrashThread;
import com.syvinor.shake.report.ShakeFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mutable and unsynchronized, with no validation or derived values: every setter stores its
 * argument as given and every getter returns the field as stored.
 */
public class ShakeReport implements Serializable {

    @Expose
    @SerializedName("report_type")
    private String reportType;
    /**
     * Starts as an empty list, so getRemoteFiles is non-null until setRemoteFiles is given null.
     * Gson creates instances through the implicit no-argument constructor when one exists, so a
     * deserialized report whose JSON lacks "files" also keeps the empty list.
     */
    @Expose
    @SerializedName("files")
    private List<RemoteShakeFile> remoteFiles = new ArrayList<>();
    /**
     * Unlike remoteFiles and tags this has no initializer, so it stays null until set and readers
     * must handle null.
     */
    @Expose
    @SerializedName("permissions")
    private List<Permission> permissions;
    @Expose
    @SerializedName("device")
    private String device;
    @Expose
    @SerializedName("os_version")
    private String osVersion;
    @Expose
    @SerializedName("os")
    private String os;
    @Expose
    @SerializedName("platform")
    private String platform;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("locale")
    private String locale;
    @Expose
    @SerializedName("app_version")
    private String appVersion;
    @Expose
    @SerializedName("build_version")
    private String buildVersion;
    @Expose
    @SerializedName("current_view")
    private String currentView;
    /**
     * The key keeps its trailing underscore exactly as written; the map is null until set and is
     * written as a JSON object of string pairs.
     */
    @Expose
    @SerializedName("metadata_")
    private Map<String, String> metadata;
    /**
     * Primitive fields such as this default to 0, and Gson always writes primitives, so an unset
     * value appears in the JSON as 0 instead of being left out the way a null string is by
     * default.
     */
    @Expose
    @SerializedName("battery_status")
    private int batteryStatus;
    @Expose
    @SerializedName("battery_level")
    private float batteryLevel;
    /**
     * Written only through setIsPowerSaveModeEnabled and never read by a getter, so it leaves the
     * object only through serialization or toString.
     */
    @Expose
    @SerializedName("low_power_mode")
    private boolean isLowPowerModeEnabled;
    /**
     * Available memory is a long while the two used-memory fields are doubles, so comparing them
     * needs a conversion.
     */
    @Expose
    @SerializedName("available_memory")
    private long availableMemory;
    @Expose
    @SerializedName("used_memory")
    private double usedMemory;
    @Expose
    @SerializedName("used_application_memory")
    private double usedAppMemory;
    @Expose
    @SerializedName("available_disk_space")
    private long availableDiskSpace;
    @Expose
    @SerializedName("used_disk_space")
    private long usedDiskSpace;
    @Expose
    @SerializedName("device_orientation")
    private int orientation;
    @Expose
    @SerializedName("screen_density")
    private int density;
    /**
     * Width and height are strings, so they serialize as JSON strings, for example "1080" rather
     * than the number 1080.
     */
    @Expose
    @SerializedName("screen_width")
    private String screenWidth;
    @Expose
    @SerializedName("screen_height")
    private String screenHeight;
    @Expose
    @SerializedName("network_name")
    private String networkName;
    @Expose
    @SerializedName("network_type")
    private String networkType;
    @Expose
    @SerializedName("authentication")
    private int authentication;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Starts empty like remoteFiles, so getTags is non-null unless setTags is given null.
     */
    @Expose
    @SerializedName("tags")
    private List<String> tags = new ArrayList<>();
    /**
     * Exposed under screenshot_url, unlike localScreenshot, which holds the screenshot on the
     * device side and is not annotated.
     */
    @Expose
    @SerializedName("screenshot_url")
    private String remoteScreenshot;
    @Expose
    @SerializedName("feedback_type")
    private String feedbackType;
    @Expose
    @SerializedName("issue_reported_time")
    private String issueReportedTime;
    @Expose
    @SerializedName("tester_email")
    private String testerEmail;
    /**
     * The JSON key is sdk_version although the Java name differs; renaming the field leaves the
     * JSON unchanged, renaming the key does not.
     */
    @Expose
    @SerializedName("sdk_version")
    private String shakeAppVersion;
    @Expose
    @SerializedName("blackbox")
    private BlackBox blackBox;
    /**
     * No Log type is imported, so this resolves to the Log type in this package.
     */
    @Expose
    @SerializedName("log")
    private Log log;
    /**
     * Exposed under video_url; localVideo is its unannotated local counterpart.
     */
    @Expose
    @SerializedName("video_url")
    private String remoteVideo;
    @Expose
    @SerializedName("cluster_id")
    private String clusterId;
    private List<ShakeFile> localFiles = new ArrayList<>();
    private String localScreenshot;
    private String localVideo;
    /**
     * Null until set, so a report without crash data has no thread list rather than an empty one.
     */
    @Expose
    @SerializedName("threads")
    private List<CrashThread> threads;

    public String getReportType() {
        return reportType;
    }

    /**
     * Returns the live list, so adding to the result changes this report.
     */
    public List<RemoteShakeFile> getRemoteFiles() {
        return remoteFiles;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getDevice() {
        return device;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOs() {
        return os;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getLocale() {
        return locale;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getCurrentView() {
        return currentView;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public long getAvailableMemory() {
        return availableMemory;
    }

    public double getUsedMemory() {
        return usedMemory;
    }

    public double getUsedAppMemory() {
        return usedAppMemory;
    }

    public long getAvailableDiskSpace() {
        return availableDiskSpace;
    }

    public long getUsedDiskSpace() {
        return usedDiskSpace;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getDensity() {
        return density;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public int getAuthentication() {
        return authentication;
    }

    public String getTitle() {
        return title;
    }

    public String getRemoteScreenshot() {
        return remoteScreenshot;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public String getIssueReportedTime() {
        return issueReportedTime;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTesterEmail() {
        return testerEmail;
    }

    public String getShakeAppVersion() {
        return shakeAppVersion;
    }

    /**
     * Returns the live list; changes through it show up in this report.
     */
    public List<ShakeFile> getLocalFiles() {
        return localFiles;
    }

    public String getLocalScreenshot() {
        return localScreenshot;
    }

    public BlackBox getBlackBox() {
        return blackBox;
    }

    public Log getLog() {
        return log;
    }

    public String getRemoteVideo() {
        return remoteVideo;
    }

    public String getLocalVideo() {
        return localVideo;
    }

    /**
     * May return null; see the field.
     */
    public List<CrashThread> getThreads() {
        return threads;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * Stores the caller's list itself; passing null replaces the empty default and makes
     * getRemoteFiles return null.
     */
    public void setRemoteFiles(List<RemoteShakeFile> remoteFiles) {
        this.remoteFiles = remoteFiles;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTimezone(String localTimezone) {
        this.timezone = localTimezone;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Writes isLowPowerModeEnabled, which Gson serializes under low_power_mode.
     */
    public void setIsPowerSaveModeEnabled(boolean IsPowerSaveModeEnabled) {
        this.isLowPowerModeEnabled = IsPowerSaveModeEnabled;
    }

    public void setAvailableMemory(long availableMemory) {
        this.availableMemory = availableMemory;
    }

    public void setUsedMemory(double usedMemory) {
        this.usedMemory = usedMemory;
    }

    public void setUsedAppMemory(double usedAppMemory) {
        this.usedAppMemory = usedAppMemory;
    }

    public void setAvailableDiskSpace(long availableDiskSpace) {
        this.availableDiskSpace = availableDiskSpace;
    }

    public void setUsedDiskSpace(long usedDiskSpace) {
        this.usedDiskSpace = usedDiskSpace;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller also change this report.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setRemoteScreenshot(String remoteScreenshot) {
        this.remoteScreenshot = remoteScreenshot;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setIssueReportedTime(String issueReportedTime) {
        this.issueReportedTime = issueReportedTime;
    }

    public void setTesterEmail(String testerEmail) {
        this.testerEmail = testerEmail;
    }

    public void setShakeAppVersion(String shakeAppVersion) {
        this.shakeAppVersion = shakeAppVersion;
    }

    public void setBlackBox(BlackBox blackBox) {
        this.blackBox = blackBox;
    }

    public void setLog(Log log) {
        this.log = log;
    }

    public void setRemoteVideo(String remoteVideo) {
        this.remoteVideo = remoteVideo;
    }

    public void setLocalScreenshot(String localScreenshot) {
        this.localScreenshot = localScreenshot;
    }

    public void setLocalVideo(String localVideo) {
        this.localVideo = localVideo;
    }

    /**
     * Stores the caller's list itself; null replaces the empty default.
     */
    public void setLocalFiles(List<ShakeFile> files) {
        this.localFiles = files;
    }

    public void setThreads(List<CrashThread> threads) {
        this.threads = threads;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    @Override
    public String toString() {
        // Concatenates the fields into one string, printing null references as "null" and lists
        // and maps through their own toString.
        return "ShakeReport{" +
                "reportType='" + reportType + '\'' +
                ", remoteFiles=" + remoteFiles +
                ", permissions=" + permissions +
                ", device='" + device + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", os='" + os + '\'' +
                ", platform='" + platform + '\'' +
                ", timezone='" + timezone + '\'' +
                ", locale='" + locale + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", buildVersion='" + buildVersion + '\'' +
                ", currentView='" + currentView + '\'' +
                ", metadata=" + metadata +
                ", batteryStatus=" + batteryStatus +
                ", batteryLevel=" + batteryLevel +
                ", isLowPowerModeEnabled=" + isLowPowerModeEnabled +
                ", availableMemory=" + availableMemory +
                ", usedMemory=" + usedMemory +
                ", usedAppMemory=" + usedAppMemory +
                ", availableDiskSpace=" + availableDiskSpace +
                ", usedDiskSpace=" + usedDiskSpace +
                ", orientation=" + orientation +
                ", density=" + density +
                ", screenWidth='" + screenWidth + '\'' +
                ", screenHeight='" + screenHeight + '\'' +
                ", networkName='" + networkName + '\'' +
                ", networkType='" + networkType + '\'' +
                ", authentication=" + authentication +
                ", title='" + title + '\'' +
                ", remoteScreenshot='" + remoteScreenshot + '\'' +
                ", issueReportedTime='" + issueReportedTime + '\'' +
                ", testerEmail='" + testerEmail + '\'' +
                ", shakeAppVersion='" + shakeAppVersion + '\'' +
                ", blackBox=" + blackBox +
                ", log=" + log +
                ", remoteVideo='" + remoteVideo + '\'' +
                ", clusterId='" + clusterId + '\'' +
                ", localFiles=" + localFiles +
                ", localScreenshot='" + localScreenshot + '\'' +
                ", localVideo='" + localVideo + '\'' +
                '}';
    }
}
