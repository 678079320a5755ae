/*
 * Decides from the User-Agent header whether the browser needs the import page's special handling,
 * and puts two booleans on the MapForm. Internet Explorer always counts as special. Safari below
 * version 6 and Firefox below version 4 also do, with the major version taken from their tokens by
 * parseBrowserToInt.
 */
package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.utility.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepare for the Quick Configuration.
 */
public class QuickImport extends Action
{
	/**
	 * Firefox major versions below this count as special.
	 */
	private int FIREFOX_SPECIAL_VERSION = 4;
	/**
	 * Safari major versions below this count as special; Chrome agents, which also contain
	 * "Safari", are excluded below.
	 */
	private int SAFARI_SPECIAL_VERSION = 6;
	public QuickImport()
	{
	}
	
	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws IOException, ServletException
	{
		MapForm mf = (MapForm)form;
		
		String userAgent = "";
		// A missing header leaves an empty string, which matches none of the browser tests.
		if (request.getHeader("User-Agent")!=null)
		{
			userAgent = request.getHeader("User-Agent");
		}
		final String IE = "MSIE";   //IE uses MSIE
		final String SAFARI = "Safari";
		final String FIREFOX = "Firefox/";
		final String CHROME = "Chrome";
		final String VERSION = "Version/";
		boolean isSpecialCase = false;
		boolean isIE = false;

		if (userAgent.indexOf(IE) != -1) {      //if IE, then isSpecialCase = true
			isSpecialCase = true;
			isIE = true;
		}
		if (userAgent.indexOf(SAFARI) != -1) {				// then this is the Safari browser family
			if (userAgent.indexOf(CHROME) == -1) {			// if not Chrome
				if (userAgent.indexOf(VERSION) != -1) {  	// Version describes safari version
					// userAgent is replaced by the text after "Version/", so the Firefox test
					// below runs on this shorter string. Example: "Version/5.1.7 Safari/534" gives
					// "5.1.7", major 5, below 6, so the browser is special.
					userAgent = userAgent.split(VERSION)[1];	// get the version
					if (userAgent.indexOf(" ") != -1) {
						userAgent = userAgent.substring(0,userAgent.indexOf(" "));
						if (parseBrowserToInt(userAgent) < SAFARI_SPECIAL_VERSION) {
							isSpecialCase = true;
						}
					}
				}
			}
		}

		// Example: "Firefox/3.6.28" splits to "3.6.28", major 3, below 4, so the browser is
		// special.
		if (userAgent.indexOf(FIREFOX) != -1) {		// Firefox browser
			String version = userAgent.split(FIREFOX)[1];
			if (parseBrowserToInt(version) < FIREFOX_SPECIAL_VERSION) {
				isSpecialCase = true;
			}
		}
		mf.setValue("isSpecialBrowser", isSpecialCase);
		mf.setValue("isIE", isIE);
		return mapping.findForward("QUICK_IMPORT");
	}
	
	/**
	 * Returns the digits before the first dot, so "3.6.28" gives 3. Text with no dot leaves an
	 * empty string, parsing fails, a message is logged and 0 is returned, which falls below both
	 * thresholds.
	 */
	private int parseBrowserToInt(String browser){
		try {
		int i = browser.indexOf(".");
		String browser1 = "";
		if (i != -1) {
			browser1 = browser.substring(0, i);
		}
		return Integer.valueOf(Integer.parseInt(browser1));
		} catch (Exception e) {
			Logger.println(4,
					"Parse browser version error");
		}
		return 0;
	}
}
