package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentKey;
import com.alroza.ppbe.agent.core.ClientConnection;
import com.alroza.ppbe.agent.core.OutletRegistry;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.MessageVerifier;
import com.alroza.ppbe.core.xml.client.setup.Auth;
import com.alroza.ppbe.core.xml.client.setup.Data;
import com.alroza.ppbe.core.xml.client.setup.Setup;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The Class RegisterHandler.
 */
public class RegisterHandler implements RequestHandler {
	
	/** The settings. */
	private OutletRegistry settings = AgentContext.getInstance().getOutletRegistry();

	/** The log prefix. */
	String logPrefix = "RegisterHandler::";

	/* (non-Javadoc)
	 * @see com.alroza.ppbe.agent.core.xmlservice.RequestHandler#handle(com.alroza.ppbe.agent.core.xmlservice.RequestContext, java.lang.Object)
	 */
	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		Setup setup = (Setup) request;
		Setup receipt = new Setup();

		Logger.println(logPrefix + "handle: receive a client register from ip: " + setup.getData().getIp());

		// The reply starts as res 15 and stays that way unless auth and data are both present and
		// registration succeeds. Every exit signs the reply.
		Data errorData = new Data();
		errorData.setRes(15);
		receipt.setData(errorData);

		MessageVerifier verifier = new MessageVerifier();

		if (setup.getAuth() != null && setup.getData() != null) {
			Data data = setup.getData();

			String pin = AgentKey.getKey();

			// The code is checked against the agent key and the client-supplied hash. A mismatch
			// returns res 13.
			boolean isAuth = verifier.verify(setup.getAuth().getCode(), pin, data, Data.class, data.getHash());
			if (!isAuth) {
				errorData.setRes(13);
				sendResponse(receipt, errorData);
				Logger.println(logPrefix + "handle: auth check fail with client ip: " + setup.getData().getIp());
				return receipt;
			}

			int boot = AgentContext.getInstance().getConfig().getSystemInfo().getBootCount().value();
			// The client must echo the agent's current boot count. A mismatch returns res 14.
			if (data.getBoot().intValue() != boot) {
				errorData.setRes(14);
				sendResponse(receipt, errorData);
				Logger.println(logPrefix + "handle: boot count fail with client ip: " + setup.getData().getIp());
				return receipt;
			}

			long upTime = AgentContext.getInstance().getAgentInfo().getUptime();
			// The client's uptime must be within 10,000 of the agent's, in either direction. For
			// example, agent 500,000 accepts 490,000 through 510,000. Outside that range it
			// returns res 14.
			if (upTime - data.getUpt() > 10000 || data.getUpt() - upTime > 10000) {
				errorData.setRes(14);
				sendResponse(receipt, errorData);
				Logger.println(logPrefix + "handle: uptime fail with client ip: " + setup.getData().getIp());
				return receipt;
			}

			String fromVersion = (String) context.getHandler().getAttribute("version");

			// change Agent IP
			try {
				// Optional agent IP change. Any exception here, including an unresolvable address,
				// is swallowed and registration still continues.
				if (data.getAip() != null && InetAddress.getByName(data.getAip()) != null) {
					AgentContext.getInstance().getAgentInfo().setAgentIp(data.getAip());
					// re-check local net-work adapter
					LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(data.getAip()));
					// re-monitor network
					AgentContext.getInstance().getNetworkMonitor().restart();
				}
			} catch (Exception ex) {}

