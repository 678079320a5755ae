/*
 * Renders a Struts form's action attribute from a URL built here rather than by FormTag, so that
 * setting ignoreExtension leaves an extension mapping such as *.do off the action. renderAction
 * passes the tag's action to getActionMappingURL. That method joins the context path, the module
 * prefix and the action name shaped by the action servlet's mapping. renderAction then passes the
 * result through response.encodeURL.
 */
package com.alroza.ppbe.agent.ui.web.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.struts.config.ModuleConfig;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.util.ModuleUtils;

public class GenericFormTag extends FormTag {

    private static final long serialVersionUID = 8866952138483761981L;

    /**
     * False keeps the usual behaviour of appending the mapping's extension.
     */
    boolean ignoreExtension = false;

    public boolean isIgnoreExtension() {
        return ignoreExtension;
    }

    public void setIgnoreExtension(boolean ignoreExtension) {
        this.ignoreExtension = ignoreExtension;
    }

    protected void renderAction(StringBuffer results) {

        HttpServletResponse response = (HttpServletResponse) this.pageContext
                .getResponse();
        results.append(" action=\"");
        results.append(response.encodeURL(getActionMappingURL(action, null,
                this.pageContext, false)));
        results.append("\"");
    }

    private String getActionMappingURL(String action, String module,
            PageContext pageContext, boolean forceExtension) {

        HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();

        // Start with the context path
        String contextPath = request.getContextPath();
        StringBuffer value = new StringBuffer();
        // A root context path is empty, so nothing is added for it.
        if (contextPath.length() > 1) {
            value.append(contextPath);
        }

        // Add the module prefix
        ModuleConfig ac = ModuleUtils.getInstance().getModuleConfig(module,
                request, pageContext.getServletContext());
        if ((ac != null) && (!forceExtension)) {
            value.append(ac.getPrefix());
        }

        // Acquire the servlet mapping of the action servlet
        String mapping = (String) pageContext.getAttribute(
                "org.apache.struts.action.SERVLET_MAPPING", PageContext.APPLICATION_SCOPE);
        if (mapping != null) {
            // Yes - prepend the pattern information
            // Keep the query string aside and append it at the end
            String query = null;
            // Example: with context /app, mapping *.do and action /login?id=1, the result is
            // /app/login.do?id=1, or /app/login?id=1 with ignoreExtension set; the query is split
            // off first and re-added last.
            int lquestion = action.indexOf("?");
            if (lquestion >= 0) {
                query = action.substring(lquestion);
            }

            String baseTarget = TagUtils.getInstance().getActionMappingName(
                    action);

            if (mapping.startsWith("*.")) {
                value.append(baseTarget);
                if (!ignoreExtension) {

                    value.append(mapping.substring(1));
                }
            } else if (mapping.endsWith("/*")) {
                value.append(mapping.substring(0, mapping.length() - 2));
                value.append(baseTarget);
            } else if (mapping.equals("/")) {
                value.append(baseTarget);
            }

            if (query != null) {
                value.append(query);
            }

        }
        // Add a path prefix if necessary
        else {
            // With no servlet mapping in application scope, the action is used as given, with a
            // leading slash ensured.
            if (!action.startsWith("/")) {
                value.append("/");
            }
            value.append(action);
        }

        return (value.toString());

    }

}
