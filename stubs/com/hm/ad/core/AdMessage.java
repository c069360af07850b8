// Stand-in for the ad SDK's stats message (sent as Message.obj).
package com.hm.ad.core;

public class AdMessage {
    private final String category;
    private final String action;
    private final String label;
    private final long value;

    /** A negative value means the event has no value. */
    public AdMessage(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }
}
