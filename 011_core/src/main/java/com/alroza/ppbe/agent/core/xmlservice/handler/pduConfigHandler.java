/*
 * Applies a PDU connection change sent as a PduConfig. It first sets the message locale from the
 * request's Struts locale, then looks up the protected device stored for the PDU address.
 * Depending on that lookup and the connected flag, it re-adds, removes or registers the device in
 * the agent's outlet registry, and returns a new Successful object in every case.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.facility.load.adjust.Successful;
import com.alroza.ppbe.core.xml.pdu.config.PduConfig;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class pduConfigHandler implements RequestHandler
{
  @Override
  public Object handle(RequestContext requestContext, Object args) throws
      RequestException
  {
    Locale locale = (Locale)requestContext.getHandler().getAttribute(
        "org.apache.struts.action.LOCALE");
    AgentMessages.create().setLocale(locale);
    Successful config = new Successful();
    // args must be a PduConfig; any other type throws ClassCastException.
    PduConfig config1 = (PduConfig) args;
    String pduIp = config1.getPduAddress();
    boolean isConnected = config1.isConnected();
    int outlet = config1.getOutlet();
    ProtectedDeviceManager outletRegistry = AgentContext.getInstance().
        getOutletRegistry();
    DbProtectedDevice pduAgent = SpringUtilAgent.getBean(DbProtectedDeviceService.class).getProtectedDeviceByAddress(pduIp);
    if (pduAgent != null)
    {
      if (isConnected)
      {
        // A known, connected PDU is re-added only when its stored outlet count differs from the
        // requested count, e.g. stored 8 and requested 16.
        if (pduAgent.getOutletSize() != outlet)
        {
         AgentContext.getInstance().getOutletRegistry().addNetworkDevice(pduIp, outlet, (short)3, "None");
        }
      }
      else
      {
        AgentContext.getInstance().getOutletRegistry().removeDevice(pduAgent, true);

      }
    }
    else
    {
      // An unknown PDU is registered only when reported connected; an unknown, disconnected one
      // changes nothing.
      if (isConnected)
      {
        outletRegistry.registerDevice(pduIp, false, outlet, true,((short)3), "None");
      }
    }
    return config;
  }
}
