package com.alroza.ppbe.slave.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The SSL certificates screens of the client and of the centre, as Struts calls them: a current
 * browser, whose version has two or more digits, is not taken for an old one.
 */
class SslCertificatesScreenTest {

	private static Object specialBrowser(Action screen, String userAgent) throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("SSL_CERTIFICATES", "/pages/ssl_certificates.jsp", false));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("User-Agent", userAgent);
		MapForm form = new MapForm();
		screen.execute(mapping, form, request, null);
		return form.getValue("isSpecialBrowser");
	}

	@Test
	void theClientScreenTakesACurrentFirefoxForACurrentBrowser() throws Exception {
		assertEquals(false, specialBrowser(new com.alroza.ppbe.slave.ui.web.actions.SslCertificates(),
				"Mozilla/5.0 (X11; Linux x86_64; rv:115.0) Gecko/20100101 Firefox/115.0"));
	}

	@Test
	void theCentreScreenTakesACurrentSafariForACurrentBrowser() throws Exception {
		assertEquals(false, specialBrowser(new com.alroza.ppbe.center.ui.web.actions.SslCertificates(),
				"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.1 Safari/605.1.15"));
	}
}
