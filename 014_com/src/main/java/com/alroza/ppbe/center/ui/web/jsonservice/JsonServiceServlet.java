/*
 * Sends every GET and POST to the JSON service processor held by CenterContext, along with a
 * SessionStore tied to the caller's HTTP session. On a session's first request it turns off the
 * session timeout and stores a DefaultSession wrapper under PPBE_SESSION_JSON, and later requests
 * reuse that wrapper. Each request also copies the dwrSessionId header into the session and sends
 * every incoming cookie back with a one-year lifetime. Because DefaultSession is kept inside the
 * session and holds it only transiently, it takes the session back when the container reactivates
 * it.
 */
package com.alroza.ppbe.center.ui.web.jsonservice;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.core.xmlservice.SessionStore;

import java.io.Serializable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

/**
 * JsonServiceServlet.
 * {@link HttpSessionActivationListener} needs {@link Serializable}.
 * 
 * 
 */
public class JsonServiceServlet extends HttpServlet {

    private static final long serialVersionUID = -4914657612368971228L;

    /**
     * Attribute name for the wrapper; it must stay the same across requests so the existing
     * wrapper is found instead of a new one being made.
     */
    private static final String SESSION_KEY = "PPBE_SESSION_JSON";

    /**
     * GET is handled exactly like POST.
     */
    protected void doGet(final HttpServletRequest request,
            final HttpServletResponse response) {
        doPost(request, response);
    }

    protected void doPost(final HttpServletRequest request,
            final HttpServletResponse response) {
        // Set before the processor writes, so whatever it produces is declared as UTF-8 JSON.
        response.setContentType("text/json;charset=UTF-8");
        // getSession() creates a session when none exists, so sessionmapping is null only on the
        // first request of a session.
        HttpSession session = request.getSession();
        Object sessionmapping = session.getAttribute(SESSION_KEY);

        // Keep the DWR session id sent in the request header
        session.setAttribute("dwrSessionId", request.getHeader("dwrSessionId"));

        /* initiate */
        if (sessionmapping == null) {
            /* The session never times out. */
            session.setMaxInactiveInterval(-1);
            // The wrapper refers to this HttpSession directly and is stored back in it, so it is
            // serialized and passivated together with the session.
            sessionmapping = new DefaultSession(session);
            session.setAttribute(SESSION_KEY, sessionmapping);
        }

        /* Set the cookies to live for a year */
        if (request.getCookies() != null) {
            // Each cookie keeps its name and value and is re-added with max age 60*60*24*365 =
            // 31,536,000 seconds and the context path, which only refreshes its expiry in the
            // browser.
            Cookie[] cookies = request.getCookies();
            for (Cookie cookie : cookies) {
                cookie.setMaxAge(60 * 60 * 24 * 365);
                cookie.setPath(request.getContextPath());
                response.addCookie(cookie);
            }
        }

        // The cast holds because only DefaultSession instances are placed under SESSION_KEY here.
        CenterContext.getInstance().getJsonService().getProcessor().process(request, response,
                (SessionStore) sessionmapping);
    }

    /**
     * DefaultSession. Rebinds its HttpSession after session activation.
     */
    class DefaultSession implements SessionStore, Serializable,
            HttpSessionActivationListener {

        private static final long serialVersionUID = -2618945346745239061L;

        /**
         * Transient, so it is not written out with the wrapper; after deserialization it stays
         * null until sessionDidActivate sets it again.
         */
        private transient HttpSession session;

        public void sessionDidActivate(final HttpSessionEvent paramHttpSessionEvent) {
            session = paramHttpSessionEvent.getSession();
        }

        /**
         * Nothing needs saving before passivation, since the only state is the transient session
         * reference.
         */
        public void sessionWillPassivate(final HttpSessionEvent paramHttpSessionEvent) {
            // to do nothing.
        }

        public DefaultSession(final HttpSession session) {
            this.session = session;
        }

        public void removeAttribute(final String paramString) {
            this.session.removeAttribute(paramString);
        }

        public Object getAttribute(final String paramString) {
            return this.session.getAttribute(paramString);
        }

        public boolean hasAttribute(final String paramString) {
            return (this.session.getAttribute(paramString) != null);
        }

        @Override
        public void setAttribute(final String paramString,
                final Object paramObject) {
            this.session.setAttribute(paramString, paramObject);
        }

    }
}
