package com.lanmetra.thechurchapp.api;

/**
 * Whether a SAP campaign (an install referred by a lanmetra link) is active in this process.
 */
public class SapCampaignSession {

    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        SapCampaignSession.active = active;
    }
}
