/*
 * Holds a list of Layout entries from PduInformations; it starts empty, the getter returns the
 * live list, and the setter replaces it outright.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.jaxb.pduInformations.PduInformations.Layout;

import java.util.ArrayList;
import java.util.List;

public class QueryedPduInfos {

    public List<Layout> getQueryPduList() {
        return queryPduList;
    }

    public void setQueryPduList(List<Layout> queryPduList) {
        this.queryPduList = queryPduList;
    }

    protected List<Layout> queryPduList = new ArrayList<Layout>();

}
