/*
 * Handles the logout form: a "logout" value of exactly "Logout" marks the session user invalid and
 * forwards to USER_LOGOUT_OK_PAGE, and any other value goes to USER_LOGOUT.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.MapForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Logout extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {

        MapForm myForm = (MapForm) form;
        String logout = (String) myForm.getValue("logout");
        if (logout != null && logout.equals("Logout")) {
            // The session itself is kept; only "isUserValid" changes, so the other attributes
            // stay.
            request.getSession().setAttribute("isUserValid", "invalid");
            return mapping.findForward("USER_LOGOUT_OK_PAGE");
        }

        return mapping.findForward("USER_LOGOUT");
    }
}
