/*
 * Maps a network interface name to a ProbeResult.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;

public interface OutletResolver {
    public ProbeResult resolve(String networkInterface);
}
