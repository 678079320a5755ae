/*
 * Bean with three string build fields, each null until set.
 */
package com.alroza.ppbe.agent.core.json.help;

public class BuildInfo
{
    /**
     * These fields have package access, so other classes in this package can read or change them
     * without the accessors.
     */
    String moduleVersion;
    String revision;
    String builder;

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getBuilder() {
        return builder;
    }

    public void setBuilder(String builder) {
        this.builder = builder;
    }
}
