/*
 * Decides whether a client session was forced out, has timed out, or is still alive, using two
 * string attributes read from the request's handler, and returns a SessionValidating with at most
 * one of its two flags set. A missing or "invalid" user flag reports logout, and so does a missing
 * access time. Otherwise the time since the last access is compared with the session alive time
 * from the device configuration.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xml.session.valid.check.SessionValidating;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.math.BigInteger;

public class SessionValidatingHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		SessionValidating sv = new SessionValidating();

		String isUserValid = (String) ctx.getHandler().getAttribute(
				"isUserValid");

		// if force to logout
		if (isUserValid == null || isUserValid.equals("invalid")) {
			sv.setIsTimeout(false);
			sv.setIsLogout(true);
			return sv;
		}

		String lastAccessStatusTime = (String) ctx.getHandler().getAttribute(
				"lastAccessStatusTime");
		String curTime = String.valueOf(System.currentTimeMillis());

		// no recorded access time
		if (lastAccessStatusTime == null) {
			sv.setIsTimeout(false);
			sv.setIsLogout(true);
			return sv;
		}

		// Both values are epoch milliseconds held as decimal strings, so their difference is a
		// duration in milliseconds.
		BigInteger lastTime = new BigInteger(lastAccessStatusTime);
		BigInteger currentTime = new BigInteger(curTime);

		BigInteger sessionPersistTime = currentTime.subtract(lastTime);
		System.out.println(sessionPersistTime);

		long configTimeout = AgentContext.getInstance().getDeviceConfig()
				.getGeneral().getSessionAliveTime().value();

		// Timeout is reported 90 seconds before the configured alive time: with an alive time of
		// 600 s the threshold is (600 - 90) * 1000 = 510000 ms, so 520000 ms since the last access
		// sets the timeout flag.
		try {

			// -1 means the session never times out
			if (configTimeout != -1L
					&& sessionPersistTime.compareTo(BigInteger
							.valueOf((configTimeout - 90L) * 1000L)) >= 0) {
				sv.setIsTimeout(true);
				sv.setIsLogout(false);
				return sv;
			}
		} catch (Exception e) {
			// it is invalid
		}

		sv.setIsTimeout(false);
		sv.setIsLogout(false);
		return sv;
	}

}
