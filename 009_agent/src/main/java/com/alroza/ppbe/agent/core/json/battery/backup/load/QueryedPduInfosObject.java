/*
 * Holds one QueryedPduInfos and returns it from JsonWrapper.getObject, so interface callers
 * receive the list holder itself; it stays null until set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class QueryedPduInfosObject implements JsonWrapper{

    QueryedPduInfos queryedPduInfos;

    public QueryedPduInfos getQueryedPduInfos() {
        return queryedPduInfos;
    }

    public void setQueryedPduInfos(QueryedPduInfos queryedPduInfos) {
        this.queryedPduInfos = queryedPduInfos;
    }

    @Override
    public Object getObject() {
        return queryedPduInfos;
    }
}
