/*
 * Resolves a text label into a ProbeResult for the caller.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;

public interface SystemLookup {
    ProbeResult resolve(String label);
}
