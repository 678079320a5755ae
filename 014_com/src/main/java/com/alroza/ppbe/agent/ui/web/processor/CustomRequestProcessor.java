/*
 * Struts request processor that, before each action runs, sets the session locale and then passes
 * every request through a fixed series of gates in processActionPerform. It stores server time,
 * session timeout and menu state in the session, may reissue the session cookie for auto-login,
 * and checks the mapping path against device configuration. It then decides whether the request is
 * forwarded to an error page, redirected, or handed to the superclass. Login state lives only in
 * session attributes ("isAutoLogin", "isUserValid", "passwd", "pageUrl", "menu"), which selectMenu
 * and the /index redirect read and write.
 */
package com.alroza.ppbe.agent.ui.web.processor;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.ui.web.models.Menu;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.utility.EncryptMD5;
import com.alroza.utility.Encryption;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.SecureTilesRequestProcessor;

public class CustomRequestProcessor extends SecureTilesRequestProcessor {
	/**
	 * Same name as the servlet container's session cookie, so a cookie added under this name
	 * replaces the container's own and can outlive the browser session.
	 */
	static final String sessionCookieName = "JSESSIONID";
	/**
	 * Two years in seconds: 60*60*24*365*2 = 63,072,000, which fits in an int.
	 */
	static final int persistentCookieMaxAge = 60 * 60 * 24 * 365 * 2;

	/**
	 * Overwrite the original implementation to set the session locale from the
	 * browser language or the default language
	 */
	@Override
	protected void processLocale(HttpServletRequest request, HttpServletResponse response) {
		// When the controller config has locale handling turned off, the session locale is never
		// touched.
		if (!moduleConfig.getControllerConfig().getLocale()) {
			return;
		}

		HttpSession session = request.getSession();
		// A non-null "locConfig" attribute leaves the session locale as it is; a locale is chosen
		// only when that attribute is absent.
		String loc = (String) session.getAttribute("locConfig");

		if (loc == null) {
			Locale userLocale = (Locale) session.getAttribute(org.apache.struts.Globals.LOCALE_KEY);
			Locale browserLocale = request.getLocale();
			Locale locale = null;
			String lang = browserLocale.getLanguage();
			LocaleRegistry local = LocaleRegistry.getInstance();
			// For example, a browser locale of fr_CA whose language "fr" is registered keeps the
			// full browser locale; an unregistered language falls back to the registry's default
			// language and its locale. In both cases "loc" receives the bare language code.
			if (local.isSupportedLanguage(lang)) {
				locale = browserLocale;
				session.setAttribute("loc", lang);
			} else {
				lang = local.getDefaultLanguage();
				locale = local.getLocale(lang);
				session.setAttribute("loc", lang);
			}

			// Writes the chosen locale unless the session already holds this same Locale object.
			if ((userLocale == null) || (userLocale != locale)) {
				session.setAttribute(org.apache.struts.Globals.LOCALE_KEY, locale);
			}

		}

	}

