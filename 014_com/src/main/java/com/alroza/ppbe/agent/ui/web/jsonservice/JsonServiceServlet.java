/*
 * Handles each GET or POST JSON call to the agent. It applies the configured time zone, attaches a
 * SessionStore to the HTTP session on first use, and re-sends the request's cookies with a
 * one-year lifetime. It then hands the first line of the body, the response writer and the store
 * to the agent's RequestProcessor. DefaultSession adapts the HttpSession to SessionStore and
 * regains its session reference when the container reactivates a passivated session.
 */
package com.alroza.ppbe.agent.ui.web.jsonservice;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.PpbeTimeZone;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

/**
 * Servlet that passes JSON requests to the agent's JSON service, keeping a
 * per-session attribute store.
 */

public class JsonServiceServlet extends HttpServlet {

    private final static String SESSION_ATTRIBUTE = "PPBE_SESSION";

    private static final long serialVersionUID = -4914657612368971228L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
    	// Set user-defined time zone value into system each time calling into agent code.
 	    PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
        // GET shares POST's handling; doPost sets the time zone again itself.
        doPost(req, resp);
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) {
    	// Set user-defined time zone value into system each time calling into agent code.
 	    PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
        // This is set before getWriter is called below, so the writer encodes its output in UTF-8.
        resp.setContentType("text/json;charset=UTF-8");
        HttpSession session = req.getSession();
        SessionStore sessionStore = (SessionStore) session
                .getAttribute(SESSION_ATTRIBUTE);
        if (sessionStore == null) {
            // A negative interval means the container never expires this session for inactivity.
            session.setMaxInactiveInterval(-1);
            sessionStore = new DefaultSession(session);
            session.setAttribute(SESSION_ATTRIBUTE, sessionStore);
        }
        if (req.getCookies() != null) {
            Cookie[] cookies = req.getCookies();
            // 365 days in seconds, which is 31,536,000.
            int expire = 365 * 24 * 60 * 60 * 1;
            for (Cookie c : cookies) {
                c.setMaxAge(expire);
                // Each cookie goes back scoped to this web application's context path.
                c.setPath(req.getContextPath());
                resp.addCookie(c);
            }
        }
        RequestProcessor s = AgentContext.getInstance().getJsonService().getRequestProcessor();
        try {
            // Only the first line of the body is read, so the request JSON must fit on a single
            // line; an empty body passes null.
            s.process(req.getContextPath(), req.getReader().readLine(),
                    resp.getWriter(), sessionStore);
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is marked with status 500, and the stack trace goes to standard error.
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    class DefaultSession implements SessionStore, Serializable,
            HttpSessionActivationListener {

        private static final long serialVersionUID = -2618945346745239061L;
        /**
         * This field is not serialized with the session; sessionDidActivate restores it after the
         * session is reloaded.
         */
        private transient HttpSession session;

        @Override
        public void sessionDidActivate(HttpSessionEvent se) {
            session = se.getSession();
        }

        @Override
        public void sessionWillPassivate(HttpSessionEvent se) {

        }

        public DefaultSession(HttpSession session) {
            this.session = session;
        }

        @Override
        public void removeAttribute(String key) {
            session.removeAttribute(key);
        }

        @Override
        public Object getAttribute(String key) {
            return session.getAttribute(key);
        }

        @Override
        public boolean hasAttribute(String key) {
            // An attribute counts as present only when its value is non-null.
            return session.getAttribute(key) != null;
        }

        @Override
        public void setAttribute(String key, Object value) {
            session.setAttribute(key, value);
        }
    }
}
