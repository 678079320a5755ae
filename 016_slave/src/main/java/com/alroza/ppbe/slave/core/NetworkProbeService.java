/*
 * Answers discovery probes that arrive over UDP. The constructor registers a ProbeHandler on the
 * network receiver held by SystemConfigHolder. Each message is parsed with the key from
 * EncryptionKeys and accepted only at version 1.3. A message is answered only when it carries a
 * probe that is not from a client, asks with a uid other than this device's, and reports zero
 * uptime. The reply, built by PpbeFactory, carries this device's uid, name, location, contact, IP,
 * MAC, uptime and a power supply policy code, and is sent to the asker's IP on port 3052.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

public class NetworkProbeService {
	ProbeHandler probeHandler;
	/**
	 * Looked up when each instance is created, so the Spring context must already be running.
	 */
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);

	public NetworkProbeService() {
		this.probeHandler = new ProbeHandler();
		SystemConfigHolder.getInstance().networkReceiver.addListener(this.probeHandler);
	}
	
	public class ProbeHandler
	  implements UdpMessageListener
	{
	  public void onMessage(String data, String address) {
	    Ppbe ppbe = parseProbe(data);
	    if (ppbe == null) {
	      Logger.println(3, "Network Probe Handler: can't parse PPBE xml content");
	      return;
	    }
	    
	    // The version is compared as a string, and both branches return, so only a version equal
	    // to "1.3" goes on; "1.2" or "1.4" is dropped without logging.
	    int ret = ppbe.getVersion().toString().compareTo("1.3");
	    if (ret > 0) {
	      return;
	    }
	    if (ret < 0) {
	      return;
	    }
	    // Messages with no probe element are ignored.
	    if (ppbe.getContent().getProbe() != null) {
	      Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
	      // Client probes are ignored; the reply built below is itself typed CLIENT.
	      if (probe.getType() == AppType.CLIENT) {
	        return;
	      }
	      
	      DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	      // The serial from the incoming encryption element is reused in the reply.
	      long serial = ppbe.getEncryption().getSerial().longValue();
	      String key = EncryptionKeys.buildKey();
	      String askUid = probe.getAskUid();
	      String uid = dbSystemPreference.getUid();
	      // A probe asking with this device's own uid gets no answer.
	      if (askUid.equals(uid))
	        return;
	      // Only probes that report an uptime of exactly 0 are answered.
	      if (probe.getUptime().longValue() != 0L)
	        return;
	      // Uptime in milliseconds since Service.startTime.
	      long uptime = System.currentTimeMillis() - Service.startTime;
	      String name = dbSystemPreference.getName();
	      String location = dbSystemPreference.getLocation();
	      String contact = dbSystemPreference.getContact();
	      PowerSupplyPolicy policy = SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2();
	      // Maps the policy to a code from "0" to "4", for example TWO_ONE to "2"; NONE and any
	      // unmatched or null policy give "0".
	      String richPolicy = "0";
	      if (policy == PowerSupplyPolicy.NONE)
	        richPolicy = "0";
	      else if (policy == PowerSupplyPolicy.ONE_ONE)
	        richPolicy = "1";
	      else if (policy == PowerSupplyPolicy.TWO_ONE)
	        richPolicy = "2";
	      else if (policy == PowerSupplyPolicy.THREE_ONE)
	        richPolicy = "3";
	      else if (policy == PowerSupplyPolicy.TWO_TWO) {
	        richPolicy = "4";
	      }
	      // The local address is used in the reply, to look up the MAC, and as the last argument
	      // to Network.send.
	      String ip = LocalNetworkInfo.getInstance().getLocalhostIp().getHostAddress();
	      String mac = LocalNetworkInfo.getInstance().getMacAddress(ip);
	      
	      String xml = PpbeFactory.getInstance()
	        .createProbe(serial, key, askUid, uid, mac, ip, 
	        uptime, AppType.CLIENT, name, location, contact, richPolicy);
	      
	      Logger.println(2, "replyyyyy: " + xml);
	      
	      // The reply goes to the IP named inside the probe, not to the sender address passed to
	      // onMessage.
	      Network.send(probe.getIp(), 3052, xml.getBytes(), ip);
	    }
	  }

	  /**
	   * Returns null when the text contains neither "<ppbe>" nor "<content>", or when the factory
	   * throws NullPointerException; otherwise returns whatever the factory returns.
	   */
	  private Ppbe parseProbe(String content) {
	    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	    // Both tags must be missing to reject, so text with either one goes on to the factory.
	    if ((content.indexOf("<ppbe>") == -1) && (content.indexOf("<content>") == -1)) {
	      return null;
	    }
	    Logger.println(1, "Network Probe Handler: receive UDP data as following");
	    Logger.println(1, content);
	    Ppbe ppbe = null;
	    try {
	      // A NullPointerException is logged and null is returned, which onMessage reports as
	      // unparsable content.
	      ppbe = PpbeFactory.getInstance().factoryPpbeBy(content, EncryptionKeys.buildKey());
	    } catch (NullPointerException npe) {
	      Logger.println(npe);
	    }
	    return ppbe;
	  }
	}
}
