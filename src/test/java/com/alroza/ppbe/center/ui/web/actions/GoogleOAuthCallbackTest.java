package com.alroza.ppbe.center.ui.web.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The older Google OAuth callbacks of the centre and of the agent, as Struts calls them: a code
 * that comes without the state the session stored when the flow began is refused, and no account
 * is bound to the session.
 */
class GoogleOAuthCallbackTest {

	private static HttpSession callback(Action callback, String storedState, String query) throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("ACTION_SETTINGS", "/pages/settings.jsp", false));
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (storedState != null) {
			request.getSession().setAttribute("OAuth_State", storedState);
		}
		request.setQueryString(query);
		callback.execute(mapping, null, request, null);
		return request.getSession();
	}

	@Test
	void theCentreRefusesACodeWhenTheSessionHoldsNoState() throws Exception {
		HttpSession session = callback(new GoogleOAuthCallback(), null, "code=abc");
		assertEquals("user rejected", session.getAttribute("gmail_oauth_process_result"));
		assertNull(session.getAttribute("OAuth_Account"));
	}

	@Test
	void theAgentRefusesACodeWhoseStateIsNotTheStoredOne() throws Exception {
		HttpSession session = callback(new com.alroza.ppbe.agent.ui.web.actions.GoogleOAuthCallback(), "s1", "code=abc&state=s2");
		assertEquals("user rejected", session.getAttribute("gmail_oauth_process_result"));
		assertNull(session.getAttribute("OAuth_Account"));
	}
}
