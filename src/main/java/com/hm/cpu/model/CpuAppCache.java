/*
 * Holds the latest CPU app list and counts its entries.
 */
package com.hm.cpu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The CPU-heavy apps found by the last CPU refresh; also counts them for the guard notification.
 */
public class CpuAppCache {
    private List<RunningAppInfo> items = new ArrayList<>();

    public List<RunningAppInfo> getItems() {
        return items;
    }

    public void setItems(List<RunningAppInfo> items) {
        // Replaces the list reference; the caller's list is kept, not copied.
        this.items = items;
    }

    public int getAppCount(boolean selectedOnly) {
        int count = 0;
        for (RunningAppInfo info : items) {
            // With three apps and one deselected, the selected count is 2 and the full count is 3.
            if (!selectedOnly || info.isSelected()) {
                count++;
            }
        }
        return count;
    }
}
