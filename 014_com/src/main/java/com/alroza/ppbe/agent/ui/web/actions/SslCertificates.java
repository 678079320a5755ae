/*
 * Struts action for the SSL certificates page. It reads the User-Agent header and sets
 * isSpecialBrowser on the form for Internet Explorer, Safari below version 6 and Firefox below
 * version 4; a missing header counts as empty and sets nothing.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.utility.CompareUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SslCertificates extends Action
{

  public SslCertificates() {}


  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    MapForm mapForm = (MapForm)form;
    String userAgent = request.getHeader("User-Agent");
    if (userAgent == null) {
      userAgent = "";
    }
    boolean isSpecialBrowser = false;
    

    if (userAgent.indexOf("MSIE") != -1)
    {
      isSpecialBrowser = true;
    }
    

    // Chrome also sends "Safari", so it is excluded. For example, "Version/5.1.7 Safari/534"
    // yields "5.1.7", which compares below 6; if no space follows the version, no comparison is
    // made.
    if ((userAgent.indexOf("Safari") != -1) && 
      (userAgent.indexOf("Chrome") == -1) && (userAgent.indexOf("Version/") != -1))
    {
      userAgent = userAgent.split("Version/")[1];
      if (userAgent.indexOf(" ") != -1)
      {
        userAgent = userAgent.substring(0, userAgent.indexOf(" "));
        if (CompareUtil.compareVersion(userAgent, "6") < 0) {
          isSpecialBrowser = true;
        }
      }
    }
    
    // Compares everything after "Firefox/" against 4, so "Firefox/3.6" is flagged.
    if ((userAgent.indexOf("Firefox/") != -1) && 
      (CompareUtil.compareVersion(userAgent.split("Firefox/")[1], "4") < 0)) {
      isSpecialBrowser = true;
    }
    
    mapForm.setValue("isSpecialBrowser", Boolean.valueOf(isSpecialBrowser));
    return mapping.findForward("SSL_CERTIFICATES");
  }
}
