/*
 * Serializes the power equipment grid built by PowerEquipGridBuilder as JSON, declared in the page
 * as powerEquipsObj.
 */
package com.alroza.ppbe.agent.ui.web.javascriptproduce.json;

import com.alroza.ppbe.agent.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PowerEquipments extends JSObject {
	/**
	 * This differs from the ppbeJsObj used by the other scripts here, so this variable can coexist
	 * with theirs on one page.
	 */
	private final String objectName = "powerEquipsObj";

	public PowerEquipments(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	@Override
	public String buildJson() {

		return RequestProcessor.toJson(new PowerEquipGridBuilder().buildGrid());
	}

    @Override
    protected String getVarName() {
        return objectName;
    }
}
