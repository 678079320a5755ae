/*
 * Holds one QueriedPduAddress and returns it from JsonWrapper.getObject, so code using the
 * interface receives the address result itself; it stays null until set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class QueriedPduAddressObject implements JsonWrapper{

    QueriedPduAddress queriedPduAddress;

    public QueriedPduAddress getQueriedPduAddress() {
        return queriedPduAddress;
    }

    public void setQueriedPduAddress(QueriedPduAddress queriedPduAddress) {
        this.queriedPduAddress = queriedPduAddress;
    }

    @Override
    public Object getObject() {
        return queriedPduAddress;
    }
}
