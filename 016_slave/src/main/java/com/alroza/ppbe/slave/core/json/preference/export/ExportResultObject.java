/*
 * Wraps an ExportResult for InquireHolder; there is no getter, so getObject is the only way to
 * read the value back, and it returns null until setExportResult runs.
 */
package com.alroza.ppbe.slave.core.json.preference.export;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class ExportResultObject implements InquireHolder {
    private ExportResult exportResult;

    public void setExportResult ( ExportResult value )
    {
        exportResult = value;
    }

    @Override
    public Object getObject() {
        return exportResult;
    }
}
