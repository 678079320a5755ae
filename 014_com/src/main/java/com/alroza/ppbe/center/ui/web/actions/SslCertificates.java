/*
 * Decides from the User-Agent header whether the browser counts as "special": Internet Explorer,
 * Safari below version 6 (excluding Chrome), or Firefox below version 4. The flag is stored in the
 * form as "isSpecialBrowser" before forwarding to the SSL_CERTIFICATES page.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.utility.CompareUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SslCertificates extends Action
{
  public ActionForward execute( ActionMapping mapping,
  	ActionForm form, HttpServletRequest request,
    HttpServletResponse response ) throws Exception
  {
	  MapForm mapForm = (MapForm)form;

	  String userAgent = request.getHeader("User-Agent");
	  // A missing header is treated as empty, so no check matches and the flag stays false.
	  if ( userAgent == null )
		  userAgent = "";
	  boolean isSpecialBrowser = false;
	  //for IE
	  if ( userAgent.indexOf("MSIE") != -1)
		  isSpecialBrowser = true;
	  // for Safari : Version
	  if ( userAgent.indexOf("Safari") != -1 && userAgent.indexOf("Chrome") == -1 && userAgent.indexOf("Version/") != -1)
		{
		  // Keeps the text after "Version/" up to the first space, e.g. "Version/5.1.7 Safari/…"
		  // gives "5.1.7", which is below "6"; with no space nothing is compared.
		  userAgent = userAgent.split("Version/")[1];
		  if ( userAgent.indexOf(" ") != -1)
		  {
			  userAgent = userAgent.substring(0,userAgent.indexOf(" "));
			  if ( CompareUtil.compareVersion(userAgent, "6") < 0 )
				  isSpecialBrowser = true;
		  }
		}
		//for Firefox : Firefox/
	  if ( userAgent.indexOf("Firefox/") != -1)
	  {
		 // The version is everything after "Firefox/", e.g. "3.6.28" compares below "4" and sets
		 // the flag.
		 userAgent = userAgent.split("Firefox/")[1];
		 if ( CompareUtil.compareVersion(userAgent, "4") < 0 )
		  isSpecialBrowser = true;
	  }
	  mapForm.setValue("isSpecialBrowser", isSpecialBrowser);
	 
    return mapping.findForward( "SSL_CERTIFICATES" );
  }
}
