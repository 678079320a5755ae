package com.alroza.ppbe.agent.ui.web.xmlservice;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.utility.PpbeTimeZone;

import java.io.Serializable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

/**
 * Servlet that passes XML service requests, together with a wrapper
 * around the HTTP session, on to the agent's XML service.
 */
public class XmlServiceServlet extends HttpServlet
{
	private static final long serialVersionUID = -2667541850931580077L;
	/** Session attribute key for place for storing session information. */
	private static final String SESSION_ATTRIBUTE_NAME = "PPBE_SESSION";
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	{
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		// GET is handled exactly like POST.
		doPost(request, response);
	}
	
	/**
	 * Wraps the HTTP session as a SessionStore. It is Serializable so it can be stored as a
	 * session attribute. The HttpSession itself is transient, so sessionDidActivate re-attaches it
	 * when the container restores the session.
	 */
	class DefaultSession implements SessionStore, Serializable, HttpSessionActivationListener
	{
		private static final long serialVersionUID = -2618945346745239061L;
		
		private transient HttpSession session;
		
		@Override
		public void sessionDidActivate(HttpSessionEvent event)
		{
			// After deserialization the transient field is null, and every attribute method would
			// fail until it is restored here.
			session = event.getSession();
		}

		@Override
		public void sessionWillPassivate(HttpSessionEvent event) {}
		
		/**
		 * Constructor.
		 * 
		 * @param session the wrapped HTTP session
		 */
		public DefaultSession(HttpSession session)
		{
			super();
	
			this.session = session;
		}
	
		/**
		 * Remove session attribute.
		 * 
		 * @param aKey session key
		 */
		public void removeAttribute(String aKey)
		{
			session.removeAttribute(aKey);
		}

		/**
		 * Get session attribute.
		 * 
		 * @param aKey session key
		 * @return entry or null
		 */
		public Object getAttribute(String aKey)
		{
			return session.getAttribute(aKey);
		}
		
		/**
		 * Test session attribute.
		 * 
		 * @param aKey session key
		 * @return true if attribute exists
		 */
		public boolean hasAttribute(String aKey)
		{
			return session.getAttribute(aKey) != null;
		}
		
		/**
		 * Set session attribute.
		 * 
		 * @param aKey session key
		 * @param aValue entry
		 */
		public void setAttribute(String aKey, Object aValue)
		{
			session.setAttribute(aKey, aValue);
		}
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		response.setContentType("text/xml;charset=UTF-8");
		
		// Check if session exists and create if not
		HttpSession session = request.getSession();
		Object xmlServiceSession = session.getAttribute(SESSION_ATTRIBUTE_NAME);
		if (xmlServiceSession == null) {
			// A negative interval means the session never times out.
			session.setMaxInactiveInterval(-1);
			// Created once per HTTP session; later requests reuse the stored wrapper.
			xmlServiceSession = new DefaultSession(session);
			session.setAttribute(SESSION_ATTRIBUTE_NAME, xmlServiceSession);
		}
		
		if (request.getCookies() != null) {
			Cookie[] cookies = request.getCookies();
			for (Cookie aCookie: cookies) {
				// 60 * 60 * 24 * 365 = 31,536,000 seconds, one year.
				aCookie.setMaxAge(60 * 60 * 24 * 365);
				aCookie.setPath(request.getContextPath());
				response.addCookie(aCookie);
			}
		}
		
		// Process the request
		try {
			AgentContext.getInstance().getXmlService().getProcessor().process(request.getRequestURI(), request.getInputStream(), response.getOutputStream(), (SessionStore)xmlServiceSession);
		} catch (java.io.IOException e) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
	}
}