			// register to client info
			if (registerClient(data, fromVersion)) {
				Logger.println(logPrefix + "handle: add client ok from client ip: " + setup.getData().getIp());
				errorData.setRes(0);
				errorData.setAuid(AgentContext.getInstance().getConfig().getSystemInfo().getAgentUid().value());
				errorData.setId(
					AgentContext.getInstance().getClientManager().getClientId(data.getIp(), data.getCuid())
				);
			}
		}

		// The signature covers the final Data, so it is computed only after res, auid and id are
		// set.
		sendResponse(receipt, errorData);
		return receipt;
	}

	/**
	 * Send response.
	 *
	 * @param receipt the receipt
	 * @param data the data
	 */
	private void sendResponse(Setup receipt, Data data) {
		// HMAC over the XML form of Data, keyed with the agent key. Any change to Data after this
		// call is not covered by the code.
		JaxbUtils jaxb = new JaxbUtils();
		String toHash_s = jaxb.toString(Data.class, data);
		String code = EncryptHMAC.getInstance().encode(AgentKey.getKey(), toHash_s.getBytes());
		Auth auth = new Auth();
		auth.setCode(code);
		receipt.setAuth(auth);
	}

	/**
	 * Register client.
	 *
	 * @param data the data
	 * @param fromVersion the from version
	 * @return true, if successful
	 */
	private boolean registerClient(Data data, String fromVersion) {
		// Builds a fresh ClientConnection. Absent name, location, contact, st, oid, dt and bedt
		// are reset. Absent pip, poid, pid and psrc are simply not set.
		try {
			InetAddress ia = InetAddress.getByName(data.getIp());
			ClientConnection client = new ClientConnection(data.getCuid(), ia);

			if (data.getName() != null) {
				client.setName(data.getName());
			} else {
				client.resetName();
			}

			if (data.getLoc() != null) {
				client.setLocation(data.getLoc());
			} else {
				client.resetLocation();
			}

			if (data.getCont() != null) {
				client.setContact(data.getCont());
			} else {
				client.resetContact();
			}

			if (data.getSt() != null) {
				client.setSt(data.getSt().intValue());
			} else {
				client.resetSt();
			}

			if (data.getOid() != null) {
				client.setOid(data.getOid().intValue());
			} else {
				client.resetOid();
			}

			if (data.getDt() != null) {
				client.setDt(data.getDt().intValue());
			} else {
				client.resetDt();
			}
			
			if (data.getBedt() != null)
				client.setBedt(data.getBedt().intValue());
			else
				client.resetBedt();

			if (data.getPip() != null)
				client.setPip(data.getPip());

			if (data.getPoid() != null)
				client.setPoid(data.getPoid().intValue());

			if (data.getPid() != null)
				client.setPid(data.getPid().intValue());

			if (data.getPsrc() != null)
				client.setPsrc(data.getPsrc().intValue());

			client.setVersion(fromVersion);
			client.refresh();

			boolean singleOutletsEnabled = AgentContext.getInstance().getAgentInfo().getOptions().getOutletOptions().getSingleOutletMode().value();

			// In single-outlet mode with the bank enabled, the outlet counts as acquired only when
			// exactly one outlet is on or pending on. In every other case it is true.
			boolean outletAcquired = true;
			boolean outletEnabled = settings.getOutletBank().isEnabled();
			if (singleOutletsEnabled && outletEnabled && countActiveOutlets() != null)
				outletAcquired = Integer.parseInt(this.countActiveOutlets()) == 1 ? true : false;

			client.setOutletAcquired(outletAcquired);
			// isps defaults to true when the request omits it.
			if (data.isIsps() != null)
				client.setIsps(data.isIsps());
			else
				client.setIsps(true);// default true

			// Over the client limit without an unlimited license, the client is not added and
			// false is returned.
			if (client.getClientCount() > AgentContext.getInstance().getConfig().getLimits().getMaxClients() && !AgentContext.getInstance().getLicense().allowsUnlimitedClients())
				return false;

			AgentContext.getInstance().getClientManager().addClient(client);
		} catch (UnknownHostException e) {
			Logger.println(e);
			return false;
		}

		return true;
	}

	/**
	 * Count active outlets.
	 *
	 * @return the string
	 */
	private String countActiveOutlets() {
		// Returns null when the outlet bank is disabled. Otherwise it returns the number of
		// outlets that are on or pending on as a decimal string, for example "2".
		String count = null;

		if (settings.getOutletBank().isEnabled()) {
			int countInt = 0;
			for(int i = 0; i < settings.getOutletBank().getOutlets().length; ++i) {
			    OutletRegistry.OutletState outlet = settings.getOutletBank().getOutlet( i );
			    if (outlet.isOn())
			        ++countInt;
			    else if (outlet.isPendingOn())
			        ++countInt;
			}
			count = String.valueOf(countInt);
		}
		return count;
	}
}
