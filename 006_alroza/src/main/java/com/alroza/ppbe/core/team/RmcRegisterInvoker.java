/*
 * Registers a node over HTTP. It builds a Setup XML packet from the node's keepalive data and the
 * local system settings, and signs the packet's data element with an HMAC keyed by the node's
 * encryption key. The packet is posted to port 3052 at /setup.xml, and the reply is verified by
 * recomputing the HMAC over the reply's own data element before its result code is applied. On
 * success the returned id, dsn and csn are copied to the node; known failure codes become
 * RegisterResult entries. Every call, whether it succeeds, fails or throws, updates requestStates
 * in its finally block. A response interceptor records the local address of the connection for
 * getLocalAddress.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.DummyDeviceConfig;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.json.outlet.Outlets;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.client.setup.Auth;
import com.alroza.ppbe.core.xml.client.setup.Data;
import com.alroza.ppbe.core.xml.client.setup.Setup;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * this is a RegisterInvoker class used in request register
 * invoker for RMCPDU
 * 
 */
public class RmcRegisterInvoker implements RegisterInvoker {

	private SystemSettings systemInfo;
	/**
	 * The local IP of the last HTTP connection that received a response; null until a response
	 * arrives.
	 */
	private String localAddress;
	
	private ConcurrentHashMap<Integer, RegisterStatus> requestStates;
	
	/**
	 * Byte limits for name, location and contact. Lengths come from getBytes() with the platform
	 * default charset, not from character counts.
	 */
	public final static int MAX_NAME_BYTES = 31;
	public final static int MAX_LOCATION_BYTES = 127;
	public final static int MAX_CONTACT_BYTES = 63;

	public RmcRegisterInvoker(SystemSettings systemInfo, 
			ConcurrentHashMap<Integer, RegisterStatus> requestStates) {
		this.systemInfo = systemInfo;
		this.requestStates = requestStates;
	}
	
	@Override
	public String getLocalAddress() {
		return localAddress;
	}

