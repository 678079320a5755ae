/*
 * Carries a module and a restart flag as a Jackson-bound bean; unknown JSON properties are
 * ignored, and fields absent from the JSON stay null.
 */
package com.alroza.ppbe.watchdog.model;

import com.alroza.ppbe.core.watchdog.model.PPBModuleType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PPBHeartbeatRequest {

    private PPBModuleType module;
    /**
     * Boxed Boolean, so a missing flag is null rather than false; callers unboxing it must handle
     * null.
     */
    private Boolean needRestart;

    public PPBHeartbeatRequest() {
        // default constructor for JSON parsing
    }

    public PPBHeartbeatRequest(PPBModuleType module, Boolean needRestart) {
        this.module = module;
        this.needRestart = needRestart;
    }

    public PPBModuleType getModule() {
        return module;
    }

    public void setModule(PPBModuleType module) {
        this.module = module;
    }

    public Boolean getNeedRestart() {
        return needRestart;
    }

    public void setNeedRestart(Boolean needRestart) {
        this.needRestart = needRestart;
    }

}
