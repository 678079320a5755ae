/*
 * Holds one BuildInfo reference; the only constructor takes it, setBuildInfo can swap it later,
 * and null is stored as given.
 */
package com.alroza.ppbe.agent.core.json.help;

/**
 *
 * Object that wraps the BuildInfo object.
 */
public class BuildInfoObject
{
    BuildInfo buildInfo;

    public BuildInfoObject(BuildInfo buildInfo){
        this.buildInfo = buildInfo;
    }

    public BuildInfo getBuildInfo() {
        return buildInfo;
    }

    public void setBuildInfo(BuildInfo buildInfo) {
        this.buildInfo = buildInfo;
    }
}
