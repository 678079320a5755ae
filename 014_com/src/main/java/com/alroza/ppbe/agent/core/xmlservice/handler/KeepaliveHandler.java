package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentKey;
import com.alroza.ppbe.agent.core.AgentMetrics;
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

		if( handshake != null ){
			if( handshake.getData() != null){
				Data ppbeData = handshake.getData();
				ClientManager clientManager = AgentContext.getInstance().getClientManager();
				Logger.println( 1, "Someone send a keepalive to agent, ip(" + ppbeData.getIp() +")" );
				if( clientManager.isBound(ppbeData.getIp(), ppbeData.getCuid(), ppbeData.getId())){
					data.setId(clientManager.getClientId( ppbeData.getIp(), ppbeData.getCuid()) );
					data.setBind(Bind.YES);
					clientManager.getClient(ppbeData.getCuid()).refresh();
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
		data.setAuid( AgentContext.getInstance().getAgentFilterState().getSystemInfo().getAgentId().value());
		data.setBoot(AgentContext.getInstance().getAgentFilterState().getSystemInfo().getBootTime().value());
		data.setUpt(AgentContext.getInstance().getSystemState().getUptime());
		data.setVer("1.1");
		data.setHash("hmac-sha-1");

		AgentMetrics metrics = AgentContext.getInstance().getAgentMetrics();

		data.setMdt(metrics.getMdt());
		data.setMdtc(metrics.getMdtc());
		data.setMst(metrics.getMst());
		data.setMstc(metrics.getMstc());

		JaxbUtils jaxbUtils = new JaxbUtils();
		String rawData = jaxbUtils.toString(Data.class, data);
		String code = EncryptHMAC.getInstance().encode(AgentKey.getPhraseKey(), rawData.getBytes());

		Auth auth = new Auth();
		auth.setCode(code);
		outHand.setAuth(auth);

		return outHand;
	}
}
