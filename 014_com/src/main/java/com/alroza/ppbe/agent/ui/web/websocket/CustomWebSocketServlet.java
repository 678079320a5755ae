package com.alroza.ppbe.agent.ui.web.websocket;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.display.ClientSession;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.utility.PpbeTimeZone;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketServlet;

/**
 * A <code>WebSocketServlet</code> subclass that hands status web socket
 * connections the locale of the requesting session.
 */
public class CustomWebSocketServlet extends WebSocketServlet
{
	private static final long serialVersionUID = -7289719281366784056L;
	private final String statusWebSocketKey = "status_websocket";
	
	/**
	 * Forwards plain GET requests to the container's default servlet.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		this.getServletContext().getNamedDispatcher("default").forward(request, response);
	}

	/**
	 * Socket setup.  Map requests to the proper socket. In the event the request
	 * is inappropriate, return null and jetty will automatically reject the connection
	 */
	public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol)
	{
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		Locale locale = LocaleRegistry.getInstance().getLocale(); 
		try {
			// A session without this attribute, or an attribute that is not a Locale (the cast
			// throws and the catch runs), keeps the application-wide locale from LocaleRegistry.
			Object sessionLocale = request.getSession().getAttribute("org.apache.struts.action.LOCALE");
			if (sessionLocale != null) {
				locale = (Locale) sessionLocale;
			}
		}catch (Exception e) {}
		// Set before the socket is built, so messages produced while creating it use the same
		// locale.
		AgentMessages.create().setLocale(locale);
		// The subprotocol must match "status_websocket" exactly. Any other value, or none, falls
		// through to the null return.
		if (protocol != null && protocol.equals(statusWebSocketKey)) {
			return new ClientSession(locale);
		}
		return null;
	}
	
}
