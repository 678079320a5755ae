/*
 * Struts action behind a security settings page that handles either a credential change or a
 * session lifetime change, chosen by which form button reads "Apply". Credential changes need the
 * trimmed current password to equal the one held by PreferenceProxy; only then are the username
 * and/or password updated, and exactly one message or error is saved. A session change maps the
 * submitted seconds to one of the allowed constants or to SESSION_INFINITE and stores the result
 * through the proxy. Every request then copies the stored session time back into the form and
 * forwards to SECURITY_LOGIN.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.SecurityLoginForm;
import com.alroza.ppbe.center.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.EncryptMD5;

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

public class SecurityLogin extends Action {

	/*
	 * to define session keep alive time in unit of second.
	 */
	static final int SESSION_INFINITE = -1;
	/**
	 * Only these second counts pass the switch below unchanged; any other number is stored as
	 * SESSION_INFINITE.
	 */
	static final int SESSION_10_MINS =  600;
	static final int SESSION_20_MINS = 1200;
	static final int SESSION_30_MINS = 1800;
	static final int SESSION_1_HOUR  = 3600;
	static final int SESSION_2_HOURS = 7200;
	static final int SESSION_4_HOURS =14400;
	static final int SESSION_8_HOURS =28800;
	static final int SESSION_12_HOURS=43200;
	static final int SESSION_1_DAY   =86400;
	static final int SESSION_5_DAYS  =432500;
	static final int SESSION_1_WEEK  =605500;
	static final int SESSION_2_WEEKS =1211000;
	static final int SESSION_1_MONTH =2592000;
	static final int SESSION_3_MONTHS=7776000;
	static final int SESSION_6_MONTHS=15552000;
	static final int SESSION_1_YEAR  =31104000;

	/**
	 * Message resource keys that ActionMessage resolves when the page renders the saved messages
	 * or errors.
	 */
	final String USERNAME_SUCESS   = "username_modification_success";
	final String PASSWORD_SUCESS   = "password_modification_success";
	final String PASSWORD_FAIL     = "password_modification_fail";
	final String ALL_SUCESS        = "username_password_modification_success";
	final String AUTH_FAIL         = "current_password_authentication_fail";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		SecurityLoginForm userform = (SecurityLoginForm) form;
		String accountAction = (String)userform.getValue("accountAction");
		String sessionAction = (String)userform.getValue("sessionAction");
		PreferenceProxy proxy = new PreferenceProxy();

		// The account branch is checked first, so a request marking both actions "Apply" never
		// updates the session time.
		if(accountAction != null && accountAction.equals("Apply")){

			ActionMessages msgs = new ActionMessages();
			ActionMessages errorMsg = new ActionMessages();
			String newUsername    = (String)userform.getValue("newUsername"); 
			String newPassword    = (String)userform.getValue("newPassword");
			String confirmPassword= (String)userform.getValue("confirmPassword");
			String password       = (String)userform.getValue("password");  

			//remove the blank from a string
			newUsername = newUsername.trim();
			newPassword = newPassword.trim();
			confirmPassword = confirmPassword.trim();
			password = password.trim();

			boolean isUsernameChanged = false;
			boolean isPasswordChanged = false;
			boolean isAuthenticated = false;
			String autoLogined;
			// Nothing is changed unless the trimmed current password equals the stored one;
			// isAuthenticated records this for the message choice below.
			if((password != null)&&(password.equals(proxy.getPassword()))){				
				isAuthenticated = true;
				// An empty new username leaves the stored username as it is.
				if((newUsername != null)&& !newUsername.isEmpty()){
					proxy.setUsername(newUsername);
					isUsernameChanged = true;
				}
				// The password changes only when the new value equals the confirmation and is not
				// empty; for example "abc" against "abd" leaves the stored password unchanged.
				if((newPassword != null)&&(newPassword.equals(confirmPassword))){
					if((newPassword != null)&& !newPassword.isEmpty()){
						proxy.setPassword(newPassword);
						isPasswordChanged = true;
					}
				}
			}
			HttpSession session = request.getSession();
			// The auto-login flag is read from the session first, and the "isAutoLogin" cookie is
			// used only when the session has none.
			autoLogined  = (String)session.getAttribute("isAutoLogin");    

			if(null == autoLogined){
				Cookie[] cookies= request.getCookies();        	  
				if(null != cookies){
					for (Cookie c :cookies){
						if(c.getName().equals("isAutoLogin")){
							autoLogined = c.getValue();
							break;
							
						}
					}
				}
			}
			// With auto-login set to "true", the session's "passwd" attribute is replaced by the
			// MD5 of the new stored password so it matches the changed credential.
			if(isPasswordChanged&&(autoLogined!=null)&&(autoLogined.equals("true"))){
				EncryptMD5 md5 = new EncryptMD5();
				session.setAttribute("passwd", md5.encode((proxy.getPassword().getBytes())));
			}
			
			// Exactly one message is saved: an authentication error, or a success key chosen by
			// which of the two fields changed.
			if(!isAuthenticated){
				errorMsg.add("org.apache.struts.action.GLOBAL_MESSAGE",  
						new ActionMessage(AUTH_FAIL));	
				this.saveErrors(request, errorMsg);
			}else{
				if(isUsernameChanged && isPasswordChanged){
					msgs.add( "org.apache.struts.action.GLOBAL_MESSAGE",  
							new ActionMessage(ALL_SUCESS)); 
					this.saveMessages(request, msgs);
				}else if(isUsernameChanged){
					msgs.add( "org.apache.struts.action.GLOBAL_MESSAGE",  
							new ActionMessage(USERNAME_SUCESS)); 
					this.saveMessages(request, msgs);
				}else if(isPasswordChanged ){
					msgs.add( "org.apache.struts.action.GLOBAL_MESSAGE",  
							new ActionMessage(PASSWORD_SUCESS)); 
					this.saveMessages(request, msgs);
				}else if(!isPasswordChanged){
					errorMsg.add("org.apache.struts.action.GLOBAL_MESSAGE",  
							new ActionMessage(PASSWORD_FAIL));	
					this.saveErrors(request, errorMsg);
				}
			}   
		}else if(sessionAction != null && sessionAction.equals("Apply") ){

			int seletedseconds ;
			String sessionAliveTime =(String)userform.getValue("sessionAliveTime");
			try{
				// For example "3600" is kept as 3600 and "999" becomes -1; a null or non-numeric
				// value throws NumberFormatException, which the catch swallows, leaving the stored
				// time untouched.
				switch(Integer.parseInt(sessionAliveTime)){
				case SESSION_10_MINS:
				case SESSION_20_MINS:
				case SESSION_30_MINS:
				case SESSION_1_HOUR:
				case SESSION_2_HOURS:
				case SESSION_4_HOURS:
				case SESSION_8_HOURS:
				case SESSION_12_HOURS:
				case SESSION_1_DAY:
				case SESSION_5_DAYS:
				case SESSION_1_WEEK:
				case SESSION_2_WEEKS:
				case SESSION_1_MONTH:
				case SESSION_3_MONTHS:
				case SESSION_6_MONTHS:
				case SESSION_1_YEAR:
					seletedseconds = Integer.parseInt(sessionAliveTime);
					break;
				default:
					seletedseconds = SESSION_INFINITE;
				}
				proxy.setSessionTime(seletedseconds);
			}catch(NumberFormatException e){
				;
			}
		}
		// Runs on every path, so the page always shows the currently stored session time.
		userform.setValue("sessionAliveTime",String.valueOf(proxy.getSessionTime() ));

		return mapping.findForward("SECURITY_LOGIN");
	}

}
