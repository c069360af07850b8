/*
 * Tracks the cool-down window in memory and the last cool-down time in stored preferences.
 */
package com.hm.cpu.cooldown;

import com.hm.cpu.prefs.CoolDownTimer;

/**
 * The shared cool-down state. A memory clean starts a cool-down: the guard is active for a few
 * minutes (until reset) and the time is stored as the last cool-down. The guard counts as lapsed
 * ("banned") when no cool-down ran in the last day.
 */
public class CoolDownManager {
    private static final long ACTIVE_MS = 3 * 60 * 1000L;
    private static final long BAN_MS = 24 * 60 * 60 * 1000L;

    private static CoolDownManager instance;

    /**
     * Zero when no cool-down is running. It is kept only in memory, so a restarted process reports
     * no active guard even though the stored time survives.
     */
    private long startTime;

    public static synchronized CoolDownManager getInstance() {
        if (instance == null) {
            instance = new CoolDownManager();
        }
        return instance;
    }

    public void startCooldown() {
        startTime = System.currentTimeMillis();
        CoolDownTimer.setLastCoolDownTime(startTime);
    }

    public void reset() {
        startTime = 0;
    }

    public boolean isActive() {
        // A cool-down started 2 minutes ago is active; one started 4 minutes ago is not.
        return startTime > 0 && System.currentTimeMillis() - startTime < ACTIVE_MS;
    }

    public boolean isBanned() {
        long last = CoolDownTimer.getLastCoolDownTime();
        // A stored 0 means no cool-down ever ran; a cool-down 25 hours ago also counts as banned.
        return last == 0 || System.currentTimeMillis() - last > BAN_MS;
    }
}
