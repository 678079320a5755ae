package com.alroza.ppbe.agent.core.xmlservice.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.xmlservice.RequestProcessor;
import com.alroza.ppbe.core.xml.browse.locale.setup.LocaleSetting;
import com.alroza.ppbe.core.xml.registry.Registry;
import com.alroza.ppbe.core.xml.registry.Request;
import com.alroza.ppbe.core.xml.registry.Requests;
import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.SessionStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The agent's locale setting, dispatched by the XML service processor: a supported language goes into the session, another is refused. */
class LocaleSetupHandlerTest {

	static class Session extends HashMap<String, Object> implements SessionStore {
		public Object getAttribute(String name) { return get(name); }
		public void setAttribute(String name, Object value) { put(name, value); }
		public void removeAttribute(String name) { remove(name); }
		public boolean hasAttribute(String name) { return containsKey(name); }
	}

	@Test
	void aSupportedLanguageIsKeptInTheSessionAndAnotherIsRefused() {
		Request request = new Request();
		request.setCommand("browse.locale.setup");
		request.setHandlerClassName(LocaleSetupHandler.class.getName());
		request.setInquireClassName(LocaleSetting.class.getName());
		request.setInquireSchema("schema/browse.locale.setup.xsd");
		Registry registry = new Registry();
		registry.setRequests(new Requests());
		registry.getRequests().getRequests().add(request);
		RequestProcessor processor = new RequestProcessor(registry);
		Session session = new Session();
		session.setAttribute("authPassed", Boolean.TRUE);

		String answer = send(processor, "fr", session);
		assertTrue(answer.contains("<successful>true</successful>"), answer);
		assertEquals("fr", session.get("loc"));
		assertEquals(new Locale("fr"), session.get("org.apache.struts.action.LOCALE"));

		Session other = new Session();
		other.setAttribute("authPassed", Boolean.TRUE);
		answer = send(processor, "xx", other);
		assertTrue(answer.contains("<successful>false</successful>"), answer);
		assertNull(other.get("loc"));
	}

	private static String send(RequestProcessor processor, String language, SessionStore session) {
		String body = "<ppbe><target><command>browse.locale.setup</command></target><inquire>"
				+ "<localeSetting><language>" + language + "</language></localeSetting></inquire></ppbe>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = processor.process("/agent/xml", new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), out, session);
		String answer = out.toString(StandardCharsets.UTF_8);
		assertEquals(ErrorCodes.SUCCESS, code, answer);
		return answer;
	}
}