	/**
	 * Sends the registration request to the Node2.
	 *
	 * @param destination {@link Node2} to send the request to
	 * @param hasId true if this request has an id
	 * @param resultCode a {@link List} of registration checkpoints
	 * @param errorMessage optional parameter for extra information
	 *
	 * @return true if the registration succeeded, false otherwise
	 *
	 * @throws Exception If any exceptions occur
	 */
	@Override
	public boolean register(Node2 destination, 
			boolean hasId, List<RegisterResult> resultCode, StringBuffer errorMessage) throws Exception {
		String msg = "";
		boolean success = false;
		HttpEntity entry = null;
		DefaultHttpClient client = null;

		try {
			// filter request: if keepalive is not built, or the device is not alive
			if (destination.getKeepalive() != null && destination.isAlive()) {
				String url = "";
				// The dummy service address is used only when dummy devices are enabled and this
				// node's IP is on the dummy list. In every other case the node's own address is
				// used, with the same fixed port and path.
				if (DummyDeviceConfig.isDummyDeviceEnabled()) {
					if (DummyDeviceConfig.containsDummyDeviceIp(destination.getAddress())) {
						url = "http://" + DummyDeviceConfig.getDummyServiceIp() + ":" + 
								3052 + "/setup.xml";
					} else {
						url = "http://" + destination.getAddress() + ":" + 
								3052 + "/setup.xml";
					}
				} else {
					url = "http://" + destination.getAddress() + ":" + 
							3052 + "/setup.xml";
				}

				// Requires a non-null keepalive, which the check above ensures.
				Setup setupPacket = composeSetup(destination, hasId);
				JaxbUtils jaxbUtils = new JaxbUtils();
				String xml = jaxbUtils.toString(Setup.class, setupPacket);

				BasicHttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				// 10-second limits on waiting for a pooled connection, on connecting and on each
				// socket read.
				ConnManagerParams.setTimeout(params, 10000L);
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				HttpPost postRequest = new HttpPost(url);
				ByteArrayEntity byteEntity = new ByteArrayEntity(xml.getBytes());
				postRequest.setEntity(byteEntity);
				client = new DefaultHttpClient(params);
				// Captures the local address used for this connection once the response arrives.
				client.addResponseInterceptor(new LocalAddressInterceptor());

				HttpResponse getresponse = client.execute(postRequest);
				entry = getresponse.getEntity();
				if (entry != null) {
					// ISO-8859-1 maps each byte to one char, so re-encoding with the same charset
					// below gives back the exact bytes received, and the HMAC covers exactly what
					// the peer signed.
					msg = new String(EntityUtils.toByteArray(entry), "ISO-8859-1");
					// the response holds an <auth> code and a self-closing <data .../> element
					
					int start = msg.indexOf("<data");
					// For a reply containing <data ver="1.1" .../>, start is the index of '<' and
					// end is the index of the first "/>" after it; the substring includes "/>".
					if (start == -1) {
						throw new Exception("RmcPDURegisterInvoker process method failed because that response data start error!");
					}
					int end = msg.indexOf("/>", start);
					if (end == -1) {
						throw new Exception("RmcPDURegisterInvoker process method failed because that response data end error!");
					}

					String dataPacket = msg.substring(start, end + "/>".length());

					// check auth code
					String authCode = EncryptHMAC.getInstance().encode(
							destination.getInfo().getEncryptionKey(), dataPacket.getBytes("ISO-8859-1"));
					
					Setup setupResponse = (Setup) jaxbUtils.extract(Setup.class, msg);
					Logger.println("the rmc register response code is:" + setupResponse.getData().getRes());
					
					// A mismatch adds no result code and leaves success false, so the call returns
					// false without throwing.
					if (authCode.toUpperCase().equalsIgnoreCase(setupResponse.getAuth().getCode().toUpperCase())) {
						// 0 and 1 both count as success. Codes 11 to 16 each add one result, and
						// any other value adds nothing.
						switch (setupResponse.getData().getRes()) {
						case 0:
						case 1:
							destination.setKeepaliveId(setupResponse.getData().getId());
							destination.setDsn(setupResponse.getData().getDsn());
							destination.setCsn(setupResponse.getData().getCsn());
							success = true;
							break;

						case 11:
							resultCode.add(RegisterResult.REACH_CLIENT_LIMIT);
							break;

						case 12:
							resultCode.add(RegisterResult.PARAMETER_WRONG);
							break;

						case 13:
							resultCode.add(RegisterResult.AUTH_FAIL);
							break;

						case 14:
							resultCode.add(RegisterResult.UPTIME_FAIL);
							break;

						case 15:
							resultCode.add(RegisterResult.UNKNOWN_FAIL);
							break;

						case 16:
							resultCode.add(RegisterResult.SETTING_WOL_FAIL);
							break;
						}

					}
				} else {
					Logger.println(4, "data empty");
				}
			} else {
				throw new Exception("RmcPDURegisterInvoker process method failed because that powerSystem alive error!");
			}

		} catch (ClientProtocolException e) {
			throw new ClientProtocolException(e);
		} catch (IOException e) {
			throw new IOException(e);
		} catch (StringIndexOutOfBoundsException e) {
			throw new Exception(e);
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			// Runs even when the node is not alive or a step throws, recording FAILED in that
			// case.
			updateRequestState(destination, success);
			msg = null;
			entry = null;
			// Shuts down the connection manager, which releases the connection this call opened.
			if (client != null) client.getConnectionManager().shutdown();
			client = null;
			destination = null;
			hasId = false;
			resultCode = null;
			resultCode = null;
		}
		return success;
	} //end of process


