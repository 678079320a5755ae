/*
 * Answers XML service requests over GET and POST, handing each to the slave context's XML
 * processor together with a session store that wraps the HTTP session. The first request in a
 * session creates that store, keeps it under a fixed attribute and turns off the session timeout,
 * and later requests reuse it. Every cookie the client sent is returned with a one-year lifetime
 * scoped to the context path.
 */
package com.alroza.ppbe.slave.ui.web.xmlservice;

import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.slave.core.SlaveContext;

import java.io.Serializable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

public class XmlServiceServlet extends HttpServlet {

	private static final long serialVersionUID = -6757819170158981672L;
	private static final String SESSION_ATTRIBUTE = "PPBE_SESSION";

	class DefaultSession implements SessionStore, Serializable, HttpSessionActivationListener {

		private static final long serialVersionUID = 3485613548532254710L;
		/**
		 * Transient because the HttpSession is not serialized with this object; sessionDidActivate
		 * sets it again when the container reactivates a passivated session.
		 */
		private transient HttpSession session;

		@Override
		public void sessionDidActivate(HttpSessionEvent se) {
			this.session = se.getSession();
		}

		@Override
		public void sessionWillPassivate(HttpSessionEvent se) {
			// no implementation
		}

		public DefaultSession(HttpSession session) {
			this.session = session;
		}

		@Override
		public void removeAttribute(String key) {
			this.session.removeAttribute(key);
		}

		@Override
		public Object getAttribute(String key) {
			return this.session.getAttribute(key);
		}

		@Override
		public boolean hasAttribute(String key) {
			// A key whose value is null counts as absent.
			return this.session.getAttribute(key) != null;
		}

		@Override
		public void setAttribute(String key, Object value) {
			this.session.setAttribute(key, value);
		}

	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// GET requests take exactly the same path as POST.
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/xml;charset=UTF-8");

		HttpSession http_session = request.getSession();
		Object session = http_session.getAttribute(SESSION_ATTRIBUTE);
		if (session == null) {
			// A negative interval means the session never expires from inactivity.
			http_session.setMaxInactiveInterval(-1);
			session = new DefaultSession(http_session);
			http_session.setAttribute(SESSION_ATTRIBUTE, session);
		}

		if (request.getCookies() != null) {
			Cookie[] cookies = request.getCookies();
			for (Cookie cookie : cookies) {
				// make cookies valid for 365 days
				cookie.setMaxAge(365 * 24 * 60 * 60);
				cookie.setPath(request.getContextPath());
				// Sending each cookie back on every request pushes its expiry a full year past the
				// latest request.
				response.addCookie(cookie);
			}
		}

		SlaveContext.getInstance().getXmlService().getProcessor().process(request, response, (SessionStore) session);
	}

}
