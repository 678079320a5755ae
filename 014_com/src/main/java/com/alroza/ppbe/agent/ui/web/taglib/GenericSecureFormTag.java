package com.alroza.ppbe.agent.ui.web.taglib;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.apache.struts.action.SecurePlugInInterface;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.SecureActionConfig;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.SecureFormTag;
import org.apache.struts.util.ModuleUtils;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.SecureRequestUtils;

/**
 * Secure form tag whose action URL is computed here. The relative URL is built as in the generic
 * form tag, then made absolute with scheme, host and port when the action's secure flag needs a
 * different scheme or port than the current request.
 */
public class GenericSecureFormTag extends SecureFormTag {

    private static final long serialVersionUID = -3283916632424489163L;

    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String STD_HTTP_PORT = "80";
    private static final String STD_HTTPS_PORT = "443";

    boolean ignoreExtension = false;

    public boolean isIgnoreExtension() {
        return ignoreExtension;
    }

    public void setIgnoreExtension(boolean ignoreExtension) {
        this.ignoreExtension = ignoreExtension;
    }

    /**
     * Returns null when the URL can't be built; the exception is saved in the page context.
     */
    protected String getActionMappingURL() {
        TagUtils tu = TagUtils.getInstance();
        String href = null;
        try {

            href = computeURL(pageContext, null, null, null, action, null, null,
                    null, false);

        } catch (MalformedURLException e) {
            tu.saveException(pageContext, e);
        }
        return href;
    }

    public String computeURL(PageContext pageContext, String forward,
            String href, String page, String action, String module,
            Map paramMap, String anchor, boolean redirect)
            throws MalformedURLException {

        // Session id rewriting is on, values are escaped as UTF-8, and parameters are joined with
        // a plain "&".
        StringBuffer newurl = new StringBuffer(computeURLWithCharEncoding(
                pageContext, forward, href, page, action, module, paramMap,
                anchor, redirect, true, false));

        // now, newurl is something like "/somename.do?userID=XYZ"
        // add to it the port, protocol and if needed the jsessionid

        HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();
        ServletContext context = pageContext.getServletContext();
        String contextRoot = request.getContextPath();

        // get the SecurePlugIn instance defined in the
        // context for this application

        SecurePlugInInterface plugIn = (SecurePlugInInterface) context
                .getAttribute("org.apache.struts.action.SecurePlugIn-Instance");

        if (plugIn.getSslExtEnable() == false) {
            // SSL ext stuff is disabled, return as is
            return newurl.toString();
        }

        // only URLs starting at the context root are handled
        if (newurl.toString().startsWith(contextRoot)) {
            String protocol, port;

            String targetProtocol = request.getScheme();
            String destPort = String.valueOf(request.getServerPort());
            String truePathKeyAction = "";

            // need to have part from contextRoot to end only
            truePathKeyAction = newurl.toString().substring(
                    contextRoot.length());

            SecureActionConfig ac = getActionConfig(pageContext,
                    truePathKeyAction);

            // With no action found, or with "any", the URL stays relative. A null secure value
            // passes this test and means plain HTTP; only "true", in any case, means HTTPS.
            if ((ac != null) && (!"any".equalsIgnoreCase(ac.getSecure()))) {
                // if "any" found - NOP

                if (Boolean.valueOf(ac.getSecure()).booleanValue()) {
                    protocol = HTTPS;
                } else {
                    protocol = HTTP;
                }

                // conf specify if https|http needed: choose the port
                if (Boolean.valueOf(ac.getSecure()).booleanValue()) {
                    port = plugIn.getHttpsPort();
                } else {
                    port = plugIn.getHttpPort();
                }

                // now, if required port|protocol != current port|protocol
                // then we need to construct the new url with port and protocol
                // in it
                if (!protocol.equals(targetProtocol) || !port.equals(destPort)) {
                    // first create part from protocol to contextRoot
                    StringBuffer neededPart = startNewUrlString(request,
                            protocol, port);
                    // then insert this string in position 0 of newurl
                    newurl.insert(0, neededPart);

                    // The session id is added only to absolute URLs built for a scheme or port
                    // switch. request.getSession() creates a session if none exists.
                    if (plugIn.getSslExtAddSession() == true) {
                        // add the jsessionid if newurl does not have it yet
                        if (newurl.toString().indexOf(";jsessionid=") < 0) {
                            newurl = new StringBuffer(toEncoded(newurl
                                    .toString(), request.getSession().getId()));
                        }
                    }
                }
            }
        }
        return newurl.toString();
    }

