/*
 * Handles the HTML login form for the agent web UI. A "Login" action saves the auto-login choice
 * in the session and a cookie, then checks the submitted name and password against
 * PreferenceProxy. On success it moves the session attributes to a fresh session, marks it valid
 * and redirects to the saved page. Every other path renders LOGIN_PAGE, with the auto-login
 * checkbox taken from the session, then the cookie, then a default for local callers.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.LoginForm;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.EncryptMD5;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class Login extends Action {
    
    public static final String USER_VALID = "valid";
    
    public static final String IS_AUTO_LOGIN = "isAutoLogin";

    public static final String AUTO_LOGIN_TRUE = "true";

    public static final String AUTO_LOGIN_FALSE = "false";

    /**
     * Cookie lifetime in seconds: 60*60*24*30*18 = 46,656,000, which is eighteen 30-day months.
     */
    static final int COOKIE_MAX_AGE = 60 * 60 * 24 * 30 * 18;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        LoginForm myForm = (LoginForm) form;

        String action = (String) myForm.getValue("action");

        ActionMessages errors = new ActionMessages();
        // Set before any session renewal, so the copied attributes carry it into the new session.
        request.getSession().setAttribute("isConnected", "on");

        PreferenceProxy myWebAgentProxy = new PreferenceProxy();

        HttpSession session = request.getSession();

        if (action != null && action.equals("Login")) {

            String user = (String) myForm.getValue("username");
            String pass = (String) myForm.getValue("password");

            // Null fields become empty strings, and both values are trimmed before comparison.
            String user_ = user == null ? "" : user.trim();
            String pass_ = pass == null ? "" : pass.trim();
            String isAutoLogin = (String) myForm.getValue("persistentCookie");

            // The auto-login choice is saved in the session and the cookie on every Login
            // submission, whether or not the credentials match.
            if (isAutoLogin != null && isAutoLogin.equals(AUTO_LOGIN_TRUE)) {
                session.setAttribute(IS_AUTO_LOGIN, AUTO_LOGIN_TRUE);
                addCookie(IS_AUTO_LOGIN, AUTO_LOGIN_TRUE, request, response);
            } else {
                session.setAttribute(IS_AUTO_LOGIN, AUTO_LOGIN_FALSE);
                addCookie(IS_AUTO_LOGIN, AUTO_LOGIN_FALSE, request, response);
            }

            // The trimmed password must equal getDisplayName() exactly, and the user name must
            // equal getOwner() ignoring case.
            if (pass_.equals(myWebAgentProxy.getDisplayName()) && user_.equalsIgnoreCase(myWebAgentProxy.getOwner())) {
                // The session is renewed before the user is marked valid, so the valid flag lives
                // only in the new session. The stored "passwd" is the MD5 encoding of the trimmed
                // password bytes.
                session = renewSession(request);
                session.setAttribute("isUserValid", USER_VALID);
                session.setAttribute("passwd", new EncryptMD5().encode(pass_
                        .getBytes()));
                String whereToForward = (String) session.getAttribute("pageUrl");

                // Without a saved "pageUrl", the redirect goes to /agent/system_summary. Returning
                // null tells Struts the response is already complete.
                if (whereToForward == null) {
                    whereToForward = "/system_summary";
                }

                response.sendRedirect("/agent" + whereToForward);
                return null;
            } else {
                // A failed match falls through to render the login page with the global error
                // message.
                errors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("invalid_username_password"));
                addMessages(request, errors);
            }
        }

        // the session login page also has auto login function.
        String checkBox = null;
        // find the autologin in the session;
        if (session.getAttribute(IS_AUTO_LOGIN) != null) {
            checkBox = (String) session.getAttribute(IS_AUTO_LOGIN);
        } else {
            // find the auto login in the cookie;
            Cookie cookies[] = request.getCookies();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (cookie.getName().equals(IS_AUTO_LOGIN)) {
                        checkBox = cookie.getValue();
                        break;
                    }
                }
            }
        }

        // automatic login for the 127.0.0.1
        if (checkBox == null &&
            (request.getRemoteAddr().equals("127.0.0.1")||request.getRemoteAddr().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent()))) {
            checkBox = AUTO_LOGIN_TRUE;
        }

        myForm.setValue("persistentCookie", checkBox);
        return mapping.findForward("LOGIN_PAGE");
    }

    /**
     * Attributes are read into a map before invalidate(), since an invalidated session cannot be
     * read. getSession(true) then yields a new session that receives the same names and values.
     */
    private HttpSession renewSession(HttpServletRequest request) {
        HttpSession old = request.getSession();
        Map<String, Object> attributes = new HashMap<String, Object>();
        Enumeration<?> names = old.getAttributeNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            attributes.put(name, old.getAttribute(name));
        }
        old.invalidate();
        HttpSession session = request.getSession(true);
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            session.setAttribute(entry.getKey(), entry.getValue());
        }
        return session;
    }

    void addCookie(String name, String value, HttpServletRequest request, HttpServletResponse response) {
        Cookie cookie = new Cookie(name, value);
        // Scoping the cookie to the context path makes it visible to every page of this web
        // application.
        cookie.setPath(request.getContextPath());
        // 18 months
        cookie.setMaxAge(COOKIE_MAX_AGE);
        response.addCookie(cookie);
    }
}