	/**
	 * Sets the node's status to DONE or FAILED, creating and storing the entry if it is missing,
	 * and calls increment on it every time.
	 */
	private void updateRequestState(Node2 device, boolean success) {
		RegisterStatus state = requestStates.get(device.getId());
		RegisterStatus.RegisterState result = RegisterStatus.RegisterState.DONE;

		if (!success) {
			result = RegisterStatus.RegisterState.FAILED;
		}

		if (state != null) {
			state.state = result;
		} else {
			state = new RegisterStatus();
			state.state = result;
			requestStates.put(device.getId(), state);
		}
		state.increment();

	}

	
	/*
<?xml version="1.0" encoding = "utf-8"?>
<setup><auth>
    <code>ACF13DF20C6EF430882BB11BEB907930</code>
</auth>
<data ver="1.0" hash="hmac-md5-128" boot="1242766147" upt="91" id="-1"  ip="192.168.0.200/255.255.255.0 " st="1" dt="1355020960" oid="2" name="" loc="Taiwan" cont=""/>
</setup>

<setup><auth>
<code>57BDA6A43EAC733CD1E4375328FDE8D8</code>
</auth>
<data ver="1.1" hash="hmac-md5-128" boot="1245921095" upt="644" id="5" ip="192.168.3.96/255.255.254.0 " st="15" dt="501315138" bedt="1230659875" oid="2" name="" loc="Taiwan" cont="" bid="2"/>
</setup>
	 * 
	 * 
	 */
	/*
	 * compose Setup for slave setup request
	 * @param destination Node to send setup
	 * @param hasId true if the Node already has id
	 * @return Setup object
	 * @throws Exception
	 */
	private Setup composeSetup(Node2 destination, boolean hasId) throws Exception {
		// Fills the data element, serializes it alone, signs that text and attaches the code as
		// the auth element. Any failure is logged and rethrown wrapped.
		Setup setupPacket = new Setup();
		try {
			Data data = new Data();
			setupPacket.setData(data);

			data.setVer(destination.getKeepalive().getData().getVer());
			data.setHash("hmac-md5-128");
			Keepalive keepalivePacket = destination.getKeepalive();
			data.setBoot(keepalivePacket.getData().getBoot());
			data.setUpt(keepalivePacket.getData().getUpt());
			data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			// The keepalive id is sent only when hasId is true and that id is 0 or more; otherwise
			// -1 is sent.
			if (hasId) {
				if (keepalivePacket.getData().getId() > -1) {
					data.setId(keepalivePacket.getData().getId());
				} else {
					data.setId(-1);
				}
			} else {
				data.setId(-1);
			}

			// Type 4 nodes send bank ids per slot.
			if (destination.getType() == 4) {
				data.setSt(systemInfo.getState());
				data.setDt(systemInfo.getDeviceTime());
				data.setBedt(systemInfo.getBootTime());

				int slaveSetupBid = 0;
				StringBuffer bidBuffer = new StringBuffer();
				HashMap<Integer, Integer> bidHash = new HashMap<Integer, Integer>();
				// For protected systems, bank ids of 0 or less are set to 1 on the device objects
				// themselves, so the change stays after this call.
				if(destination.isProtectedSystem()){
					List<PowerSystem> powerSystems = destination.getDevices();
					for (PowerSystem powerSystem : powerSystems) {
						if( powerSystem.getBankId() <= 0 ){
							powerSystem.setBankId(1);
						}
						// Keyed by slot A, so a later device in the same slot replaces an earlier
						// one.
						bidHash.put(powerSystem.getSlotA(), powerSystem.getBankId());
						if ( slaveSetupBid == 0 ) {
							slaveSetupBid = powerSystem.getBankId();
						}
					}
				}else{
					List<PowerSystem> powerSystems = destination.getDevices();
					for (PowerSystem powerSystem : powerSystems) {
						bidHash.put(powerSystem.getSlotA(), powerSystem.getBankId());
						if ( slaveSetupBid == 0 ) {
							slaveSetupBid = powerSystem.getBankId();
						}
					}
				}

				// Only slots 1 to 4 are listed, in that order. For example, slot 1 with bank 2 and
				// slot 3 with bank 1 give "2 1" once the trailing space is removed.
				if (bidHash.containsKey(1)) {
					bidBuffer.append(bidHash.get(1) + " ");
				}

				if (bidHash.containsKey(2)) {
					bidBuffer.append(bidHash.get(2) + " ");
				}

				if (bidHash.containsKey(3)) {
					bidBuffer.append(bidHash.get(3) + " ");
				}

				if (bidHash.containsKey(4)) {
					bidBuffer.append(bidHash.get(4) + " ");
				}

				if (bidBuffer.toString().endsWith(" ")) {
					bidBuffer.deleteCharAt(bidBuffer.length() - 1);
				}
				
				// Versions compare part by part as numbers, so "1.10" orders after "1.2".
				if (CompareUtil.compareVersion(destination.getKeepalive().getData().getVer(), "1.2") >= 0) {
					data.setBid(bidBuffer.toString());
				}else{
					// Older versions get a single bank id: the first non-zero one in device order,
					// or 0 if there is none.
					data.setBid(String.valueOf(slaveSetupBid));
				}


			} else if (destination.getType() == 5 
					|| destination.getType() == 7 ) {

				int slaveSetupOid = 0;
				int line = 0;
				StringBuffer oidBuffer = new StringBuffer();
				StringBuffer psnumBuffer = new StringBuffer();
				HashMap<Integer, Integer> oidHash = new HashMap<Integer, Integer>();
				List<PowerSystem> powerSystems = destination.getDevices();
				for (PowerSystem powerSystem : powerSystems) {
					oidHash.put(powerSystem.getSlotA(), powerSystem.getOutletId());
					if ( slaveSetupOid == 0 ) {
						slaveSetupOid = powerSystem.getOutletId();
					}
					line++;
				}

				if (oidHash.containsKey(1)) {
					oidBuffer.append(oidHash.get(1) + " ");
					psnumBuffer.append("2 ");
				}

				if (oidHash.containsKey(2)) {
					oidBuffer.append(oidHash.get(2) + " ");
					psnumBuffer.append("3 ");
				}

				if (oidHash.containsKey(3)) {
					oidBuffer.append(oidHash.get(3) + " ");
					psnumBuffer.append("4 ");
				}

				if (oidHash.containsKey(4)) {
					oidBuffer.append(oidHash.get(4) + " ");
					psnumBuffer.append("5 ");
				}

				if (oidBuffer.toString().endsWith(" ")) {
					oidBuffer.deleteCharAt(oidBuffer.length() - 1);
				}
				if (oidBuffer.toString().endsWith(" ")) {
					oidBuffer.deleteCharAt(oidBuffer.length() - 1);
				}
				if (psnumBuffer.toString().endsWith(" ")) {
					psnumBuffer.deleteCharAt(psnumBuffer.length() - 1);
				}

				// version 1.2 and later sends per-slot lists
				if (CompareUtil.compareVersion(destination.getKeepalive().getData().getVer(), "1.2") >= 0) {
					data.setOid(oidBuffer.toString());
					// psa counts devices, not listed slots. Two devices in slot 1 and one in slot
					// 2 give psa 3 but only two oid entries.
					data.setPsa(line);
					data.setPsnum(psnumBuffer.toString());
				}else{
					data.setOid(Integer.toString(slaveSetupOid));
				}


			}

			// Too long a name is cut to its longest prefix that fits in 31 bytes. With a
			// three-byte-per-character encoding, 11 characters (33 bytes) are cut to 10 (30
			// bytes). A null name throws, and the exception is wrapped below.
			String name = systemInfo.getName();
			if(name.getBytes().length <= MAX_NAME_BYTES){
				data.setName(name);
			} else {
				String tmpname = null;
				for(int i=1; i<name.length() ;i++) {
					if(name.substring(0, i).getBytes().length > MAX_NAME_BYTES) break;
					tmpname = name.substring(0, i);
				}
				data.setName(tmpname);
			}

			String location = systemInfo.getLocation();
			// The same prefix rule as the name, with a 127-byte limit.
			if(location.getBytes().length <= MAX_LOCATION_BYTES){
				data.setLoc(location);
			} else {
				String tmploc = null;
				for(int i=1; i<location.length() ;i++) {
					if(location.substring(0, i).getBytes().length > MAX_LOCATION_BYTES) break;
					tmploc = location.substring(0, i);
				}
				data.setLoc(tmploc);
			}

			String contact = systemInfo.getContact();
			// The same prefix rule, with a 63-byte limit.
			if(contact.getBytes().length <= MAX_CONTACT_BYTES){
				data.setCont(contact);
			} else {
				String tmpcont = null;
				for(int i=1; i<contact.length() ;i++) {
					if(contact.substring(0, i).getBytes().length > MAX_CONTACT_BYTES) break;
					tmpcont = contact.substring(0, i);
				}
				data.setCont(tmpcont);
			}

			// Runs for every node type, after the type branches, and calls setOid, setPsa and
			// setPsnum again with the outlet ids adjusted as below.
			int slaveSetupOid = 0;
			int line = 0;
			StringBuffer oidBuffer = new StringBuffer();
			StringBuffer psnumBuffer = new StringBuffer();
			HashMap<Integer, Integer> oidHash = new HashMap<Integer, Integer>();
			List<PowerSystem> powerSystems = destination.getDevices();
			for (PowerSystem powerSystem : powerSystems) {
				
				int outletId  = powerSystem.getOutletId();
				// This check uses systemInfo, not destination. Outlet ids of 0 or less become 1, in
				// the list and in slaveSetupOid.
				if( ! systemInfo.isProtected() ){
					if(outletId <= 0){
						outletId = 1;
					}
				}
				
				oidHash.put(powerSystem.getSlotA(), outletId);
				if ( slaveSetupOid == 0 ) {
					slaveSetupOid = outletId;
				}
				line++;
			}

			if (oidHash.containsKey(1)) {
				oidBuffer.append(oidHash.get(1) + " ");
				psnumBuffer.append("2 ");
			}

			if (oidHash.containsKey(2)) {
				oidBuffer.append(oidHash.get(2) + " ");
				psnumBuffer.append("3 ");
			}

			if (oidHash.containsKey(3)) {
				oidBuffer.append(oidHash.get(3) + " ");
				psnumBuffer.append("4 ");
			}

			if (oidHash.containsKey(4)) {
				oidBuffer.append(oidHash.get(4) + " ");
				psnumBuffer.append("5 ");
			}

			if (oidBuffer.toString().endsWith(" ")) {
				oidBuffer.deleteCharAt(oidBuffer.length() - 1);
			}
			if (psnumBuffer.toString().endsWith(" ")) {
				psnumBuffer.deleteCharAt(psnumBuffer.length() - 1);
			}

			// version 1.2 and later sends per-slot lists
			if (CompareUtil.compareVersion(destination.getKeepalive().getData().getVer(), "1.2") >= 0) {
				data.setOid(oidBuffer.toString());
				
					data.setPsa(line);
					data.setPsnum(psnumBuffer.toString());
			}else{
				data.setOid(Integer.toString(slaveSetupOid));
			}
			
			data.setIsps(destination.isProtectedSystem());
			
			
			// enabled event codes are sent as short tags
			StringBuffer event = new StringBuffer();
			// Only keys 5, 14 and 81 whose flag is true give a tag (u, b and r). The tags follow
			// the map's key order.
			for (Integer s : systemInfo.getEventFlags().keySet()) {
				String evts = "";
				if(s == 5 && systemInfo.getEventFlags().get(s)) {
					evts = "u";
				} else if(s == 14 && systemInfo.getEventFlags().get(s)) {
					evts = "b";
				} else if(s == 81 && systemInfo.getEventFlags().get(s)) {
					evts = "r";
				}
				if(!evts.isEmpty()){
					event.append(evts);
					event.append(" ");
				}
			}
			// trim drops the trailing space; the result is empty when no tag applies.
			data.setEvent(event.toString().trim());
			data.setSa(1);
			String dataString = new JaxbUtils().toString(Data.class, data);
			// Keeps everything from <data to the end, so the XML declaration is outside the signed
			// text. The HMAC uses the default charset bytes of that text.
			dataString = dataString.substring(dataString.indexOf("<data"), dataString.length());
			String authCode = EncryptHMAC.getInstance().encode(destination.getInfo().getEncryptionKey(), dataString.getBytes());
			Auth auth = new Auth();
			auth.setCode(authCode);
			setupPacket.setAuth(auth);
		}catch(Exception e){
			Logger.println("RMCPDURegisterInvoker Compose Data failed with Exception : " + e);
			throw new Exception(e);
		}
		return setupPacket;
	} // end of composeSetup

	
	@Override
	public void setNodeId(int nodeId) {
		// Does nothing when the map or the node's entry is missing.
		if(requestStates != null && requestStates.get(nodeId) != null) {
			requestStates.get(nodeId).reset();
		}
	}
	
