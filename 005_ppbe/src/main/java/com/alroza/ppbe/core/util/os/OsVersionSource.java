package com.alroza.ppbe.core.util.os;

/**
 * Instances from OsVersions may start external commands on the first getVersion and on every
 * refreshVersion, so those calls can block for several seconds.
 */
public interface OsVersionSource {
    
    /**
     * Returns the operating system version as a single layered string.
     *
     * @return version text with its parts joined by dashes, ending in the
     *         architecture; never null
     */
    String getVersion();

    /**
     * Queries the operating system a second time and replaces the cached value
     * used by {@link #getVersion()} with the newly detected result. Subsequent
     * calls to {@link #getVersion()} return this same refreshed string.
     *
     * @return the newly detected version text
     */
    String refreshVersion();
    
}
