/*
 * Serializes the agent's current PDU layout list as JSON for a page script. The list is wrapped in
 * QueryedPduInfos, and that in turn in QueryedPduInfosObject, so the JSON follows those wrappers'
 * structure.
 */
package com.alroza.ppbe.agent.ui.web.javascriptproduce.json;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueryedPduInfos;
import com.alroza.ppbe.agent.core.json.battery.backup.load.QueryedPduInfosObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestProcessor;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PDUInfo extends JSObject {

    public PDUInfo(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    @Override
    public String buildJson() {
        // The raw List is passed on unchanged; its element type is whatever getLayout returns.
        List pduList = AgentContext.getInstance().getPduLayout().getPduInformations().getLayout();

        QueryedPduInfos queryedPduInfos = new QueryedPduInfos();
        
        queryedPduInfos.setQueryPduList(pduList);

        QueryedPduInfosObject obj = new QueryedPduInfosObject();
        obj.setQueryedPduInfos(queryedPduInfos);
        
        return RequestProcessor.toJson(obj);
    }

    @Override
    protected String getVarName() {
        // This is the same variable name InitStatus uses, so a page including both scripts keeps
        // the value of whichever runs later.
        return "ppbeJsObj";
    }

}
