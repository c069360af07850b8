/*
 * Turns the first, aggregate line of /proc/stat into a busy percentage: read fetches the line,
 * usage compares it with the line kept from the previous call, and parse reduces each line to
 * total and idle jiffies. lastLine is shared by all callers, so read is synchronized to keep each
 * reading's baseline equal to the line stored by the call before it.
 */
package com.hm.cpu.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use from the "cpu" line of /proc/stat, between this reading and the previous one (the first
 * reading compares with boot).
 */
public class CpuUsageReader {
    private static String lastLine;

    public static synchronized int read() {
        String line;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
            try {
                line = reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A failed read returns 0 and leaves lastLine alone, so the next successful read still
            // compares with the last good line.
            return 0;
        }
        int usage = usage(lastLine, line);
        lastLine = line;
        return usage;
    }

    /**
     * Percent busy between two "cpu" lines; a null first line counts as all zeros. The total is
     * user..steal (guest time is already in user), idle time is idle and iowait.
     */
    static int usage(String first, String second) {
        long[] a = parse(first);
        long[] b = parse(second);
        long total = b[0] - a[0];
        // Identical or out-of-order lines give no positive span and return 0 rather than dividing
        // by zero.
        if (total <= 0) {
            return 0;
        }
        // Example: "cpu 100 0 50 800 50 0 0 0" followed by "cpu 200 0 100 1500 100 0 0 0" gives
        // totals 1000 and 1900 and idle 850 and 1600. Busy time is 900 - 750 = 150, and 100 * 150
        // / 900 truncates to 16.
        return (int) (100 * (total - (b[1] - a[1])) / total);
    }

    // {total, idle}
    private static long[] parse(String line) {
        long[] result = new long[2];
        if (line == null) {
            return result;
        }
        String[] fields = line.trim().split("\\s+");
        // Field 0 is the "cpu" label; fields 1 to 8 are summed, and fields 4 and 5 also count as
        // idle. A shorter line ends the loop early, and a non-numeric field throws
        // NumberFormatException, which read does not catch.
        for (int i = 1; i < fields.length && i <= 8; i++) {
            long value = Long.parseLong(fields[i]);
            result[0] += value;
            if (i == 4 || i == 5) {
                result[1] += value;
            }
        }
        return result;
    }
}