	@Override
	public ActionForward processActionPerform(HttpServletRequest request, HttpServletResponse response, Action action, ActionForm form, ActionMapping mapping)
			throws IOException, ServletException {

		String url = null;
		HttpSession session = request.getSession();
		String referalPage = request.getHeader("REFERER");

		// create info and preference proxy
		InformationProxy proxy = new InformationProxy();
		PreferenceProxy prefProxy = new PreferenceProxy();

		// set system time
		long stime = System.currentTimeMillis();
		// Offset in milliseconds of the default time zone at this instant, so daylight saving is
		// included; both values are stored as strings.
		int offset = TimeZone.getDefault().getOffset(stime);
		session.setAttribute("systemTime", String.valueOf(stime));
		session.setAttribute("systemTimeOffset", String.valueOf(offset));

		// setup session timeout
		long sessionTimeout = AgentContext.getInstance().getDeviceConfig().getGeneral().getSessionAliveTime().value();

		String isAutoLogin = (String) session.getAttribute("isAutoLogin");
		// For auto-login sessions the session cookie is re-sent with an explicit max age so the
		// browser keeps it after closing. A timeout of -1 gives a two-year cookie and a session
		// that never expires. A timeout of 600 gives a 600-second cookie and a 600-second
		// inactivity limit.
		if (isAutoLogin != null && isAutoLogin.equals("true")) {
			Cookie sessionCookie = new Cookie(sessionCookieName, session.getId());
			if (sessionTimeout == -1) {
				sessionCookie.setMaxAge(persistentCookieMaxAge);
				session.setMaxInactiveInterval(-1);

			} else {
				sessionCookie.setMaxAge(Long.valueOf(sessionTimeout).intValue());
				session.setMaxInactiveInterval(Long.valueOf(sessionTimeout).intValue());
			}
			// Scopes the cookie to this web application's context path.
			sessionCookie.setPath(request.getContextPath());
			response.addCookie(sessionCookie);
		}

		session.setAttribute("leftSessionAliveTime", sessionTimeout);

		// select menu from url
		Menu menu = (Menu) session.getAttribute("menu");
		// On the first request of a session the menu starts at system/summary.
		if (menu == null) {
			menu = new Menu("system", "summary");
			session.setAttribute("menu", menu);
		}

		UpsDevice ups = new UpsDevice();
		// isThreePhase is only consulted when init succeeds; a failed init counts as single-phase.
		boolean threePhase = ups.init() && ups.isThreePhase();
		session.setAttribute("threePhase", threePhase);
		if (threePhase && mapping.getPath()
				.equals("/schedule_setup")) {
			return mapping.findForward("REQUEST_NOT_FOUND");
		}

		// disable quick wizard when quick setup mode is disable
		if (AgentContext.getInstance().getDeviceConfig().getGeneral().getQuickConfigurationDone().value()) {
			if (mapping.getPath().startsWith("/quick")) {
				return mapping.findForward("FORBIDDEN");
			}
		} else {
			if (mapping.getPath().startsWith("/quick") && !mapping.getPath().equals("/quick_welcome")) {
				if (referalPage == null) {
					return mapping.findForward("FORBIDDEN");
				}
			}
		}

		String requestUrl = mapping.getPath();
		// Runs before the login checks below, so a remembered path in pageUrl can be updated by a
		// request that is then refused.
		selectMenu(menu, requestUrl, session);
		// turn off energyWise menu
		if (!AgentContext.getInstance().getDeviceConfig().getEnergywise().getEnergywiseEnable().value()) {
			// An empty string clears the hidden item so the energywise entry shows again.
			menu.setHideItem("energywise");
		} else {
			menu.setHideItem("");
		}

		Logger.println("Request path is " + requestUrl);

		// help content is served without login verification
		if (requestUrl.equals("/help_content")) {
			return super.processActionPerform(request, response, action, form, mapping);
		}

		// process login session
		boolean isSessionAlive = isSessionAlive(session, sessionTimeout);
		// On /index, a live session that has auto-login and a valid user is redirected to the last
		// remembered page, or to /system_summary. Returning null tells Struts the response is
		// already complete.
		if (requestUrl.equals("/index")) {
			if (isSessionAlive) {
				isAutoLogin = (String) session.getAttribute("isAutoLogin");
				if (isAutoLogin == null) {
					// get from cookie
					isAutoLogin = (findCookie("isAutoLogin", request) != null) ? "true" : "false";
				}
				String isUserValid = (String) session.getAttribute("isUserValid");
				if (isAutoLogin != null && isAutoLogin.equals("true") && isUserValid != null && isUserValid.equals("valid")) {
					url = (String) session.getAttribute("pageUrl");
					if (url == null) {
						url = "/system_summary";
					}
					response.sendRedirect(request.getContextPath() + url);
					return null;
				}
			}

			return super.processActionPerform(request, response, action, form, mapping);
		}

		// Allow XML service page access without login verification
		if (requestUrl.equals("/xml/login")) {
			return super.processActionPerform(request, response, action, form, mapping);
		}

		// An expired session loses its login even though the container may still keep the session
		// object.
		if (!isSessionAlive) {
			session.setAttribute("isUserValid", "invalid");
		}

		Encryption encrypt = new EncryptMD5();
		// Here isAutoLogin is the session attribute read near the start. The first pass caches a
		// hash of the stored password in the session. Later requests compare it with a fresh hash,
		// so changing the stored password invalidates existing auto-login sessions. This block can
		// only revoke a login, never grant one.
		if (isAutoLogin != null && isAutoLogin.equals("true")) {
			String passwd = (String) session.getAttribute("passwd");
			if (passwd == null) {
				String saved_passwd = prefProxy.getPassword();
				passwd = encrypt.encode(saved_passwd.getBytes());
				session.setAttribute("passwd", passwd);
			}

			/* validate user information */
			if (!passwd.equals(encrypt.encode(prefProxy.getPassword().getBytes()))) {
				session.setAttribute("isUserValid", "invalid");
				Cookie sessionCookie = findCookie(sessionCookieName, request);
				if (sessionCookie != null) {
					// Max age 0 tells the browser to delete the session cookie.
					sessionCookie.setMaxAge(0);
					response.addCookie(sessionCookie);
				}
			}
		}

		String isUserValid = (String) session.getAttribute("isUserValid");
		// A null value means the user never logged in in this session; both cases end at the
		// INVALID_SESSION_ACCESS forward.
		if (isUserValid == null || isUserValid.equals("invalid")) {
			// For requests without a valid login session, return
			// INVALID_SESSION_ACCESS message.
			return mapping.findForward("INVALID_SESSION_ACCESS");
		} else if (requestUrl.startsWith("/battery_backup") || requestUrl.equals("/quick_info")) {
			// Battery backup pages and /quick_info get the current communication state as "on" or
			// "off".
			session.setAttribute("communicaitonEstablished", proxy.isCommunicationEstablished() ? "on" : "off");
		}

		// redirect to quick wizard welcome page when quick setup mode is enable
		if (!AgentContext.getInstance().getDeviceConfig().getGeneral().getQuickConfigurationDone().value() && !requestUrl.startsWith("/quick")) {
			response.sendRedirect(request.getContextPath() + "/quick_welcome");
			return null;
		}

		return super.processActionPerform(request, response, action, form, mapping);
	}

