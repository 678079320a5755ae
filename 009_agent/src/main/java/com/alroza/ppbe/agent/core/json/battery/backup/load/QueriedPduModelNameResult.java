package com.alroza.ppbe.agent.core.json.battery.backup.load;

/**
 * The model name read from the queried PDU; null when the PDU did not answer in time.
 */
public class QueriedPduModelNameResult {

    protected String modelName;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
