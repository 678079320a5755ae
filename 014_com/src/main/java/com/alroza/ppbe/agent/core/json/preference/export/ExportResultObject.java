package com.alroza.ppbe.agent.core.json.preference.export;

import com.alroza.ppbe.agent.core.jsonservice.f;

/**
 * No getter exists, so getObject is the only way to read exportResult.
 */
public class ExportResultObject implements f {

    private ExportResult exportResult;

    public void setExportResult(ExportResult exportResult) {
        this.exportResult = exportResult;
    }

    @Override
    public Object getObject() {
        return exportResult;
    }
}
