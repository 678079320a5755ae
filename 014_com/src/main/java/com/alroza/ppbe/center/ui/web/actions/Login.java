/*
 * Checks login credentials against the stored preferences and otherwise prepares the login page. A
 * Login submission first records the auto-login choice in both session and cookie. On a match it
 * moves all session attributes into a fresh session, marks it valid and redirects to the saved
 * page or the management page. Failed or absent submissions fall through to resolve the auto-login
 * checkbox from the session, a cookie or the caller's address, then forward to the login page.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.LoginForm;
import com.alroza.ppbe.center.ui.web.proxy.PreferenceProxy;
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

/**
 * Implementation of <strong>Action </strong> that processes the login action.
 * 
 */
public class Login extends Action {

	/**
	 * Value stored under the isUserValid session attribute once the credentials match.
	 */
	public final static String USER_VALID = "valid";
	/**
	 * Name used both for the session attribute and for the cookie that hold the auto-login choice.
	 */
	public final static String IS_AUTO_LOGIN = "isAutoLogin";
	public final static String AUTO_LOGIN_TRUE = "true";
	public final static String AUTO_LOGIN_FALSE = "false";		

	/**
	 * In seconds, as Cookie.setMaxAge expects.
	 */
	static final int COOKIE_MAX_AGE = 46656000; //60*60*24*30*18 = 1.5year
	
	/*
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws IOException, ServletException {

		LoginForm theForm = (LoginForm) form;

		// Get button action
		String action = (String) theForm.getValue("action");

		ActionMessages errors = new ActionMessages();
		req.getSession().setAttribute("isConnected", "on");

		PreferenceProxy pp = new PreferenceProxy();
		HttpSession session = req.getSession();
		
		if (action != null && action.equals("Login")) {
			// Get username/password
			String username = (String) theForm.getValue("username");
			String password = (String) theForm.getValue("password");
			// Null fields become empty, and surrounding spaces are dropped before comparing.
			String username_tr = username == null ? "" : username.trim();
			String password_tr = password == null ? "" : password.trim();
			
			String persistentCookie=(String)theForm.getValue("persistentCookie");
			// Any value other than true, including none, is recorded as false in both the session
			// and a cookie, whatever the login result.
			if(persistentCookie!=null && persistentCookie.equals(AUTO_LOGIN_TRUE)) {
				session.setAttribute(IS_AUTO_LOGIN, AUTO_LOGIN_TRUE);
				addCookie(IS_AUTO_LOGIN, AUTO_LOGIN_TRUE, req, response);
			}
			else {
				session.setAttribute(IS_AUTO_LOGIN, AUTO_LOGIN_FALSE);
				addCookie(IS_AUTO_LOGIN, AUTO_LOGIN_FALSE, req, response);
			}
			
			// The username match ignores case while the password must match exactly; for example
			// ADMIN equals admin, but Secret does not equal secret.
			if (password_tr.equals(pp.getLoginPassword())
					&& username_tr.equalsIgnoreCase(pp.getUsername())) {
				Map<String, Object> attrs = new HashMap<String, Object>();
				// Attributes are copied out first because invalidating the session discards them.
				// The new session gets a new id but keeps values such as pageUrl and isAutoLogin.
				for (Enumeration<?> e = session.getAttributeNames(); e.hasMoreElements();) {
					String name = (String) e.nextElement();
					attrs.put(name, session.getAttribute(name));
				}
				session.invalidate();
				session = req.getSession(true);
				for (Map.Entry<String, Object> en : attrs.entrySet()) {
					session.setAttribute(en.getKey(), en.getValue());
				}
				session.setAttribute("isUserValid", USER_VALID);
				session.setAttribute("passwd",
						new EncryptMD5().encode(password_tr.getBytes()));

				// Redirect to original URL if exist, management page if not exist

				String pageUrl = (String) session.getAttribute("pageUrl");
				if (pageUrl == null) {
					pageUrl = "/management";
				}
				response.sendRedirect("/center" + pageUrl);

				return null;
			} else {
				// Error : Invalid username|password
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
						"invalid_username_password"));
				addMessages(req, errors);
			}
		} 
						
		String autoLogin=null;
		// The session value wins over the cookie; the cookie is read only when the session holds
		// none.
		if(session.getAttribute(IS_AUTO_LOGIN)!=null)
			autoLogin=(String)session.getAttribute(IS_AUTO_LOGIN);
		else {
			//search persistent in cookie
			Cookie[] cookies=req.getCookies();
			if(cookies!=null)
			for(Cookie cookie:cookies)
				if(cookie.getName().equals(IS_AUTO_LOGIN))
				{
					autoLogin=cookie.getValue();
					break;
				}
		}
		// With no stored choice, a request from loopback or from this host's own address defaults
		// the checkbox to auto-login.
		if(autoLogin==null&&(req.getRemoteAddr().equals("127.0.0.1")
				||req.getRemoteAddr().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent()))) {
			autoLogin=Login.AUTO_LOGIN_TRUE;
		}
		theForm.setValue("persistentCookie", autoLogin);
		
		//Log in page
		return (mapping.findForward("LOGIN_PAGE"));
	}
	
	/**
	 * Scopes the cookie to the web application's context path, so it is sent back only for this
	 * application.
	 */
	void addCookie(String key, String value, HttpServletRequest req, HttpServletResponse rps) {
		Cookie cookie = new Cookie(key, value);
		cookie.setPath(req.getContextPath());
		cookie.setMaxAge(COOKIE_MAX_AGE);
		rps.addCookie(cookie);
	}
}
