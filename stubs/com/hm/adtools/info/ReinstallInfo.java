// Stand-in for the ad SDK's reinstall check: never a reinstall.
package com.hm.adtools.info;

public class ReinstallInfo {
    public boolean isReinstall() {
        return false;
    }

    public String getInfo() {
        return "";
    }
}