    /**
     * Finds the secure mapping behind a context-relative URL. Returns null when no servlet mapping
     * with a '*' matches or the module has no such action.
     */
    private static SecureActionConfig getActionConfig(PageContext pageContext,
            String path) {
        ModuleConfig config = SecureRequestUtils.selectModule(path, pageContext);
        // The path is now relative to the module, e.g. "/admin/login.do" in module "/admin"
        // becomes "/login.do".
        path = path.substring(config.getPrefix().length());

        ServletContext context = pageContext.getServletContext();

        // PlugIn instance in context for this application

        SecurePlugInInterface plugIn = (SecurePlugInInterface) context
                .getAttribute("org.apache.struts.action.SecurePlugIn-Instance");

        Iterator iter = plugIn.getServletMappings().iterator();

        while (iter.hasNext()) {
            String mapping = (String) iter.next();
            int baseIndex = (mapping != null) ? mapping.indexOf('*') : -1;
            // Exact mappings without a wildcard can't name an action, so they are skipped.
            if (baseIndex == -1) {
                continue;
            }
            String basePath = mapping.substring(0, baseIndex);
            String extensionPath = mapping.substring(baseIndex + 1);
            // The session id, anchor and query are cut off in this order. The cuts repeat on each
            // pass but change nothing after the first.
            int javaId = path.indexOf(";jsessionid=");
            if (javaId >= 0) {
                path = path.substring(0, javaId);
            }
            int anchor = path.indexOf("#");
            if (anchor >= 0) {
                path = path.substring(0, anchor);
            }
            int question = path.indexOf("?");
            if (question >= 0) {
                path = path.substring(0, question);
            }

            if (path.startsWith(basePath) && path.endsWith(extensionPath)) {
                path = path.substring(basePath.length());
                path = path.substring(0, path.length() - extensionPath.length());
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                ModuleConfig mc = config;
                // The first matching servlet mapping wins, and the action found must be a
                // SecureActionConfig.
                return (SecureActionConfig) mc.findActionConfig(path);
            }

        }
        return null;
    }

    private static StringBuffer startNewUrlString(HttpServletRequest request,
            String protocol, String port) {
        StringBuffer tmp = new StringBuffer();

        String server = request.getServerName();

        tmp.append(protocol).append("://").append(server);

        // add port if its not standard
        if (((HTTP.equals(protocol) && !STD_HTTP_PORT.equals(port)) || HTTPS
                .equals(protocol)
                && !STD_HTTPS_PORT.equals(port))) {
            tmp.append(":").append(port);
        }

        return tmp;
    }

    /**
     * Helper method to add the JSession ID as a ";jsessionid=" path parameter
     * to a URL, before any anchor and query string. The session id is added
     * without URL encoding.
     */
    private static String toEncoded(String url, String sessionId) {
        if ((url == null) || (sessionId == null)) {
            return url;
        }

        String path = url;
        String query = "";
        String anchor = "";
        // The query is split off first, so a '#' after the '?' stays in the query. "/a.do#t?x=1"
        // becomes "/a.do;jsessionid=S#t?x=1", while "/a.do?x=1#t" becomes
        // "/a.do;jsessionid=S?x=1#t".
        int question = url.indexOf('?');
        if (question >= 0) {
            path = url.substring(0, question);
            query = url.substring(question);
        }
        int pound = path.indexOf('#');
        if (pound >= 0) {
            anchor = path.substring(pound);
            path = path.substring(0, pound);
        }
        StringBuffer sb = new StringBuffer(path);
        if (sb.length() > 0) { // jsessionid can't be first.
            sb.append(";jsessionid=");
            sb.append(sessionId);
        }
        sb.append(anchor);
        sb.append(query);
        return sb.toString();
    }

