/*
 * Reads the User-Agent header to set two form flags, isIE and isSpecialBrowser, then forwards to
 * QUICK_IMPORT. A browser counts as special when its header contains MSIE, when it is Safari below
 * major version 6, or when it is Firefox below major version 4. parseBrowserToInt supplies those
 * major numbers.
 */
package com.alroza.ppbe.agent.ui.web.actions.quickconfig;

import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.utility.Logger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QuickImport extends Action {

	/**
	 * Major-version thresholds: a Firefox version below 4 or a Safari version below 6 marks the
	 * browser as special.
	 */
	private int  FIREFOX_SPECIAL_VERSION =4;
	private int  SAFARI_SPECIAL_VERSION =6;
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		
		MapForm mapform = (MapForm)form;
		boolean isSpecialBrowser = false;
		boolean isIE = false;
		String userAgent = request.getHeader("User-Agent");
		// A missing header is treated as empty, so the indexOf checks don't throw and both flags
		// stay false.
		if(userAgent==null) userAgent="";
	        if(userAgent.indexOf("MSIE")!=-1)
	        {
	        	isSpecialBrowser = true;
	        	isIE = true;
	        }
	        // Safari is matched only when Chrome is absent, since Chrome's header also names
	        // Safari. userAgent is replaced by the text after the first Version/, so the Firefox
	        // test below runs on that shorter string.
	        if(userAgent.indexOf("Safari")!=-1&&userAgent.indexOf("Chrome")==-1&&userAgent.indexOf("Version/")!=-1)
	        {
	        	userAgent=userAgent.split("Version/")[1];
	        	// With no space after the version nothing is parsed and the flag is left
	        	// unchanged; Version/5.1.7 Safari/534 yields 5.1.7, major 5, which is below 6.
	        	if(userAgent.indexOf(" ")!=-1)
	        	{
		        	userAgent=userAgent.substring(0, userAgent.indexOf(" "));
				if(parseBrowserToInt(userAgent)<SAFARI_SPECIAL_VERSION)
		        	    isSpecialBrowser = true;
	        	}
	        } 
		// Firefox/3.6 gives 3.6, major 3, so the browser is special; a version with no dot parses
		// as 0 and is marked special too.
		if(userAgent.indexOf("Firefox/")!=-1&&parseBrowserToInt(userAgent.split("Firefox/")[1])<FIREFOX_SPECIAL_VERSION)
		{
		    isSpecialBrowser = true;
		}
                
		mapform.setValue("isSpecialBrowser", isSpecialBrowser);
                mapform.setValue("isIE", isIE);
		return mapping.findForward("QUICK_IMPORT");
	}
	
	 /**
	  * Returns the integer before the first dot. With no dot the empty prefix fails to parse, the
	  * error is logged, and 0 is returned; the same happens for a non-numeric prefix.
	  */
	 private int parseBrowserToInt(String strBrowserVersion) {
	        int version = 0;
	        try {
                        int sideline=strBrowserVersion.indexOf(".");
                        String temp="";
                        if(sideline!=-1)
                        {
                            temp=strBrowserVersion.substring(0, sideline);
                        }
                        version = Integer.valueOf(Integer.parseInt(temp));
	        } catch (Exception e) {
	            Logger.println(4, "Parse browser version error");
	        }
	        return version;
	    }
}
