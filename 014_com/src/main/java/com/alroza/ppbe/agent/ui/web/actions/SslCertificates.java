package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.MapForm;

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
    

    if ((userAgent.indexOf("Safari") != -1) && 
      (userAgent.indexOf("Chrome") == -1) && (userAgent.indexOf("Version/") != -1))
    {
      userAgent = userAgent.split("Version/")[1];
      if (userAgent.indexOf(" ") != -1)
      {
        userAgent = userAgent.substring(0, userAgent.indexOf(" "));
        if (majorVersion(userAgent) < 6) {
          isSpecialBrowser = true;
        }
      }
    }
    
    if ((userAgent.indexOf("Firefox/") != -1) && 
      (majorVersion(userAgent.split("Firefox/")[1]) < 4)) {
      isSpecialBrowser = true;
    }
    
    mapForm.setValue("isSpecialBrowser", Boolean.valueOf(isSpecialBrowser));
    return mapping.findForward("SSL_CERTIFICATES");
  }

  // Leading number of a version text ("10.1" gives 10), or -1 when it has none.
  private static int majorVersion(String version) {
    int i = 0;
    while (i < version.length() && i < 9 && Character.isDigit(version.charAt(i))) {
      i++;
    }
    return i == 0 ? -1 : Integer.parseInt(version.substring(0, i));
  }
}
