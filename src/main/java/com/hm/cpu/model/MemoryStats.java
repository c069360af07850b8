/*
 * Combines the stored running-app list with live memory figures that are read from
 * MemoryUsageReader on every call.
 */
package com.hm.cpu.model;

import com.hm.cpu.util.MemoryUsageReader;
import com.hm.util.SizeFormatter;

import java.util.List;

/**
 * The memory screen's figures: the running apps of the last memory refresh (null before one),
 * and the device's used and total memory, read when asked.
 */
public class MemoryStats {
    private static final long MB = 1024L * 1024L;

    private List<RunningAppInfo> runningApps;

    public List<RunningAppInfo> getRunningApps() {
        return runningApps;
    }

    public void setRunningApps(List<RunningAppInfo> runningApps) {
        this.runningApps = runningApps;
    }

    public long getUsedMemory() {
        int[] memory = MemoryUsageReader.getMemoryInfo();
        // Index 1 is the total that the labels also use. Subtracting index 0 and scaling megabytes
        // to bytes gives used memory: 3800 and 1200 give 2600 MB, or 2,726,297,600 bytes.
        return (memory[1] - memory[0]) * MB;
    }

    public String getTotalMemoryLabel() {
        // Each label call reads memory again and keeps one part of the formatted total.
        return SizeFormatter.formatSizeParts(MemoryUsageReader.getMemoryInfo()[1] * MB).get("value");
    }

    public String getMemoryUnitLabel() {
        return SizeFormatter.formatSizeParts(MemoryUsageReader.getMemoryInfo()[1] * MB).get("unit");
    }
}
