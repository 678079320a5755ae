/*
 * Holds two flags, enabled and initialized, and a SearchTargets configuration.
 */
package com.alroza.ppbe.core.pdnc;

import com.alroza.ppbe.core.codec.SearchTargets;

public class PdncState {
    private boolean enabled;
    private boolean initialized;
    private SearchTargets config;

    public PdncState(boolean enabled, boolean init, SearchTargets config){
        this.enabled = enabled;
        this.initialized = init;

        // A null config becomes an empty SearchTargets here, but setConfig stores null as given,
        // so getConfig can still return null later.
        if(config == null)
            this.config = new SearchTargets();
        else
            this.config = config;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isInit() {
        return initialized;
    }

    public void setInit(boolean init) {
        this.initialized = init;
    }

    public SearchTargets getConfig(){
        return config;
    }

    public void setConfig(SearchTargets config){
        this.config = config;
    }
}
