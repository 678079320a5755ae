/*
 * Fills the Help/About page with the client version, host name, address, network group and an
 * operating system label built from the OS name plus a version. It then forwards to "HELP_ABOUT".
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HelpAbout extends Action
{
    public HelpAbout()
    {
    }

    public ActionForward execute(
        ActionMapping actionmapping,
        ActionForm actionform,
        HttpServletRequest httpservletrequest,
        HttpServletResponse httpservletresponse)
        throws Exception
    {
        MapForm myform = (MapForm)actionform;

        String agentVersion = null;
        String hostname = null;
        String address = null;
        String osType = null;

        InformationProxy proxy = new InformationProxy();

        agentVersion = proxy.getClientVersion();

        hostname = proxy.getHostname();

        address = proxy.getAddress();

        // This default covers operating systems other than those checked below. Windows uses getWindowsVersion();
        // Linux and macOS use getUnixVersion() instead.
        osType = proxy.getOsName() + " " + proxy.getWindowsVersion();

        // Windows is checked before Linux and macOS. A system that matches none of them keeps the
        // default label set just above.
        if (OperationSystem.isWindows())
            osType = proxy.getOsName() + " " + proxy.getWindowsVersion();
        else if (OperationSystem.isLinux() || OperationSystem.isMacOSX())
            osType = proxy.getOsName() + " " + proxy.getUnixVersion();

        // The network group is copied to the form as returned, with no default.
        String group = proxy.getNetworkGroup();

        myform.setValue("agentVersion", agentVersion);
        myform.setValue("hostname", hostname);
        myform.setValue("address", address);
        myform.setValue("operatingSystem", osType);
        myform.setValue("group", group);

        return actionmapping.findForward("HELP_ABOUT");
    }
}
