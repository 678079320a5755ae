/*
 * Drives the login security page, which has two independent submissions: changing the account
 * username and password, and choosing the session lifetime. An account "Apply" is handled first.
 * It changes anything only if the submitted current password matches the stored one through
 * PreferenceProxy, and reports the outcome as a Struts message or error. Otherwise a session
 * "Apply" maps the submitted seconds to one of the listed lifetimes or to -1. In every case the
 * stored session time is read back into the form before forwarding to the login page.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.SecurityLoginForm;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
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

/**
 * Class purpose:
 * <p>
 * Implementation of <strong>Action</strong> that show security information, and
 * process the security data submit by user.
 */
public class SecurityLogin extends Action
{

    /**
     * Stored when the submitted lifetime matches none of the listed values.
     */
    static final int SESSION_INFINITE = -1;

    /**
     * Lifetimes in seconds. A submitted value must equal one of these exactly to be kept.
     */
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
     * Message resource keys used for the messages and errors saved on the request.
     */
    final String USERNAME_SUCESS = "username_modify_success";

    final String PASSWORD_SUCESS = "password_modify_success";

    final String PASSWORD_FAIL = "password_modify_fail";

    final String ALL_SUCESS = "username_password_modify_fail";

    final String AUTH_FAIL = "passowrd_authentication_fail";

