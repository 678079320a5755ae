/*
 * Passes the watchdog downgrade request to the SoftwareUpdater singleton.
 */
package com.alroza.ppbe.core.softwareupdate;

public class SoftwareUpdateManagerForStartup
{
    public boolean downgradeWatchdog()
    {
        return SoftwareUpdater.getInstance().downgradeWatchdog();
    }
}
