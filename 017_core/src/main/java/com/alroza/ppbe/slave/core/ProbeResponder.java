/*
 * Answers network discovery probes received over UDP. Constructing a ProbeResponder registers its
 * ProbeListener with the shared network receiver. Each message is parsed with the auth key, and
 * only a version 1.3 probe that comes from a non-client sender, has a different UID and carries
 * zero uptime gets a reply. PpbeFactory builds the reply as a CLIENT probe carrying this module's
 * uptime, name, location and contact, and one reply goes to the prober for each local network
 * address.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.List;

public class ProbeResponder
{
  ProbeListener listener;
  
  public ProbeResponder()
  {
    listener = new ProbeListener();
    SystemConfigHolder.getInstance().networkReceiver.addListener(listener);
  }
  
  public class ProbeListener implements UdpMessageListener
  {
    @Override
    public void onMessage(String message, String hostIp)
    {
      Ppbe ppbe = parseProbeXml(message);
      if (ppbe == null) {
        Logger.println(3, "Network Probe Handler: can't parse PPBE xml content");
        return;
      }
      
      // String compareTo is zero only for an exact match, so any version text other than 1.3 is
      // dropped, whichever way it differs.
      int result = ppbe.getVersion().toString().compareTo("1.3");
      if (result > 0)
      {
        // message is newer
        return;
      }
      else if (result < 0)
      {
        // message is older
        return;
      }
      
      if (ppbe.getContent().getProbe() != null)
      {
        Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
        if (probe.getType() == AppType.CLIENT)
          return;
        
        // The serial and the asker UID are echoed back in the reply.
        long s = ppbe.getEncryption().getSerial().longValue();
        String key = AuthKey.getAuthKey();
        String ask = probe.getAskUid();
        String myAsk = SlaveContext.getInstance().getSystemPreference().getUid();
        // ignore our own probe
        if (ask.equals(myAsk))
          return;
        // Only probes carrying uptime 0 are answered.
        if (probe.getUptime() != 0) {
          return;
        }
        
        // answer the probe on every local address
        long uptime = System.currentTimeMillis() - Service.startTime;
        String moduleName = SlaveContext.getInstance().getSystemPreference().getName();
        String moduleModel = SlaveContext.getInstance().getSystemPreference().getLocation();
        String serial = SlaveContext.getInstance().getSystemPreference().getContact();
        
        // Each local address gets its own reply carrying that address and its MAC, and the address
        // is also passed to Network.send.
        List<String> addrs = LocalNetworkInfo.getInstance().getAllNetworkIps();
        for (String addr : addrs)
        {
          String mac = LocalNetworkInfo.getInstance().getMacAddress(addr);
          String buff = PpbeFactory.getInstance().createProbe(s, key, ask, myAsk, mac, addr, uptime, AppType.CLIENT, moduleName, moduleModel, serial, "0");
          // default port is 3052
          Network.send(probe.getIp(), 3052, buff.getBytes(), addr);
        }
      }
    }
    
    /**
     * Returns null without parsing unless the text contains <ppbe> or <content>. A
     * NullPointerException during parsing is logged and also yields null.
     */
    private Ppbe parseProbeXml(String xml)
    {
      if (xml.indexOf("<ppbe>") == -1 && xml.indexOf("<content>") == -1)
        return null;
      
      Logger.println(1, "Network Probe Handler: receive UDP data as following");
      Logger.println(1, xml);
      Ppbe ppbe = null;
      
      try {
        ppbe = PpbeFactory.getInstance().factoryPpbeBy(xml, AuthKey.getAuthKey());
      }
      catch(NullPointerException e) {
        Logger.println(e);
      }
      
      return ppbe;    
    }
  }
}
