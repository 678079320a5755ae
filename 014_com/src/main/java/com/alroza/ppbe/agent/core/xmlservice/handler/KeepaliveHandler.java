/*
 * Answers a client keepalive by reporting whether the sender is registered, and refreshing its
 * alive time if so. It then adds the agent's own identity, boot count, boot time and shutdown
 * timing figures from PowerStatus. The marshalled Data is signed with an HMAC keyed by the stored
 * encryption key, and the code goes into the reply's Auth element.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.PowerStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.ppbe.core.xml.client.keepalive.Auth;
import com.alroza.ppbe.core.xml.client.keepalive.Bind;
import com.alroza.ppbe.core.xml.client.keepalive.Data;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;

public class KeepaliveHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object obj) throws RequestException
	{
		Keepalive handshake = (Keepalive)obj;
		Keepalive outHand = new Keepalive();
		Data data = new Data();

		// A null handshake leaves bind and id unset, but the reply is still filled in and signed.
		if( handshake != null ){
			if( handshake.getData() != null){
				Data ppbeData = handshake.getData();
				ClientManager clientManager = AgentContext.getInstance().getDeviceManager();
				Logger.println( 1, "Someone send a keepalive to agent, ip(" + ppbeData.getIp() +")" );
				// A registered client gets its alive id and Bind.YES, and its alive time is
				// refreshed by cuid. An unregistered one gets id -1 and Bind.NO, and a keepalive
				// without Data gets Bind.NA.
				if( clientManager.isClientRegistered(ppbeData.getIp(), ppbeData.getCuid(), ppbeData.getId())){
					data.setId(clientManager.findAliveId( ppbeData.getIp(), ppbeData.getCuid()) );
					data.setBind(Bind.YES);
					clientManager.getClientByUid(ppbeData.getCuid()).updateAliveTime();
				}else{
					data.setId(-1);	
					data.setBind(Bind.NO);
				}
			}else{
				data.setBind(Bind.NA);
				data.setId(-1);
			}			
		}
		outHand.setData(data);
		data.setAgen(AgentType.PPBEA);
		// the agent's stored identity, boot count and boot time, as the agent's keepalive route sends them
		DbSystemPreference systemPreference = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
		data.setAuid(systemPreference.getUid());
		data.setBoot(systemPreference.getBootCount());
		data.setUpt(systemPreference.getBootTime());
		data.setVer("1.1");
		data.setHash("hmac-sha-1");

		PowerStatus metrics = AgentController.getInstance().getShutdownTimes();

		data.setMdt(metrics.getOnMinuteValue());
		data.setMdtc(metrics.getBankOnMinuteValue());
		data.setMst(metrics.getMstMinute());
		data.setMstc(metrics.getOffMinuteValue());

		JaxbUtils jaxbUtils = new JaxbUtils();
		// The HMAC covers the XML text of Data as it stands here, so any Data field set after this
		// point would not be covered by the signature.
		String rawData = jaxbUtils.toString(Data.class, data);
		String code = EncryptHMAC.getInstance().encode(systemPreference.getEncryptionKey(), rawData.getBytes());

		Auth auth = new Auth();
		auth.setCode(code);
		outHand.setAuth(auth);

		return outHand;
	}
}
