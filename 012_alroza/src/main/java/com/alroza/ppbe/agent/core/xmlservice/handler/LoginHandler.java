/*
 * Checks a login request's phrase key against the one stored in the session Preference. It records
 * the outcome as the "authPassed" attribute on the request's handler, as true or false. A match
 * returns Successful; a mismatch throws RequestException code 21 after the attribute has been set
 * to false.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.login.Login;
import com.alroza.ppbe.core.xml.login.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class LoginHandler implements RequestHandler
{
    public LoginHandler()
    {
    }

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		System.out.println("in to LoginHandler") ;
		Login login = (Login)object;
		Preference preference = AgentContext.get().getSession();		
		String pass = preference.getSystem().getPhraseKey().getValue();
		// The match is exact and case-sensitive, through String.equals on the supplied key.
		if ( login.getPhraseKey().equals(pass) ) {
			context.getHandler().setAttribute("authPassed", true);
			return new Successful();
		} else {
			context.getHandler().setAttribute("authPassed", false);
			throw new RequestException(21, "Login failed.");
		}
	}
}
