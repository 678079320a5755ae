/*
 * Renders a Struts form tag whose action attribute is built here rather than by the base tag, so
 * that the suffix of an extension-style servlet mapping can be left off. renderAction calls the
 * private URL builder with no module-relative URL and encode set to false, then passes the result
 * through the response's URL encoding. The builder reads the servlet mapping that Struts keeps in
 * application scope, together with the ignoreExtension flag set through the tag attribute.
 */
package com.alroza.ppbe.center.ui.web.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.struts.config.ModuleConfig;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.util.ModuleUtils;

/**
 * Struts标签扩展,用于加载不指定Servletmaping.如果指定的话要在加载过程中去掉.
 * @see #getActionMappingURL(String, String, PageContext, boolean)
 */
public class GenericFormTag extends FormTag {
    
    private static final long serialVersionUID = 8866952138483761981L;
    
    /**
     * 为true则不加载拓展名的后缀. 
     */
    boolean ignoreExtension = false;
    
    
    
    public boolean isIgnoreExtension() {
        return ignoreExtension;
    }



    public void setIgnoreExtension(boolean ignoreExtension) {
        this.ignoreExtension = ignoreExtension;
    }



    protected void renderAction( StringBuffer results )
    {
        HttpServletResponse response =
            (HttpServletResponse) pageContext.getResponse();

        results.append(" action=\"");
        	// Because encode is false, the builder adds the module prefix itself, and session
        	// encoding is applied here by encodeURL instead.
        	results.append(response.encodeURL(getActionMappingURL(action, null, pageContext, false)));



        results.append("\"");
    }

    private String getActionMappingURL(String action, String moduleRelativeURL, PageContext pageContext, boolean encode)
    { 
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest(); 
        String contextPath = request.getContextPath(); 
        StringBuffer buffer = new StringBuffer();

        // A context path is only prepended when it is longer than one character, so an application
        // deployed at the root adds nothing here.
        if (contextPath.length() > 1) {
            buffer.append(contextPath);
        }

        ModuleConfig config = ModuleUtils.getInstance().getModuleConfig(moduleRelativeURL, request, pageContext.getServletContext());

        if ((config != null) && (!encode)) {
            buffer.append(config.getPrefix());
        }

        String servletMapping = (String) pageContext.getAttribute("org.apache.struts.action.SERVLET_MAPPING", PageContext.APPLICATION_SCOPE);

        // Without the mapping attribute, the action is used as given and only gains a leading
        // slash if it lacks one.
        if (servletMapping != null) {
            String queryString = null;
            int question = action.indexOf("?");
            if (question >= 0) {
                queryString = action.substring(question);
            }

            String urlPattern = TagUtils.getInstance().getActionMappingName(action);

            // For example, with context "/app", an empty prefix, mapping "*.do" and action
            // "/save?id=3", the result is "/app/save.do?id=3", or "/app/save?id=3" when
            // ignoreExtension is true.
            if (servletMapping.startsWith("*.")) {
                buffer.append(urlPattern);
                if (!ignoreExtension){//NOSONAR
                    buffer.append(servletMapping.substring(1));
                }
            } 
            else if (servletMapping.endsWith("/*")) {
                buffer.append(servletMapping.substring(0, servletMapping.length() - 2));
                buffer.append(urlPattern);
            } 
            else if (servletMapping.equals("/")) {
                buffer.append(urlPattern);
            }

            // The query string cut off at the first "?" is appended last, after any extension.
            if (queryString != null) {
                buffer.append(queryString);
            }

        } 
        else 
        {
            if (!action.startsWith("/")) {
                buffer.append("/");
            }
            buffer.append(action);
        }

        return (buffer.toString());
    }

}
