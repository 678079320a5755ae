/*
 * Checks a Login request by comparing its phrase key with the value from slaveData.b().h(). It
 * records the outcome under authPassed in the request context, then answers Successful on a match
 * or throws RequestException code 21.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.login.Login;
import com.alroza.ppbe.core.xml.login.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.d;
import com.alroza.ppbe.slave.core.l;
import com.alroza.ppbe.slave.core.xmlservice.a;
import com.alroza.ppbe.slave.core.xmlservice.b;

public class LoginHandler implements b {

	@Override
	public Object a (a context, Object obj) throws RequestException {
		Login login = null;
		l slaveData = null;

		System.out.println("in to LoginHandler");
		
		// A null phrase key throws NullPointerException at the equals call.
		login = (Login) obj;
		slaveData = d.a().d();

		/**
		 * verify user phrase key
		 */
		if (login.getPhraseKey().equals(slaveData.b().h().value())) {
			context
				.d()
				.a("authPassed", Boolean.valueOf(true));

			return new Successful();
		} else {
			context
				.d()
				.a("authPassed", Boolean.valueOf(false));

			throw new RequestException(
				21, 
				"Login failed.");
		}
	}
}
