/*
 * Struts action for the login settings page, handling two Apply submissions against the agent's
 * general preferences; only one of them runs per request. The account branch checks the current
 * password, may then change the username and password, and picks a single result message. When the
 * password changes for an auto-login user, it also replaces the encoded password held in the
 * session. The session branch stores a session lifetime in seconds chosen from a fixed list. In
 * both cases the form is refilled with the stored lifetime before forwarding.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.SecurityLoginForm;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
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

public class SecurityLogin extends Action
{
  /**
   * The session lifetimes accepted, in seconds; -1 is the value stored when a submission matches
   * none of the others.
   */
  static final int SESSION_INFINITE = -1;
  static final int SESSION_10_MINS = 600;
  static final int SESSION_20_MINS = 1200;
  static final int SESSION_30_MINS = 1800;
  static final int SESSION_1_HOUR = 3600;
  static final int SESSION_2_HOURS = 7200;
  static final int SESSION_4_HOURS = 14400;
  static final int SESSION_8_HOURS = 28800;
  static final int SESSION_12_HOURS = 43200;
  static final int SESSION_1_DAY = 86400;
  static final int SESSION_5_DAYS = 432500;
  static final int SESSION_1_WEEK = 605500;
  static final int SESSION_2_WEEKS = 1211000;
  static final int SESSION_1_MONTH = 2592000;
  static final int SESSION_3_MONTHS = 7776000;
  static final int SESSION_6_MONTHS = 15552000;
  static final int SESSION_1_YEAR = 31104000;
  /**
   * Message keys; execute passes the same strings to ActionMessage as literals.
   */
  final String USERNAME_SUCESS = "username_modify_success";
  final String PASSWORD_SUCESS = "password_modify_success";
  final String PASSWORD_FAIL = "password_modify_fail";
  final String ALL_SUCESS = "username_password_modify_success";
  final String AUTH_FAIL = "password_authentication_fail";
  

  public SecurityLogin() {}
  

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    SecurityLoginForm loginForm = (SecurityLoginForm)form;
    

    String accountAction = (String)loginForm.getValue("accountAction");
    String sessionAction = (String)loginForm.getValue("sessionAction");
    
    Preference.GeneralSettings pp = AgentContext.getInstance().getDeviceConfig().getGeneral();
    
    // The account branch takes precedence: if both actions say Apply, the session setting is not
    // processed.
    if ((accountAction != null) && (accountAction.equals("Apply")))
    {
      ActionMessages messages = new ActionMessages();
      ActionMessages errors = new ActionMessages();
      

      String username = (String)loginForm.getValue("newUsername");
      String newPassword = (String)loginForm.getValue("newPassword");
      String confirmPassword = (String)loginForm.getValue("confirmPassword");
      String password = (String)loginForm.getValue("password");
      


      username = username.trim();
      newPassword = newPassword.trim();
      confirmPassword = confirmPassword.trim();
      password = password.trim();
      

      String isAutoLogin = null;
      HttpSession session = null;
      int usernameModifyResult = 0;
      int newPasswordModifyResult = 0;
      int passwordAuth = 0;
      


      // Nothing changes unless the trimmed current password equals the stored one.
      if ((password != null) && (password.equals(pp.getPassword().value())))
      {
        passwordAuth = 1;
        
        // An empty username leaves the stored username unchanged.
        if ((username != null) && (!username.isEmpty()))
        {
          pp.getUsername().setValue(username);
          usernameModifyResult = 1;
        }
        
        // The new password is stored only if it is non-empty and matches the confirmation; for
        // example, "abc" with confirmation "abd" changes nothing.
        if ((newPassword != null) && (newPassword.equals(confirmPassword)) && (newPassword != null) && (!newPassword.isEmpty()))
        {
          pp.getPassword().setValue(newPassword);
          newPasswordModifyResult = 1;
        }
      }
      

      // The auto-login state comes from the session attribute first, and otherwise from an
      // "isAutoLogin" cookie.
      session = request.getSession();
      isAutoLogin = (String)session.getAttribute("isAutoLogin");
      if (isAutoLogin == null) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null)
        {
          for (Cookie cookie : cookies) {
            if (cookie.getName().equals("isAutoLogin"))
            {
              isAutoLogin = cookie.getValue();
              break;
            }
          }
        }
      }
      // With auto-login on and a new password stored, the session's "passwd" attribute is replaced
      // with the MD5 encoding of the new password so it matches the stored value.
      if ((newPasswordModifyResult != 0) && 
        (isAutoLogin != null) && (isAutoLogin.equals("true"))) {
        session.setAttribute("passwd", new EncryptMD5().encode(pp.getPassword().value().getBytes()));
      }
      // One message per submission, checked in this order: failed authentication, both changed,
      // username only, password only. The last case is reached when the password was correct but
      // nothing changed, for example an empty username with a mismatched confirmation.
      if (passwordAuth == 0)
      {
        errors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("password_authentication_fail"));
        saveErrors(request, errors);

      }
      else if ((usernameModifyResult != 0) && (newPasswordModifyResult != 0))
      {
        messages.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("username_password_modify_success"));
        
        saveMessages(request, messages);
      }
      else if (usernameModifyResult != 0)
      {
        messages.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("username_modify_success"));
        
        saveMessages(request, messages);
      }
      else if (newPasswordModifyResult != 0)
      {
        messages.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("password_modify_success"));
        
        saveMessages(request, messages);
      }
      else if (newPasswordModifyResult == 0)
      {
        errors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("password_modify_fail"));
        
        saveErrors(request, errors);
      }
    } else if ((sessionAction != null) && (sessionAction.equals("Apply")))
    {
      // Only the listed values are accepted, and any other number stores -1. A non-numeric or
      // missing value makes parseInt throw NumberFormatException, which is swallowed, so the
      // stored lifetime stays unchanged.
      int sessionInterval = -1;
      String sessionAliveTime = (String)loginForm.getValue("sessionAliveTime");
      
      try
      {
        switch (Integer.parseInt(sessionAliveTime))
        {
        case 600: 
          sessionInterval = 600;
          break;
        case 1200: 
          sessionInterval = 1200;
          break;
        case 1800: 
          sessionInterval = 1800;
          break;
        case 3600: 
          sessionInterval = 3600;
          break;
        case 7200: 
          sessionInterval = 7200;
          break;
        case 14400: 
          sessionInterval = 14400;
          break;
        case 28800: 
          sessionInterval = 28800;
          break;
        case 43200: 
          sessionInterval = 43200;
          break;
        case 86400: 
          sessionInterval = 86400;
          break;
        case 432500: 
          sessionInterval = 432500;
          break;
        case 605500: 
          sessionInterval = 605500;
          break;
        case 1211000: 
          sessionInterval = 1211000;
          break;
        case 2592000: 
          sessionInterval = 2592000;
          break;
        case 7776000: 
          sessionInterval = 7776000;
          break;
        case 15552000: 
          sessionInterval = 15552000;
          break;
        case 31104000: 
          sessionInterval = 31104000;
          break;
        default: 
          sessionInterval = -1;
        }
        
        pp.getSessionAliveTime().setValue(sessionInterval);
      }
      catch (NumberFormatException e) {}
    }
    
    // Runs on every request, so the form shows the stored lifetime, including after a rejected
    // value.
    loginForm.setValue("sessionAliveTime", String.valueOf(pp.getSessionAliveTime().value()));
    
    return mapping.findForward("SECURITY_LOGIN");
  }
}