    // Perform during the action.
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {
        // Extract attributes we will need
        SecurityLoginForm dynaForm = (SecurityLoginForm) form;

        String button = null;
        button = (String) dynaForm.getValue("accountAction");

        // Extract button values
        String sessionButton = null;
        sessionButton = (String) dynaForm.getValue("sessionAction");

        PreferenceProxy prefProxy = new PreferenceProxy();
        int sessionValue;

        // The account branch takes precedence; the session branch runs only when the account
        // button is not "Apply".
        if (button != null && button.equals("Apply"))
        {
            ActionMessages msgs = new ActionMessages();
            ActionMessages errors = new ActionMessages();
            String newUserName, newPasswd, confirmPasswd, oldPasswd;
            newUserName = (String) dynaForm.getValue("newUsername");
            newPasswd = (String) dynaForm.getValue("newPassword");
            confirmPasswd = (String) dynaForm.getValue("confirmPassword");
            oldPasswd = (String) dynaForm.getValue("password");

            // All four fields are trimmed before comparison, so " secret " matches a stored
            // "secret".
            newUserName = newUserName.trim();
            newPasswd = newPasswd.trim();
            confirmPasswd = confirmPasswd.trim();
            oldPasswd = oldPasswd.trim();

            boolean modifyUserNameSuccess = false;
            boolean modifyPasswordSuccess = false;
            boolean oldPasswdOk = false;
            // store the new username and password
            if (oldPasswd != null && oldPasswd.equals(prefProxy.getPassword()))
            {
                oldPasswdOk = true;

                if (newUserName != null)
                {
                    // An empty new username leaves the stored one unchanged without counting as a
                    // failure.
                    if (!newUserName.isEmpty())
                    {
                        prefProxy.setUsername(newUserName);
                        modifyUserNameSuccess = true;
                    }
                }

                // The password changes only if the new and confirm fields are equal after trimming
                // and non-empty. For example, "abc" and "abd" are rejected.
                if (newPasswd != null && newPasswd.equals(confirmPasswd))
                {
                    if (newPasswd != null && !newPasswd.isEmpty())
                    {
                        prefProxy.setPassword(newPasswd);
                        modifyPasswordSuccess = true;
                    }
                }
            }

            // check the modification scenario
            HttpSession session = request.getSession();
            // The auto-login flag is taken from the session and, failing that, from the first
            // cookie named "isAutoLogin".
            String auto = (String) session.getAttribute("isAutoLogin");
            if (auto == null)
            {
                Cookie cookies[] = request.getCookies();
                if (cookies != null)
                {
                    for (Cookie c : cookies)
                    {
                        if (c.getName().equals("isAutoLogin"))
                        {
                            auto = c.getValue();
                            break;
                        }
                    }
                }
            }
            // For an auto-login session, the session's "passwd" attribute is replaced with the
            // EncryptMD5 encoding of the newly stored password.
            if (modifyPasswordSuccess && auto != null && auto.equals("true"))
            {
                session.setAttribute("passwd", new EncryptMD5().encode(prefProxy.getPassword().getBytes()));
            }

            // Only one message is saved, checked in this order: authentication failure, both
            // changed, username only, password only. A correct current password with nothing
            // changed falls to PASSWORD_FAIL.
            if (!oldPasswdOk)
            {
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(AUTH_FAIL));
                saveErrors(request, errors);
            } else if (modifyUserNameSuccess && modifyPasswordSuccess)
            {
                msgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ALL_SUCESS));
                saveMessages(request, msgs);
            } else if (modifyUserNameSuccess)
            {
                msgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(USERNAME_SUCESS));
                saveMessages(request, msgs);
            } else if (modifyPasswordSuccess)
            {
                msgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(PASSWORD_SUCESS));
                saveMessages(request, msgs);
            } else if (!modifyPasswordSuccess)
            {
                errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(PASSWORD_FAIL));
                saveErrors(request, errors);
            }

        } else if (sessionButton != null)
        {
            if (sessionButton.equals("Apply"))
            {

                String sessionAliveTime = null;
                sessionAliveTime = (String) dynaForm.getValue("sessionAliveTime");
                // A non-numeric or missing value throws NumberFormatException, which is ignored,
                // so the stored session time stays unchanged.
                try
                {
                    int nTime = Integer.parseInt(sessionAliveTime);
                    // Only the listed values are kept as they are. For example, "3600" stores
                    // 3600, while "999" stores SESSION_INFINITE (-1).
                    switch (nTime)
                    {
                        case SESSION_10_MINS:
                            sessionValue = SESSION_10_MINS;
                            break;
                        case SESSION_20_MINS:
                            sessionValue = SESSION_20_MINS;
                            break;
                        case SESSION_30_MINS:
                            sessionValue = SESSION_30_MINS;
                            break;
                        case SESSION_1_HOUR:
                            sessionValue = SESSION_1_HOUR;
                            break;
                        case SESSION_2_HOURS:
                            sessionValue = SESSION_2_HOURS;
                            break;
                        case SESSION_4_HOURS:
                            sessionValue = SESSION_4_HOURS;
                            break;
                        case SESSION_8_HOURS:
                            sessionValue = SESSION_8_HOURS;
                            break;
                        case SESSION_12_HOURS:
                            sessionValue = SESSION_12_HOURS;
                            break;
                        case SESSION_1_DAY:
                            sessionValue = SESSION_1_DAY;
                            break;
                        case SESSION_5_DAYS:
                            sessionValue = SESSION_5_DAYS;
                            break;
                        case SESSION_1_WEEK:
                            sessionValue = SESSION_1_WEEK;
                            break;
                        case SESSION_2_WEEKS:
                            sessionValue = SESSION_2_WEEKS;
                            break;
                        case SESSION_1_MONTH:
                            sessionValue = SESSION_1_MONTH;
                            break;
                        case SESSION_3_MONTHS:
                            sessionValue = SESSION_3_MONTHS;
                            break;
                        case SESSION_6_MONTHS:
                            sessionValue = SESSION_6_MONTHS;
                            break;
                        case SESSION_1_YEAR:
                            sessionValue = SESSION_1_YEAR;
                            break;
                        default:
                            sessionValue = SESSION_INFINITE;
                            break;
                    }
                    // The chosen lifetime is stored through PreferenceProxy and is read back below
                    // to fill the "sessionAliveTime" form field.
                    prefProxy.setSessionTime(sessionValue);
                } catch (NumberFormatException e)
                {
                }
            }
        }
        // Extract status information from current Store
        int status = prefProxy.getSessionTime();
        // Stuff relevant values
        dynaForm.setValue("sessionAliveTime", String.valueOf(status));

        // Forward control to the login security page
        return (mapping.findForward("SECURITY_LOGIN"));
    }
}
