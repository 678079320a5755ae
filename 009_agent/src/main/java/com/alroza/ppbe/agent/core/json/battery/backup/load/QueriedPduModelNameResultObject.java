/*
 * Holds one QueriedPduModelNameResult and returns it from JsonWrapper.getObject, so code using the
 * interface receives the result itself rather than this holder; the field starts null and only
 * setQueriedPduModelNameResult fills it.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class QueriedPduModelNameResultObject implements JsonWrapper{

    QueriedPduModelNameResult queriedPduModelNameResult;

    public QueriedPduModelNameResult getQueriedPduModelNameResult() {
        return queriedPduModelNameResult;
    }

    public void setQueriedPduModelNameResult(QueriedPduModelNameResult queriedPduModelNameResult) {
        this.queriedPduModelNameResult = queriedPduModelNameResult;
    }

    @Override
    public Object getObject() {
        return queriedPduModelNameResult;
    }
}
