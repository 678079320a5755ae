/*
 * Registers a client that announces itself with a signed Setup request and answers with a signed
 * result code. The reply starts as code 15. The request must then pass an HMAC check of its Data
 * against the agent phrase key (13 on failure), an exact boot-count match (14), and an uptime
 * within 10000 of the stored boot time (14). After that the handler may change the local host IP
 * and builds a DbClient for the device manager. On success the reply carries code 0, the agent uid
 * and the client's alive id. sendResponse signs every reply, success or failure.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentKey;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.LicenseInfoProperties;
import com.alroza.ppbe.core.team.HmacVerifier;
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
	
	/** The settings: the UPS's outlet banks as the running core reads them. */
	private DeviceConfigSync settings = AgentContext.getInstance().getQueue();

	/** The log prefix. */
	String logPrefix = "RegisterHandler::";

	/* (non-Javadoc)
	 * @see com.alroza.ppbe.agent.core.xmlservice.RequestHandler#handle(com.alroza.ppbe.agent.core.xmlservice.RequestContext, java.lang.Object)
	 */
	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		Setup setup = (Setup) request;
		Setup receipt = new Setup();

		Logger.println(logPrefix + "handle: receive a client register from ip: " + (setup.getData() != null ? setup.getData().getIp() : null));

		// Code 15 stays in place when auth or data is missing or when registerClient returns
		// false. receipt already holds this same Data object, so later setRes calls change the
		// reply directly.
		Data errorData = new Data();
		errorData.setRes(15);
		receipt.setData(errorData);

		HmacVerifier<Data> verifier = new HmacVerifier<Data>();
		DbSystemPreference preference = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();

		if (setup.getAuth() != null && setup.getData() != null) {
			Data data = setup.getData();

			String pin = AgentKey.getPhraseKey();

			// The verifier checks the supplied code against the Data content and hash using the
			// agent's phrase key. A mismatch stops the request before any stored state is
			// compared.
			boolean isAuth = verifier.verify(setup.getAuth().getCode(), pin, data, Data.class, data.getHash());
			if (!isAuth) {
				errorData.setRes(13);
				sendResponse(receipt, errorData);
				Logger.println(logPrefix + "handle: auth check fail with client ip: " + setup.getData().getIp());
				return receipt;
			}

			int boot = preference.getBootCount();
			// The client must report exactly the boot count the agent has stored.
			if (data.getBoot().intValue() != boot) {
				errorData.setRes(14);
				sendResponse(receipt, errorData);
				Logger.println(logPrefix + "handle: boot count fail with client ip: " + setup.getData().getIp());
				return receipt;
			}

			long upTime = preference.getBootTime();
			// Both differences are checked, so this is an absolute window of 10000. For example,
			// stored 1,000,000 with a client value of 1,008,000 passes, while 1,012,000 fails with
			// 14. A difference of exactly 10000 passes.
			if (upTime - data.getUpt() > 10000 || data.getUpt() - upTime > 10000) {
				errorData.setRes(14);
				sendResponse(receipt, errorData);
				Logger.println(logPrefix + "handle: uptime fail with client ip: " + setup.getData().getIp());
				return receipt;
			}

			// The handler's "version" attribute is stored on the client record.
			String fromVersion = (String) context.getHandler().getAttribute("version");

			// change Agent IP
			try {
				// Any failure to resolve or set the announced agent IP is swallowed, so
				// registration still proceeds.
				if (data.getAip() != null && InetAddress.getByName(data.getAip()) != null) {
					LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(data.getAip()));
				}
			} catch (Exception ex) {}

			// register to client info
			if (registerClient(data, fromVersion)) {
				Logger.println(logPrefix + "handle: add client ok from client ip: " + setup.getData().getIp());
				errorData.setRes(0);
				errorData.setAuid(preference.getUid());
				// The alive id is looked up after registration, by the client's ip and cuid.
				errorData.setId(
					AgentContext.getInstance().getDeviceManager().findAliveId(data.getIp(), data.getCuid())
				);
			}
		}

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
		// The Data is serialised with JAXB and signed with HMAC over the bytes of that XML, using
		// the same phrase key as the check. The code goes into receipt.auth. Changes made to data
		// after this call would not be covered, which is why handle calls it last on every path.
		JaxbUtils jaxb = new JaxbUtils();
		String toHash_s = jaxb.toString(Data.class, data);
		String code = EncryptHMAC.getInstance().encode(AgentKey.getPhraseKey(), toHash_s.getBytes());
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
		try {
			// An unresolvable ip raises UnknownHostException, and the catch below turns it into
			// false. getHostAddress stores the numeric text form of the address.
			InetAddress ia = InetAddress.getByName(data.getIp());
			DbClient client = new DbClient();
			client.setUid(data.getCuid());
			client.setAddress(ia.getHostAddress());

			if (data.getName() != null) {
				client.setName(data.getName());
			} else {
				client.setName(null);
			}

			if (data.getLoc() != null) {
				client.setLocation(data.getLoc());
			} else {
				client.setLocation(null);
			}

			if (data.getCont() != null) {
				client.setContact(data.getCont());
			} else {
				client.setContact(null);
			}

			// A missing numeric field becomes -1. A missing protected-device field below is simply
			// not set. oid is parsed as text, so a non-numeric value throws NumberFormatException,
			// which is not caught here.
			if (data.getSt() != null) {
				client.setMst(data.getSt().intValue());
			} else {
				client.setMst(-1);
			}

			if (data.getOid() != null) {
				client.setOutletId(Integer.parseInt(data.getOid()));
			} else {
				client.setOutletId(-1);
			}

			if (data.getDt() != null) {
				client.setDt(data.getDt().intValue());
			} else {
				client.setDt(-1);
			}
			
			if (data.getBedt() != null)
				client.setBedt(data.getBedt().intValue());
			else
				client.setBedt(-1);

			if (data.getPip() != null)
				client.setProtectedDeviceAddress(data.getPip());

			if (data.getPoid() != null)
				client.setProtectedDeviceOutletId(data.getPoid().intValue());

			if (data.getPid() != null)
				client.setProtectedDeviceId(data.getPid().intValue());

			if (data.getPsrc() != null)
				client.setProtectedDeviceSource(data.getPsrc().intValue());

			client.setVersion(fromVersion);
			client.updateAliveTime();

			// onlyNcl stays true unless single-outlet scheduling is enabled, the outlet cache is
			// available, and the count of on-or-pending outlets is not exactly 1. For example, two
			// active outlets give false and one gives true.
			boolean singleOutletsEnabled = AgentController.getInstance().getDeviceContext().getSettings().getScheduleSettings().getEnabled().value();

			boolean outletAcquired = true;
			boolean outletEnabled = settings.getOutletCache().isAvailable();
			if (singleOutletsEnabled && outletEnabled && countActiveOutlets() != null)
				outletAcquired = Integer.parseInt(this.countActiveOutlets()) == 1 ? true : false;

			client.setOnlyNcl(outletAcquired);
			// A missing isps flag defaults to a protected system.
			if (data.isIsps() != null)
				client.setProtectedSystem(data.isIsps());
			else
				client.setProtectedSystem(true);// default true

			// The limit uses >, so a request is still accepted when the client count equals the
			// maximum. With a license enabled there is no limit.
			if (AgentContext.getInstance().getDeviceManager().getAllClients().size() > AgentContext.getInstance().getConfigManager().getMaxClients() && !LicenseInfoProperties.isLicenseEnabled())
				return false;

			AgentContext.getInstance().getDeviceManager().registerClient(client);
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
		// The result is null when the outlet cache is unavailable. Otherwise it is the number of
		// outlets that are on or pending, as a decimal string, which the caller parses back.
		String count = null;

		if (settings.getOutletCache().isAvailable()) {
			int countInt = 0;
			for(int i = 0; i < settings.getOutletCache().getOutletArray().length; ++i) {
			    DeviceConfigSync.OutletEntry outlet = settings.getOutletCache().getOutlet( i );
			    if (outlet.isOn())
			        ++countInt;
			    else if (outlet.isPending())
			        ++countInt;
			}
			count = String.valueOf(countInt);
		}
		return count;
	}
}
