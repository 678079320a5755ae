/*
 * Wraps an ExportResult for JsonWrapper. There is only a setter plus getObject, and getObject
 * returns the stored reference, which is null until setExportResult has run.
 */
package com.alroza.ppbe.agent.core.json.preference.export;

import com.alroza.ppbe.slave.core.json.preference.export.ExportResult;
import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class ExportResultObject implements JsonWrapper {

    private ExportResult exportResult;

    public void setExportResult(ExportResult exportResult) {
        this.exportResult = exportResult;
    }

    @Override
    public Object getObject() {
        return exportResult;
    }
}
