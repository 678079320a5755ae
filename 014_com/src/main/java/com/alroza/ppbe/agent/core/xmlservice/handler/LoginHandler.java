/*
 * Authenticates an XML login by requiring protocol version "1.3" and a phrase key equal to the
 * agent's key. On success it stores session attributes for later requests: authPassed,
 * passwordChanged, version and sslRandomId. Error texts are localised with the locale that
 * LocaleSetupHandler stores in the session.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentKey;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.login.Login;
import com.alroza.ppbe.core.xml.login.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.ssl.SslRandomId;

import java.util.Locale;

public class LoginHandler implements RequestHandler {

    @Override
    public Object handle(RequestContext requestContext, Object messages) throws RequestException {

        Locale locale = (Locale) requestContext.getHandler().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages m = AgentMessages.create();
        m.setLocale(locale);
        System.out.println("in to LoginHandler");
        Login login = (Login) messages;
        // String.compareTo is lexical, so only exactly "1.3" passes. "1.2" gives a positive result
        // (error 34) and "1.4" a negative one (error 35); "1.10" also gives error 34, because '1'
        // sorts before '3'.
        int v = "1.3".compareTo(login.getVersion());
        if ( v > 0) {
            throw new RequestException(34, m.getString("Incompitabl with Remote should downgrade the xml protocol."));
        }
        if ( v < 0) {
            throw new RequestException(35, m.getString("Remote should downgrade the xml protocol."));
        }

        if (!login.getPhraseKey().equals(AgentKey.getPhraseKey())) {
            // authPassed is recorded as false before throwing, so the session reflects the failed
            // attempt.
            requestContext.getHandler().setAttribute("authPassed", Boolean.valueOf(false));
            throw new RequestException(36, m.getString("login_fail_on_authentication"));
        }

        // These attributes are written only after both the version check and the key check have
        // passed.
        requestContext.getHandler().setAttribute("authPassed", Boolean.valueOf(true));
        requestContext.getHandler().setAttribute("passwordChanged", Integer.valueOf(AgentContext.getInstance().getPasswordSettings().getPasswordChanged()));
        requestContext.getHandler().setAttribute("version", login.getVersion());
        requestContext.getHandler().setAttribute("sslRandomId", SslRandomId.instance().getRandomId());

        return new Successful();
    }
}