	/**
	 * Sets the selected menu item based on the path (requestUrl) and saves the
	 * page url for pages that are remembered
	 */
	private void selectMenu(Menu menu, String requestUrl, HttpSession session) {
		// select menu from url
		boolean savedUrl = true;
		// Paths are matched exactly. For example, /battery_backup_load sets ups/load and is
		// remembered as pageUrl for the /index redirect.
		if (requestUrl.equals("/system_summary")) {
			menu.setItem("system");
			menu.setSubItem("summary");
		} else if (requestUrl.equals("/battery_backup_status")) {
			menu.setItem("ups");
			menu.setSubItem("status");
		} else if (requestUrl.equals("/battery_backup_info")) {
			menu.setItem("ups");
			menu.setSubItem("info");
		} else if (requestUrl.equals("/battery_backup_config")) {
			menu.setItem("ups");
			menu.setSubItem("config");
		} else if (requestUrl.equals("/battery_backup_diagnostics")) {
			menu.setItem("ups");
			menu.setSubItem("diagnostics");
		} else if (requestUrl.equals("/battery_backup_load")) {
			menu.setItem("ups");
			menu.setSubItem("load");
		} else if (requestUrl.equals("/battery_backup_energywise")) {
			menu.setItem("ups");
			menu.setSubItem("energywise");
		} else if (requestUrl.equals("/action_events")) {
			menu.setItem("action");
			menu.setSubItem("event");
		} else if (requestUrl.equals("/action_recipient")) {
			menu.setItem("action");
			menu.setSubItem("recipient");
		} else if (requestUrl.equals("/action_settings")) {
			menu.setItem("action");
			menu.setSubItem("setting");
		} else if (requestUrl.equals("/log_event")) {
			menu.setItem("log");
			menu.setSubItem("event");
		} else if (requestUrl.equals("/log_status")) {
			menu.setItem("log");
			menu.setSubItem("status");
		} else if (requestUrl.equals("/log_options")) {
			menu.setItem("log");
			menu.setSubItem("setting");
		} else if (requestUrl.equals("/schedule_setup")) {
			menu.setItem("schedule");
			menu.setSubItem("setup");
		} else if (requestUrl.equals("/security_login")) {
			menu.setItem("security");
			menu.setSubItem("login");
		} else if (requestUrl.equals("/security_authentication")) {
			menu.setItem("security");
			menu.setSubItem("authentication");
		} else if (requestUrl.equals("/security_network")) {
			menu.setItem("security");
			menu.setSubItem("network");
		} else if (requestUrl.equals("/ssl_certificates")) {
			menu.setItem("security");
			menu.setSubItem("certificates");
		} else if (requestUrl.equals("/preferences")) {
			menu.setItem("pref");
			menu.setSubItem("experience");
		} else if (requestUrl.equals("/preferences_export")) {
			menu.setItem("pref");
			menu.setSubItem("export");
		} else if (requestUrl.equals("/help_content")) {
			menu.setItem("help");
			menu.setSubItem("content");
		} else if (requestUrl.equals("/help_about")) {
			menu.setItem("help");
			menu.setSubItem("about");
		} else if (requestUrl.equals("/user_logout")) {
			// Logout, attributes and quick wizard pages set the menu but are not remembered, so
			// /index never redirects back to them.
			menu.setItem("logout");
			menu.setSubItem("user");
			savedUrl = false;
		} else if (requestUrl.equals("/auto_logout")) {
			menu.setItem("logout");
			menu.setSubItem("auto");
			savedUrl = false;
		} else if (requestUrl.equals("/attributes")) {
			menu.setItem("attributes");
			menu.setSubItem("auto");
			savedUrl = false;
		} else if (requestUrl.equals("/quick_welcome")) {
			menu.setItem("quick");
			menu.setSubItem("welcome");
			savedUrl = false;
		} else if (requestUrl.equals("/quick_import")) {
			menu.setItem("quick");
			menu.setSubItem("import");
			savedUrl = false;
		} else if (requestUrl.equals("/quick_info")) {
			menu.setItem("quick");
			menu.setSubItem("info");
			savedUrl = false;
		} else if (requestUrl.equals("/quick_events")) {
			menu.setItem("quick");
			menu.setSubItem("events");
			savedUrl = false;
		} else if (requestUrl.equals("/quick_shutdown")) {
			menu.setItem("quick");
			menu.setSubItem("shutdown");
			savedUrl = false;
		} else if (requestUrl.equals("/quick_result")) {
			menu.setItem("quick");
			menu.setSubItem("result");
			savedUrl = false;
		} else {
			// Unknown paths leave the menu as it was and are not remembered.
			savedUrl = false;
		}

		// save current page url
		if (savedUrl) {
			session.setAttribute("pageUrl", requestUrl);
		}
	}

	/**
	 * A timeout of -1 means the session is always alive. Otherwise the timeout is in seconds and
	 * is compared with the milliseconds since the last access. For example, with 300 s, a gap of
	 * 301,000 ms returns false and a gap of 300,000 ms returns true.
	 */
	private boolean isSessionAlive(HttpSession session, long sessionTimeout) {
		if (sessionTimeout == -1) {
			return true;
		}

		// session timeout is in seconds
		if (System.currentTimeMillis() - session.getLastAccessedTime() > sessionTimeout * 1000L) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the first cookie with the given name, or null when the request has no cookies or
	 * none match.
	 */
	private Cookie findCookie(String cookieName, HttpServletRequest req) {
		Cookie[] cookies = req.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(cookieName)) {
					return cookie;
				}
			}
		}

		return null;
	}
}
