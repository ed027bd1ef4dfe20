/*
 * Records rolling usage samples: start posts a Runnable on the main looper that samples and
 * reposts itself every INTERVAL_MS, and onRecordingChanged starts or cancels that loop as the
 * black box setting changes. Each sample appends one entry to six lists, each trimmed to
 * MAX_SAMPLES, and getBlackBox copies them out. sample and getBlackBox are synchronized on this
 * object, so a snapshot never sees a sample half appended.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.syvinor.shake.internal.data.AppMemoryUsage;
import com.syvinor.shake.internal.data.BatteryUsage;
import com.syvinor.shake.internal.data.BlackBox;
import com.syvinor.shake.internal.data.DiskUsage;
import com.syvinor.shake.internal.data.MemoryUsage;
import com.syvinor.shake.internal.data.NetworkUsage;
import com.syvinor.shake.internal.data.Orientation;
import com.syvinor.shake.internal.data.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The black box: samples memory, battery, disk, network and orientation every two seconds while
 * the black box is on, keeping the last 60 samples of each.
 */
public class UsageRecorder {

    /**
     * With 60 samples every 2000 ms the lists hold about the last two minutes.
     */
    private static final long INTERVAL_MS = 2000;
    private static final int MAX_SAMPLES = 60;

    private final FeatureFlags settings;
    private final DeviceInfo deviceInfo;
    /**
     * Bound to the main looper, so sampling runs on the main thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MemoryUsage> memoryUsages = new ArrayList<>();
    private final List<AppMemoryUsage> appMemoryUsages = new ArrayList<>();
    private final List<DiskUsage> diskUsages = new ArrayList<>();
    private final List<BatteryUsage> batteryUsages = new ArrayList<>();
    private final List<NetworkUsage> networkUsages = new ArrayList<>();
    private final List<Orientation> orientations = new ArrayList<>();
    /**
     * Guards against posting the sampler twice, which would double the sampling rate.
     */
    private boolean running;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            sample();
            // The sampler reposts itself, so the loop only ends through removeCallbacks in
            // onRecordingChanged.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public UsageRecorder(Application application, FeatureFlags settings) {
        this.settings = settings;
        this.deviceInfo = new DeviceInfo(application);
    }

    /**
     * Drops the oldest entry once the cap is passed: the 61st sample removes index 0 and the list
     * stays at 60.
     */
    private static <T> void add(List<T> list, T item) {
        list.add(item);
        if (list.size() > MAX_SAMPLES) {
            list.remove(0);
        }
    }

    private synchronized void sample() {
        // One timestamp is shared by all six entries so samples of the same tick line up.
        String time = DateFormatter.now();
        add(memoryUsages, new MemoryUsage(deviceInfo.getUsedMemory(), time));
        add(appMemoryUsages, new AppMemoryUsage(deviceInfo.getAppUsedMemory(), time));
        add(diskUsages, new DiskUsage(deviceInfo.getUsedDiskSpace(), time));
        add(batteryUsages, new BatteryUsage(deviceInfo.getBatteryStatus(), deviceInfo.getBatteryLevel(), time));
        add(networkUsages, new NetworkUsage(deviceInfo.getNetworkType(), deviceInfo.getSSID(), time));
        add(orientations, new Orientation(deviceInfo.getOrientation(), time));
    }

    /**
     * Starts sampling when the black box is on; a second call changes nothing.
     */
    public void start() {
        if (!running && settings.isBlackBoxEnabled()) {
            running = true;
            handler.post(sampler);
        }
    }

    public void onRecordingChanged() {
        if (settings.isBlackBoxEnabled()) {
            start();
        } else {
            // Cleared so a later start can post the sampler again; removeCallbacks cancels a
            // pending run.
            running = false;
            handler.removeCallbacks(sampler);
        }
    }

    public synchronized BlackBox getBlackBox() {
        // Copies each list so the caller's snapshot does not change as later samples arrive.
        return new BlackBox(new ArrayList<>(memoryUsages), new ArrayList<>(appMemoryUsages),
                new ArrayList<>(diskUsages), new ArrayList<>(batteryUsages), new ArrayList<>(networkUsages),
                new ArrayList<>(orientations));
    }
}
