/*
 * Base for page scripts built on the server: subclasses supply the JSON text and a variable name,
 * and toScript joins them into one JavaScript declaration.
 */
package com.alroza.ppbe.agent.ui.web.javascriptproduce.json;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class JSObject {
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected final static String defaultObjectName = "ppbeJsObj";

    public JSObject(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    protected abstract String buildJson();

    /**
     * For name ppbeJsObj and JSON {"a":1}, this yields var ppbeJsObj={"a":1}; as one line.
     */
    public String toScript() {
        return "var " + getVarName() + "=" + buildJson() + ";";

    }

    protected abstract String getVarName();
}
