/*
 * Handles an XML login request. It reads the whole UTF-8 body, parses it with LoginFactory, and
 * answers with an XML login reply built from the device uid, a result code and the agent type. The
 * version must equal "1.3", and the credential must equal PreferenceProxy.getDescription(). On
 * success the session is renewed, marked valid, given a default menu and the client version. Every
 * path returns null because any reply is written straight to the response.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.models.Menu;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.ppbe.jaxb.login.LoginFactory;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginXml extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {

        // The content type and charset are set before getWriter(), so the writer encodes the reply
        // as UTF-8.
        response.setContentType("text/xml" + "; charset=" + "UTF-8");

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(request.getInputStream(), "UTF-8"));

            // The body is read one character at a time until end of stream, so the whole document
            // is in memory before parsing.
            StringBuffer buff = new StringBuffer();
            int i;
            while ((i = br.read()) != -1) {
                buff.append((char) i);
            }
            br.close();

            // the content carries the phrase key, so only its length is logged
            Logger.println(1, "receive content length: " + buff.length());

            String ident = AgentType.PPBEA.value();

            LoginFactory factory = LoginFactory.getInstance();
            com.alroza.ppbe.jaxb.login.Login login = factory.factory(buff.toString());

            PrintWriter writer = response.getWriter();
            request.getSession().setAttribute("isConnected", "on");

            String id = AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value();

            // A body that LoginFactory cannot turn into a Login object is answered with
            // RESULT_FAIL_PARSE.
            if (login == null) {
                Logger.println(4, "the login jaxb object is null");

                writer.print(factory.createLogin(id, LoginFactory.RESULT_FAIL_PARSE, ident));
                return null;
            } else {
                // This is a string comparison with "1.3". An older value such as "1.2" gives a
                // positive result and RESULT_FAIL_INCOMPATIBLE. A newer one such as "1.4" gives a
                // negative result and RESULT_FAIL_DOWNGRADE. Only an exact "1.3" continues.
                int result = "1.3".compareTo(login.getVersion());

                if (result > 0) {
                    writer.print(factory.createLogin(id, LoginFactory.RESULT_FAIL_INCOMPATIBLE, ident));
                    return null;
                } else if (result < 0) {
                    writer.print(factory.createLogin(id, LoginFactory.RESULT_FAIL_DOWNGRADE, ident));
                    return null;
                }
            }

            PreferenceProxy proxy = new PreferenceProxy();

            if (login.getCredential().equals(proxy.getDescription())) {
                // The session is renewed before it is marked valid, keeping copied attributes such
                // as "isConnected".
                HttpSession session = renewSession(request);

                // set the valid user
                session.setAttribute("isUserValid", Login.USER_VALID);
                // An existing menu is kept; otherwise a Menu("ups", "status") is created and
                // stored.
                Menu menu = (Menu) session.getAttribute("menu");
                if (menu == null) {
                    menu = new Menu("ups", "status");
                    session.setAttribute("menu", menu);
                }

                session.setAttribute("version", login.getVersion());
                writer.print(factory.createLogin(id, LoginFactory.RESULT_OK, ident));
                return null;
            } else {
                Logger.println(4, "the login phraseKey is not correct");
                writer.print(factory.createLogin(id, LoginFactory.RESULT_FAIL_AUTHENTICATION, ident));
                return null;
            }
        } catch (IOException e) {
            // An I/O failure is only logged, and the response may then hold no reply body.
            Logger.println(4, e.getMessage());
        }

        return null;
    }

    /**
     * Same copy, invalidate and recreate sequence as in Login: attributes are read before
     * invalidate() and written into the new session.
     */
    private HttpSession renewSession(HttpServletRequest request) {
        HttpSession old = request.getSession();
        Map<String, Object> attributes = new HashMap<String, Object>();
        Enumeration<?> names = old.getAttributeNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            attributes.put(name, old.getAttribute(name));
        }
        old.invalidate();
        HttpSession session = request.getSession(true);
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            session.setAttribute(entry.getKey(), entry.getValue());
        }
        return session;
    }
}
