/*
 * Registers this host with a power system over HTTP. register builds a signed setup XML from the
 * system's keepalive data and the shared SystemSettings, posts it to port 3052, checks the HMAC of
 * the reply's data element, and turns the reply code into success or a TeamResult. Every attempt,
 * whatever its outcome, is recorded in the shared statusById map, which setMode can reset. A
 * response interceptor captures the local address of the connection. Inner classes copy outlet
 * bank numbers from a model layout table onto team members on a poller update, and wake waiting
 * threads when a poller opens or closes.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.NetworkUtils;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.json.outlet.Outlets;
import com.alroza.ppbe.core.snmp.ContextTask;
import com.alroza.ppbe.core.snmp.client.SnmpField;
import com.alroza.ppbe.core.snmp.SnmpPoller;
import com.alroza.ppbe.core.snmp.Varbind;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.client.setup.Auth;
import com.alroza.ppbe.core.xml.client.setup.Data;
import com.alroza.ppbe.core.xml.client.setup.Setup;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpException;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class RmcRegisterInvoker implements TeamConfig{
	private SystemSettings systemSettings;
	/**
	 * Set by LocalAddressInterceptor from the latest response's connection; null until a response
	 * has arrived.
	 */
	private String localAddress;
	/**
	 * Keyed by power system id; updateStatus writes an entry after each register attempt and
	 * setMode resets one.
	 */
	private ConcurrentHashMap<Integer, RegisterStatus> statusById;
	/**
	 * Byte limits, in the default charset, for the name, location and contact sent in setup;
	 * buildSetup cuts longer values.
	 */
	public static final int MAX_NAME_LENGTH = 31;
	public static final int MAX_LOCATION_LENGTH = 127;
	public static final int MAX_CONTACT_LENGTH = 63;
	

	/**
	 * Records which local address the response's connection used; any failure, such as a missing
	 * connection attribute, is only logged so the request still completes.
	 */
	class LocalAddressInterceptor implements HttpResponseInterceptor {
		public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
		    
			HttpInetConnection conn = (HttpInetConnection) context.getAttribute("http.connection");
			try {
				localAddress = conn.getLocalAddress().getHostAddress();
			}catch ( Exception e) {
				Logger.println( e );
			}
		}
	}
	
	public RmcRegisterInvoker(SystemSettings systemSettings,
							  ConcurrentHashMap<Integer, RegisterStatus> statusById) {

		this.systemSettings = systemSettings;
		this.statusById = statusById;
	}

	@Override
	public String getLocalAddress() {
		return localAddress;
	}

	@Override
	public boolean register( final PowerSystemInfo powerSystem, boolean includeId, List<TeamResult> registerResults) throws Exception {
		boolean success = false;

		String result = null;
		DefaultHttpClient httpClient = null;
		HttpPost httpPost = null;
		HttpResponse httpResponse = null;
		String requestXmlContent = null;
		boolean isSuccess = false; 


		try {
			//if pdu is not alive, throw exception
			if (powerSystem.getKeepalive() == null || !powerSystem.isEnabled() ){
				throw new Exception( "RmcPDURegisterInvoker process method failed because that powerSystem alive error!" );
			}
			
			String requestUrl = "";
			// Only a link-local device address, with link-local handling on, is replaced by the
			// address NetworkUtils reports; in every other case the request goes to the device
			// address.
			if (NetworkUtils.isLinkLocalEnabled()) {
				// the pdu address was linklocal
				if (NetworkUtils.isLinkLocal(powerSystem.getAddress())) {
					requestUrl = "http://" + NetworkUtils.getLinkLocalAddress() + ":" + 3052 + "/setup.xml";
				}else {
					// is not linklocal
					requestUrl = "http://" + powerSystem.getAddress() + ":" + 3052 + "/setup.xml";
				}
			}else {
				requestUrl = "http://" + powerSystem.getAddress() + ":" + 3052 + "/setup.xml";
			}
			
			Setup setup = buildSetup(powerSystem, includeId);
			JaxbUtils jaxbUtils = new JaxbUtils();
			requestXmlContent = jaxbUtils.toString(Setup.class, setup);
			
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			ConnManagerParams.setTimeout(params, 10000);
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
	
			httpPost = new HttpPost(requestUrl);
	
			httpPost.setEntity(new ByteArrayEntity(requestXmlContent.getBytes()));
	
			httpClient = new DefaultHttpClient(params);
			httpClient.addResponseInterceptor(new LocalAddressInterceptor());
			httpResponse = httpClient.execute(httpPost);
			
			if (httpResponse.getEntity() != null) {
			
				String response = EntityUtils.toString(httpResponse.getEntity());
				
				// The signed part is the raw text from the first "<data" through the first "/>",
				// e.g. <data res="0" id="7"/> inside the reply, and it is hashed exactly as
				// received. If the first "/>" comes before "<data", substring throws and the
				// handlers below rethrow it.
				int posStart = response.indexOf("<data");
				
				if ( posStart == -1 ){
					throw new Exception( "RmcPDURegisterInvoker process method failed because that response data start error!" );
				}
				
				int posEnd = response.indexOf("/>");
				
				if ( posEnd == -1 ) {
					throw new Exception( "RmcPDURegisterInvoker process method failed because that response data end error!" );
				}
				
				String dataBody = response.substring(posStart, posEnd + 2);
				
				// The key is the encryption key with every "ODM" removed, the same key buildSetup
				// signs the request with.
				String authCodeContent = EncryptHMAC.getInstance().encode(powerSystem.getEncryption().getEncryptionKey().replace("ODM", ""),																 dataBody.getBytes(), "HmacMD5");
				
				Setup mySetup = (Setup)jaxbUtils.extract(Setup.class, response);
				
				Logger.println( "the rmc register response code is:" + mySetup.getData().getRes());
				
				// The codes are compared ignoring case; a mismatch records nothing and leaves
				// success false.
				if (authCodeContent.toUpperCase().equals(mySetup.getAuth().getCode().toUpperCase())) {
					switch (mySetup.getData().getRes()) {
						case 0:
							powerSystem.setKeepaliveId(mySetup.getData().getId());
							success = isSuccess = true;
							break;
						case 1:
							powerSystem.setKeepaliveId(mySetup.getData().getId());
							success = isSuccess = true;
							break;
						case 11:
							registerResults.add(TeamResult.REACH_CLIENT_LIMIT);
							break;
						case 12:
							registerResults.add(TeamResult.PARAMETER_WRONG);
							break;
						case 13:
							registerResults.add(TeamResult.AUTH_FAIL);
							break;
						case 14:
							registerResults.add(TeamResult.UPTIME_FAIL);
							break;
						case 15:
							registerResults.add(TeamResult.UNKNOWN_FAIL);
							break;
						case 16:
							registerResults.add(TeamResult.SETTING_WOL_FAIL);
							break;
					}
				} 
			}else {
				Logger.println(4, "data empty");
			}
		} catch ( ClientProtocolException e) {
			throw new ClientProtocolException(e);
		} catch( IOException e) {
			throw new IOException(e);
		} catch( StringIndexOutOfBoundsException e ) {
			throw new Exception(e);
		} catch( Exception e) {
			throw new Exception(e);
		} finally {
			// Runs on every path, so even a rejected or failed attempt updates statusById;
			// isSuccess is true only after a 0 or 1 reply was accepted.
			updateStatus(powerSystem, isSuccess);
			httpResponse = null;
			httpPost = null;
			closeClient(httpClient);
			httpClient = null;
			result = null;
			isSuccess = false;
		}
		return success;
	}

	/**
	 * Sets the attempt's state under the power system's id, creating the entry on first use, and
	 * increments its count; e.g. three attempts of any outcome make isDone true.
	 */
	private void updateStatus(PowerSystemInfo pdu, boolean isSuccess) {
		RegisterStatus s = statusById.get(pdu.getId());
		RegisterStatus.RegisterState state = RegisterStatus.RegisterState.DONE;
		if (!isSuccess) state = RegisterStatus.RegisterState.FAILED;
		if (s != null) {
			s.state = state;
		}
		else {
			s = new RegisterStatus();
			s.state = state;
			statusById.put(pdu.getId(), s);
		}
		s.increment();
	}

	/**
	 * Builds the Data element from keepalive data, settings and team members, then signs its
	 * serialized form with HmacMD5 into the Auth element. Any failure is logged and rethrown
	 * wrapped.
	 */
	private Setup buildSetup( final PowerSystemInfo pdu, boolean includeId) throws Exception {
		Setup setupContent = new Setup();
		try {
			
			//set data
			Data dataContent = new Data();
			setupContent.setData(dataContent);
	
			//**keep alive namespace -- ver
			dataContent.setVer( pdu.getKeepalive().getData().getVer() );
			
			//**keep alive namespace -- code -- hash
			dataContent.setHash("hmac-sha-1");
			
			Keepalive ppbeKeepalive = pdu.getKeepalive();
			
			//**keep alive namespace -- boot
			dataContent.setBoot(ppbeKeepalive.getData().getBoot());
			
			//**keep alive namespace -- uptme
			dataContent.setUpt(ppbeKeepalive.getData().getUpt());
			
			//network information -- ip
			dataContent.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			
			//**keep alive namespace -- id
			if (includeId) {
				// The keepalive id is sent only when requested and not negative; otherwise -1 is
				// sent.
				if (ppbeKeepalive.getData().getId() > -1) {
					dataContent.setId(ppbeKeepalive.getData().getId());
				} else {
					dataContent.setId(-1);
				}
			} else {
				dataContent.setId(-1);
			}
			
			// Type 4 systems also send state, device and boot times, and member bank ids.
			if (pdu.getType() == 4) {
				//**st
				dataContent.setSt(systemSettings.getState());

				//**dt
				dataContent.setDt(systemSettings.getDeviceTime());
				
				//**bedt
				dataContent.setBedt(systemSettings.getBootTime());
				
				//**bid
				
				int firstBankId = 0;
				StringBuffer bids = new StringBuffer();
				HashMap<Integer, Integer> banks = new HashMap<Integer, Integer>();
				
				// For a protected system, a bank id of 0 or less is set to 1 on the member itself,
				// so the change outlives this call.
				if (pdu.isProtectedSystem()) {
					
					for (TeamMember member : pdu.getRecords()) {
						if (member.getBankId() <= 0) {
							member.setBankId(1);
						}
						banks.put(member.getPduOutletId(),member.getBankId());
						if (firstBankId == 0) {
							firstBankId = member.getBankId();
						}
					}
				}else {
					for (TeamMember member : pdu.getRecords()) {
						banks.put(member.getPduOutletId(),member.getBankId());
						if (firstBankId == 0) {
							firstBankId = member.getBankId();
						}
					}
				}
				
				// Bank ids are listed in the order of PDU outlet ids 1 to 4, and other ids are
				// ignored; e.g. bank 2 on PDU outlet 3 and bank 1 on PDU outlet 1 give "1 2". If
				// two members share a PDU outlet id, the later record wins.
				if (banks.containsKey(1)) {
					bids.append(banks.get(1) + " ");
				}
				if (banks.containsKey(2)) {
					bids.append(banks.get(2) + " ");
				}
				if (banks.containsKey(3)) {
					bids.append(banks.get(3) + " ");
				}
				if (banks.containsKey(4)) {
					bids.append(banks.get(4) + " ");
				}
				if (bids.toString().endsWith(" ")) {
					bids.deleteCharAt(bids.length()-1);
				}

				// Keepalive version 1.2 or later gets the list; older versions get only the first
				// non-zero bank id in record order.
				if ( CompareUtil.compareVersion(pdu.getKeepalive().getData().getVer(), "1.2") >= 0 ){
					dataContent.setBid(bids.toString());
				} else {
					dataContent.setBid(String.valueOf(firstBankId));
				}
				
			} else if ( pdu.getType() == 5 ||
					    pdu.getType() == 7) {
				int firstOutletId = 0;
				int outletCount = 0;
				StringBuffer oids = new StringBuffer();
				StringBuffer psnums = new StringBuffer();
				HashMap<Integer, Integer> outlets = new HashMap<Integer, Integer>();
				Iterator<TeamMember> iterator = pdu.getRecords().iterator();
				while (iterator.hasNext()){
					TeamMember member = iterator.next();
					outlets.put(member.getPduOutletId(),member.getOutletId());
					if (firstOutletId == 0) {
						firstOutletId = member.getOutletId();
					}
					outletCount++;
				}
				
				if (outlets.containsKey(1)) {
					oids.append(outlets.get(1) + " ");
					psnums.append("2 ");
				}
				if (outlets.containsKey(2)) {
					oids.append(outlets.get(2) + " ");
					psnums.append("3 ");
				}
				if (outlets.containsKey(3)) {
					oids.append(outlets.get(3) + " ");
					psnums.append("4 ");
				}
				if (outlets.containsKey(4)) {
					oids.append(outlets.get(4) + " ");
					psnums.append("5 ");
				}
				
				if (oids.toString().endsWith(" ")) {
					oids.deleteCharAt(oids.length()-1);
				}
				
				if (oids.toString().endsWith(" ")) {
					oids.deleteCharAt(oids.length()-1);
				}
				
				if (psnums.toString().endsWith(" ")) {
					psnums.deleteCharAt(psnums.length()-1);
				}
				
				if (CompareUtil.compareVersion(pdu.getKeepalive().getData().getVer(), "1.2") >= 0) {
					//**OID namespace
					dataContent.setOid(oids.toString());
					//**PSA namespace
					dataContent.setPsa(outletCount);
					//**PSNUM namespace
					dataContent.setPsnum(psnums.toString());
				}else {
					dataContent.setOid(Integer.toString(firstOutletId));
				}
			}
			
			// A name over 31 bytes becomes its longest character prefix that fits; e.g. 40
			// one-byte characters give 31 characters, and a multi-byte character that would cross
			// the limit is dropped whole.
			String systemName = systemSettings.getName();
			if (systemName.getBytes().length <= MAX_NAME_LENGTH) {
				dataContent.setName(systemName);
			} else {
				int getNum = 1;
				String outstr = null;
				while (getNum < systemName.length() && systemName.substring(0, getNum).getBytes().length <= MAX_NAME_LENGTH) {
					outstr = systemName.substring(0, getNum);
					getNum ++;
				}
				dataContent.setName(outstr);
			}
	
			
			// Location and contact use the same cut, with limits of 127 and 63 bytes.
			String systemLocation = systemSettings.getLocation();
			if (systemLocation.getBytes().length <= MAX_LOCATION_LENGTH) {
				dataContent.setLoc(systemLocation);
			} else {
				int getNum = 1;
				String outstr = null;
				while (getNum < systemLocation.length() && systemLocation.substring(0, getNum).getBytes().length <= MAX_LOCATION_LENGTH) {
					outstr = systemLocation.substring(0, getNum);
					getNum ++;
				}
				dataContent.setLoc(outstr);
			}
			
			//**CONT namespace
			String systemContact = systemSettings.getContact();
			if (systemContact.getBytes().length <= MAX_CONTACT_LENGTH) {
				dataContent.setCont(systemContact);
			}else {
				int getNum = 1;
				String outstr = null;
				while (getNum < systemContact.length() && systemContact.substring(0, getNum).getBytes().length <= MAX_CONTACT_LENGTH) {
					outstr = systemContact.substring(0, getNum);
					getNum ++;
				}
				dataContent.setCont(outstr);
			}
			
			// **OID namespace, **PSA namespace, PSNUM namespace
			int firstOutletId = 0;
			int outletCount = 0;
			StringBuffer oids = new StringBuffer();
			StringBuffer psnums = new StringBuffer();
			HashMap<Integer, Integer> outlets = new HashMap<Integer, Integer>();
			Iterator<TeamMember> iterator = pdu.getRecords().iterator();
			while (iterator.hasNext()){
				TeamMember member = iterator.next();
				int oid = member.getOutletId();
				if ( !systemSettings.isProtected() && oid < 1) {
					oid = 1;//en-force the oid to be 1 when the system is not protected
				}
				outlets.put(member.getPduOutletId(),oid);
				if (firstOutletId == 0) {
					firstOutletId = oid;
				}
				// Counts every record, including repeated or out-of-range PDU outlet ids, so psa
				// can exceed the number of listed ids.
				outletCount++;
			}

			
			
			
			// Entries follow PDU outlet ids 1 to 4, and each psnum is that id plus one; e.g.
			// outlet 5 on PDU outlet 1 and outlet 6 on PDU outlet 2 give oid "5 6", psnum "2 3"
			// and psa 2.
			if (outlets.containsKey(1)) {
				int oid = outlets.get(1);
				oids.append(oid + " ");
				psnums.append("2 ");
			}
			if (outlets.containsKey(2)) {
				oids.append(outlets.get(2) + " ");
				psnums.append("3 ");
			}
			if (outlets.containsKey(3)) {
				oids.append(outlets.get(3) + " ");
				psnums.append("4 ");
			}
			if (outlets.containsKey(4)) {
				oids.append(outlets.get(4) + " ");
				psnums.append("5 ");
			}
			
			if (oids.toString().endsWith(" ")) {
				oids.deleteCharAt(oids.length()-1);
			}
			
			if (psnums.toString().endsWith(" ")) {
				psnums.deleteCharAt(psnums.length()-1);
			}
			
			
			// Version 1.2 or later gets the lists and the count; older versions get only the first
			// non-zero outlet id.
			if (CompareUtil.compareVersion(pdu.getKeepalive().getData().getVer(), "1.2") >= 0) {

				//**OID namespace
				dataContent.setOid(oids.toString());
				//**PSA namespace
				dataContent.setPsa(outletCount);
				//**PSNUM namespace
				dataContent.setPsnum(psnums.toString());

			}else {
				dataContent.setOid(Integer.toString(firstOutletId));
			}
			

			//**IsPs
			dataContent.setIsps(pdu.isProtectedSystem());
			
			//**EVENT
			StringBuffer events = new StringBuffer();
			
			// A key of 5, 14 or 81 mapped to true adds u, b or r respectively. The letters follow
			// the map's iteration order and the trailing space is trimmed, so when no flag is true
			// the event is empty.
			Iterator<Integer> eIterator = systemSettings.getEventFlags().keySet().iterator();
			
			while (eIterator.hasNext()) {
				Integer eventKey = eIterator.next();
				String sign = "";
				if (eventKey == 5 && systemSettings.getEventFlags().get(eventKey)) {
					sign = "u";
				}else if (eventKey == 14 && systemSettings.getEventFlags().get(eventKey)) {
					sign = "b";
				}else if (eventKey == 81 && systemSettings.getEventFlags().get(eventKey)) {
					sign = "r";
				}
				if (!sign.isEmpty()) {
					events.append(sign);
					events.append(" ");
				}
			}
		
			dataContent.setEvent(events.toString().trim());
			
			//**SA
			dataContent.setSa(1);
			
			JaxbUtils util = new JaxbUtils();
			
			String xmlContent = util.toString(Data.class,dataContent);
			
			// Signs the serialized text from "<data" to its end, leaving out anything written
			// before the data element.
			String authCodeContent = EncryptHMAC.getInstance().encode(pdu.getEncryption().getEncryptionKey().replace("ODM", ""),
					xmlContent.substring(xmlContent.indexOf("<data"), xmlContent.length()).getBytes(), "HmacMD5");
			
			//get the setup
			Auth authContent = new Auth();
			authContent.setCode(authCodeContent);
			
			setupContent.setAuth(authContent);
		} catch (Exception e) {
			Logger.println("RMCPDURegisterInvoker Compose Data failed with Exception : "  + e);
			throw new Exception(e);
		}
		return setupContent;
	}

	@Override
	public void setMode(int mode) {
		// TODO: handle no pdu with this id.
		if (statusById != null && statusById.get(mode) != null) {
			statusById.get(mode).reset();
		}
	}


	/**
	 * On a slave update, this stores the poller's version as the encryption callback, reads the
	 * model name from detailSource, and copies bank numbers from the layout matching that model
	 * onto team members.
	 */
	private class OutletBankUpdater implements OutletCallback {
		final PowerSystemInfo pdu;
		com.alroza.ppbe.core.snmp.SnmpRequest detailSource;

		OutletBankUpdater(PowerSystemInfo pdu) {
			this.pdu = pdu;
		}
		
		@Override
		public void onSlaveUpdate(SnmpPoller poller) {
			this.pdu.setEncryptionCallback( poller.getVersion() );
			String modelName = "";
			Varbind varbind = detailSource.getVarbind(SnmpField.MODEL_NAME);
			if (varbind != null && varbind.getValue() != null ) {
				modelName = (String) varbind.getValue();
			}

			Outlets outlets = Outlets.getInstance();
			if (outlets == null) return;
			
			//get the layout
			Layout layout = findLayout(outlets, modelName);
			if (layout != null) {
				for (Outlet outlet : layout.getOutlet()) {
					Iterator<TeamMember> iterator = pdu.getRecords().iterator();
					while (iterator.hasNext()){
						TeamMember member = iterator.next();
						// Every member whose outlet id equals this layout outlet's id takes its
						// bank, so several members can get the same bank.
						if(outlet.getId() == member.getOutletId()){
							member.setBankId(outlet.getBank());
							Logger.println("slaveDetail BankId: " + member.getBankId());
						}
					}
				}
				
			}	
		}
	}

	/**
	 * State shared by CompletionListener and any thread waiting on this object; finished is true
	 * after an open and false after a close.
	 */
	class CompletionFlag {
		boolean finished = false;
		OutletCallback callback;

		public CompletionFlag(OutletCallback callback) {
			this.callback = callback;
		}

		public void notifyCallback(SnmpPoller m) {
			callback.onSlaveUpdate(m);
		}

		public void reset2() {
			finished = false;
		}

		public void markFinished() {
			finished = true;
		}
	}
	
	class CompletionListener extends ContextTask<CompletionFlag> {
		public CompletionListener(CompletionFlag context) {
			super(context);
		}

		@Override
		public void onOpen(SnmpPoller m) {
			// The flag is set and the callback runs first, so waiters are woken only after the
			// callback has returned.
			this.context.markFinished();
			context.notifyCallback(m);
			synchronized (context) {
				context.notifyAll();
			}
		}

		@Override
		public void onClose(SnmpPoller m) {
			// On close, the flag returns to false and waiters are woken so they can see the poller
			// closed.
			this.context.reset2();
			synchronized (context) {
				context.notifyAll();
			}
		}
	}
	

	/**
	 * Returns the first layout in list order whose identity equals the model name ignoring case,
	 * or null when none matches.
	 */
	private Layout findLayout(Outlets outlets, String model) {
			List<Layout> layouts = outlets.getLayout();
			for (int i = 0; i < layouts.size(); i++) {
				Layout layout = layouts.get(i);
				List<String> currentLayoutModels = layout.getIdentity();
				for (String currentLayoutModel: currentLayoutModels) {
					if (currentLayoutModel.toLowerCase().equals(model.toLowerCase()))
					{
						return layout;
					}
				}
			}
		return null;
	}
	
	/**
	 * Closes the client and returns true only if close succeeded; a null client returns false, and
	 * an IOException is logged instead of thrown.
	 */
	private boolean closeClient(CloseableHttpClient httpclient) {
		boolean success = false;
		if (httpclient == null) {
			return success;
		}
		try {
			httpclient.close();
			success = true;
		} catch (IOException e) {
			Logger.println(e);
		} finally {
			httpclient = null;
		}

		return success;
	}
}
