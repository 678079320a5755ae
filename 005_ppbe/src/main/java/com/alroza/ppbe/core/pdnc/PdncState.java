package com.alroza.ppbe.core.pdnc;

public class PdncState {
    private boolean enabled;
    private boolean initialized;
    private PdncConfig config;

    public PdncState(boolean enabled, boolean init, PdncConfig config){
        this.enabled = enabled;
        this.initialized = init;

        if(config == null)
            this.config = new PdncConfig();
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

    public PdncConfig getConfig(){
        return config;
    }

    public void setConfig(PdncConfig config){
        this.config = config;
    }
}