	/**
	 * Reads the connection from the "http.connection" context attribute. Any failure is only
	 * logged and leaves localAddress unchanged.
	 */
	class LocalAddressInterceptor implements HttpResponseInterceptor {
        public void process(final org.apache.http.HttpResponse response, final HttpContext context) throws org.apache.http.HttpException, IOException {
            HttpInetConnection conn = (HttpInetConnection) context.getAttribute("http.connection");
            try{
            	localAddress = conn.getLocalAddress().getHostAddress();
            }catch(Exception e){
            	Logger.println(e);
            }
        }
    }
    
	/**
	* Helper class to update bank ids for a node's devices.
	*/
	private class OutletBankUpdater implements DemandCallback {
        /**
         * query must be assigned before handleResponse runs, because the model name is read from
         * it and not from the reply passed in.
         */
        final Node2 powerSystem;
        SnmpDemand query;

        OutletBankUpdater(Node2 device) {
        	this.powerSystem = device;
        }

        @Override
        public void handleResponse(SnmpRequest demand) {

        	powerSystem.setData(demand.getRequestType());

        	String modelName = "";
        	SnmpVariable modelNameVariable = query.findVariable(UpsOid.MODEL_NAME);
        	if(modelNameVariable != null && modelNameVariable.getValue() !=null ){
        		modelName = (String) modelNameVariable.getValue();
        	}

        	// Returns with no change when no Outlets instance exists.
        	Outlets outlets = Outlets.getInstance();
        	if (outlets == null) {
        		return;
        	}

        	Layout layout = findLayout(outlets, modelName);

        	if(layout != null){
        		for (Outlet outlet : layout.getOutlet()) {
        			// update the slave's device information with the new bank information
        			List<PowerSystem> devices = powerSystem.getDevices();

        			// This loop variable hides the field of the same name; inside the loop it is a
        			// device, not the node.
        			for (PowerSystem powerSystem: devices) {
        				if (outlet.getId() == powerSystem.getOutletId()){
        					powerSystem.setBankId(outlet.getBank());
        					Logger.println("slaveDetail BankId: " + powerSystem.getBankId() );
        				}
        			}
        		}
        	}
        }
	}