    public String computeURLWithCharEncoding(PageContext pageContext,
            String forward, String href, String page, String action,
            String module, Map paramMap, String anchor, boolean redirect,
            boolean addSessionId, boolean encodeValuesInUrl)
            throws MalformedURLException {

        // URL values are escaped as UTF-8 unless the response encoding is
        // requested
        String urlCharEncoding = null;
        // Values are escaped in the response encoding only when encodeValuesInUrl is set;
        // computeURL always passes false.
        if (encodeValuesInUrl == true) {
            urlCharEncoding = pageContext.getResponse().getCharacterEncoding();
        } else {
            urlCharEncoding = "UTF-8";
        }

        // Validate that exactly one specifier was included
        int n = 0;
        if (forward != null) {
            n++;
        }
        if (href != null) {
            n++;
        }
        if (page != null) {
            n++;
        }
        if (action != null) {
            n++;
        }
        // Exactly one of forward, href, page and action may be given. None, or more than one, is
        // rejected.
        if (n != 1) {
            throw new MalformedURLException(messages
                    .getMessage("computeURL.specifier"));
        }

        // Look up the module configuration that we will use
        TagUtils tu = TagUtils.getInstance();
        ModuleConfig config = tu.getModuleConfig(module, pageContext);

        // Calculate the base URL value from the specifier value
        StringBuffer url = new StringBuffer();
        HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();
        if (forward != null) {
            ForwardConfig fc = config.findForwardConfig(forward);
            if (fc == null) {
                throw new MalformedURLException(messages.getMessage(
                        "computeURL.forward", forward));
            }
            // Only forwards with a context-relative path ("/...") get the context path in front;
            // any other path is used as written.
            if (fc.getPath().startsWith(("/"))) {
                // Start the URL with the context path
                url.append(request.getContextPath());
                // Add the "contextRelative==false" mapping prefix if necessary
                url.append(RequestUtils.forwardURL(request, fc, config));
            } else {
                url.append(fc.getPath());
            }
        } else if (href != null) {
            url.append(href);
        } else if (action != null) {
            url.append(getActionMappingURL(action, module, pageContext, false));
        } else {
            // Start the URL with the context path
            url.append(request.getContextPath());
            url.append(tu.pageURL(request, page, config));
        }

        // Add the specified anchor (if any)
        if (anchor != null) {
            // Make sure any existing anchor is removed
            int i = url.toString().indexOf('#');
            // A given anchor replaces any anchor already in the URL.
            if (i >= 0) {
                url.setLength(i);
            }
            url.append('#');
            url.append(tu.encodeURL(anchor, urlCharEncoding));
        }

        // Append any required query parameters
        if ((paramMap != null) && (paramMap.size() > 0)) {
            String amp;
            String apos;

            // parse for query parameters
            String tmp = url.toString();
            String fragment = null;
            // The anchor is taken out so the parameters land before it, then put back after them.
            int i = tmp.indexOf('#');
            if (i >= 0) {
                fragment = tmp.substring(i + 1);
                url.setLength(i);
                tmp = url.toString();
            }

            // select appropriate character reference for "&"
            if (redirect) {
                amp = "&";
            } else if (encodeValuesInUrl) {
                amp = "&amp;";
            } else {
                amp = "&";
            }

            // check whether is a query string (ie. ?)
            boolean question = (tmp.indexOf('?') >= 0);

            // go throughout parameters list
            Iterator keys = paramMap.keySet().iterator();
            while (keys.hasNext()) {
                // Keys must be Strings. A null value gives "key=", and a String[] repeats the key
                // once per element, so an empty array adds nothing. Any other object is written
                // through toString().
                String key = (String) keys.next();
                Object obj = paramMap.get(key);
                if (obj == null) {
                    if (question) {
                        url.append(amp);
                    } else {
                        url.append('?');
                        question = true;
                    }
                    // parameter without a value
                    url.append(tu.encodeURL(key, urlCharEncoding));
                    url.append('=');
                } else if (obj instanceof String) {
                    if (question) {
                        url.append(amp);
                    } else {
                        url.append('?');
                        question = true;
                    }
                    url.append(tu.encodeURL(key, urlCharEncoding));
                    url.append('=');
                    // parameter value is string here
                    url.append(tu.encodeURL((String) obj, urlCharEncoding));
                } else if (obj instanceof String[]) {
                    String values[] = (String[]) obj;
                    for (int j = 0; j < values.length; j++) {
                        if (question) {
                            url.append(amp);
                        } else {
                            url.append('?');
                            question = true;
                        }
                        // parameter values here
                        url.append(tu.encodeURL(key, urlCharEncoding));
                        url.append('=');
                        url.append(tu.encodeURL(values[j], urlCharEncoding));
                    }
                } else {
                    if (question) {
                        url.append(amp);
                    } else {
                        url.append('?');
                        question = true;
                    }
                    // parameter value(s)
                    url.append(tu.encodeURL(key, urlCharEncoding));
                    url.append('=');
                    url.append(tu.encodeURL(obj.toString(), urlCharEncoding));
                }
            } // close while loop

            // Add the anchor again if we removed it earlier
            if (fragment != null) {
                url.append('#');
                url.append(tu.encodeURL(fragment, urlCharEncoding));
            }
        }

        // Perform URL rewriting to include our session ID (if any)
        if (href == null && pageContext.getSession() != null) {
            HttpServletResponse response = (HttpServletResponse) pageContext
                    .getResponse();
            if (redirect) {
                return response.encodeRedirectURL(url.toString());
            }
            return response.encodeURL(url.toString());
        } else {
            return url.toString();
        }
    }

    /**
     * Same URL building as GenericFormTag, using this tag's ignoreExtension flag.
     */
    private String getActionMappingURL(String action, String module,
            PageContext pageContext, boolean forceExtension) {

        HttpServletRequest request = (HttpServletRequest) pageContext
                .getRequest();

        // Start with the context path
        String contextPath = request.getContextPath();
        StringBuffer value = new StringBuffer();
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
            if (!action.startsWith("/")) {
                value.append("/");
            }
            value.append(action);
        }

        return (value.toString());

    }

}
