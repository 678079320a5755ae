/*
 * Resolves a device name to a ProbeResult for whoever holds one.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;

public interface DeviceLookup { 

    ProbeResult lookup(String name);

}