	/**
	 * Links a callback to a finished flag and serves as the monitor that a waiting thread is woken
	 * on.
	 */
	class ResponseWaiter {
        DemandCallback listener;

        boolean finished = false;

        public ResponseWaiter(DemandCallback listener) {
        	this.listener = listener;
        }

        public void forward(SnmpRequest demand) {
        	listener.handleResponse(demand);
        }

        public void markUnfinished() {
        	finished = false;
        }

        public void markFinished() {
        	finished = true;
        }
	}

	class WaiterCallback extends DemandListener<ResponseWaiter>{
        public WaiterCallback(ResponseWaiter customObj) {
        	super(customObj);
        }

        /**
         * The flag is set and the reply forwarded before notifyAll, so a woken waiter already sees
         * the result.
         */
        @Override
        public void demandDone(SnmpRequest demand) {
        	context.markFinished();
        	context.forward(demand);
        	synchronized (context){
        		context.notifyAll();
        	}
        }

        /**
         * A failure wakes waiters with the flag cleared and forwards nothing to the listener.
         */
        @Override
        public void demandFailed(SnmpRequest demand) {
        	context.markUnfinished();
        	synchronized (context){
        		context.notifyAll();
        	}
        }
	}

	/**
	 * Returns the first layout, in list order, that has an identity equal to the model name
	 * ignoring case, or null if none matches. An empty model name matches only an empty identity.
	 */
	private Layout findLayout(Outlets outlets, String modelName) {
		List<Layout> layouts = outlets.getLayout();
		for (int index = 0; index < layouts.size(); index++) {
			Layout layout = layouts.get(index);
			List<String> identifies = layout.getIdentity();
			for (String identity : identifies) {
				if(identity.toLowerCase().equals(modelName.toLowerCase())){
					return layout;
				}
			}

		}
		return null;
	}
}
