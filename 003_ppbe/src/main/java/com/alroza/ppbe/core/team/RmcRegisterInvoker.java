/*
 * Registers this host with a power system by POSTing a signed setup document and reading back a
 * signed reply. invoke requires a valid system that holds a keepalive, builds the Setup through
 * composeSetup, sends it, verifies the reply's HMAC and, on result code 0 or 1, applies the
 * returned id to the system. Other codes map to RegisterStatus entries. Whatever the outcome, the
 * finally block updates the shared per-system FailureTracker map. For a client-role system of
 * victor 4, composeSetup first runs a blocking SNMP model query whose response assigns member
 * banks from the bundled outlets.xml, with QueryWaiter handing the result across threads.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.protocol.snmp.DataKey;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.Query;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.Response;
import com.alroza.ppbe.core.protocol.snmp.ResponseCallback;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.ValueCell;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.client.setup.Auth;
import com.alroza.ppbe.core.xml.client.setup.Data;
import com.alroza.ppbe.core.xml.client.setup.Setup;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.ppbe.jaxb.outlets.OutletsFactory;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class RmcRegisterInvoker implements RegisterInvoker {

    /**
     * Supplies the schedule times, name, location, contact and active flag written into each
     * setup.
     */
    private TeamInfo teamInfo;

    /**
     * Filled by LocalAddressCapture while the POST's response is processed, so getDescription
     * returns null until a request has received a response.
     */
    private String clientIp;
    
    /**
     * Trackers keyed by system id and shared with the caller; updated after every invoke and reset
     * through setLevel.
     */
    private ConcurrentHashMap<Integer, FailureTracker> states;
    
    /**
     * Byte limits, measured in the platform default charset, for name, location and contact;
     * longer values are cut to the longest prefix that fits.
     */
    public static final int MAX_NAME_BYTES = 31;
    public static final int MAX_LOCATION_BYTES = 127;
    public static final int MAX_CONTACT_BYTES = 63;
    
    public RmcRegisterInvoker(TeamInfo teamInfo, ConcurrentHashMap<Integer, FailureTracker> states) {
        this.teamInfo = teamInfo; 
        this.states = states;
    }

    @Override
    public String getDescription() {
        // Client IP discovered during registration. 
        return this.clientIp;
    }
    
    
    /**
     * Returns true only when the reply signature matches and the result code is 0 or 1. retried is
     * passed on to composeSetup so that a retry reuses the keepalive's id.
     */
    @Override
    public boolean invoke(PowerSystem powerSystem, boolean retried, List<RegisterStatus> status) throws Exception {

        boolean returnStatus = false;
        HttpEntity entity = null;
        HttpResponse response = null;
        DefaultHttpClient httpClient = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        BufferedInputStream bis = null;
        boolean successful = false;
        try {

            // only the status of current powerSystem is hit the expectation,then go on process the rmcAgents.
            if (powerSystem.getKeepalive() == null || !powerSystem.isValid()) {
                // Without a keepalive composeSetup has no boot or uptime values to send, so the
                // call fails here; the finally block still records a failure.
                throw new Exception("RmcPDURegisterInvoker process method failed because that powerSystem alive error!");
            }
            
            // The setup request goes to the same fixed port as the keepalive fetch.
            String url = "http://" + powerSystem.getName() + ":" + 3052 + "/setup.xml";
            Setup setup = composeSetup(powerSystem, retried);

            JaxbUtils jaxb = new JaxbUtils();
            String setupString = jaxb.toString(Setup.class, setup);
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            // Waiting for a pooled connection, connecting and reading from the socket are each
            // capped at 10 seconds.
            ConnManagerParams.setTimeout(httpParams, 10000L);
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new ByteArrayEntity(setupString.getBytes()));
            httpClient = new DefaultHttpClient(httpParams);
            // The interceptor writes the connection's local address into clientIp when the
            // response arrives.
            httpClient.addResponseInterceptor(new LocalAddressCapture());
            
            response = httpClient.execute(httpPost);
            if (response.getEntity() != null) {
                String data = EntityUtils.toString(response.getEntity());

                int start = data.indexOf("<data");
                if (start == -1) {
                    throw new Exception("RmcPDURegisterInvoker process method failed because that response data start error!");
                }
                // end is the first '/>' in the whole body, not the first after start; if it lies
                // before start, substring throws and the exception is rethrown wrapped.
                int end = data.indexOf("/>");
                if (end == -1) {
                    throw new Exception("RmcPDURegisterInvoker process method failed because that response data end error!");
                }
                String dataFragment = data.substring(start, end + 2);

                // Same scheme as composeSetup: HMAC of the raw fragment under the system type's
                // auth key, compared with the reply's auth code ignoring case.
                String encryString = EncryptHMAC.getInstance().encode(powerSystem.getPowerSystemType().getAuthKey(), dataFragment.getBytes());

                Setup apacheResponse = (Setup) jaxb.extract(Setup.class, data);

                Logger.println("the rmc register response code is:" + apacheResponse.getData().getRes());
                // A signature mismatch adds no status and leaves the return value false.
                if (encryString.toUpperCase().equals(apacheResponse.getAuth().getCode().toUpperCase())) {

                    // Codes 0 and 1 both count as success; the device-assigned id is applied
                    // through setIdOnAll.
                    if (apacheResponse.getData().getRes() == 0 || apacheResponse.getData().getRes() == 1) {
                        powerSystem.setIdOnAll(apacheResponse.getData().getId());

                        successful = true;

                        returnStatus = true;
                    } else {
                        System.out.println("res: "+ apacheResponse.getData().getRes());
                        // Codes 11 to 16 each add one status; any other code adds nothing, so the
                        // caller sees only a false return.
                        switch (apacheResponse.getData().getRes()) {
                        case 11:
                            status.add(RegisterStatus.REACH_CLIENT_LIMIT);
                            break;
                        case 12:
                            status.add(RegisterStatus.PARAMETER_WRONG);
                            break;
                        case 13:
                            status.add(RegisterStatus.AUTH_FAIL);
                            break;
                        case 14:
                            status.add(RegisterStatus.UPTIME_FAIL);
                            break;
                        case 15:
                            status.add(RegisterStatus.UNKNOWN_FAIL);
                            break;
                        case 16:
                            status.add(RegisterStatus.SETTING_WOL_FAIL);
                            break;
                        default:
                            break;
                        }
                    }
                }

            } else {
                // A response without an entity throws nothing: invoke returns false and records a
                // failure.
                Logger.println(4, "data empty");
            }

        } catch (ClientProtocolException e1) {
            // Each caught exception is rethrown wrapped in a new exception, and the finally block
            // runs before it leaves the method.
            throw new ClientProtocolException(e1);
        } catch (IOException e1) {
            throw new IOException(e1);
        } catch (StringIndexOutOfBoundsException exc) {
            throw new Exception(exc);
        } catch (Exception e1) {
            throw new Exception(e1);
        } finally {
            
            // update state
            this.updateState(powerSystem, successful);
                     
            // Shutting down the client's connection manager releases the connection; a new client
            // is built for every invoke.
            try {
                if (entity != null) {
                    entity = null;
                }
                if (response != null) {
                    response = null;
                }
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                    httpClient = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                    bufferedReader = null;
                }
                if (bis != null) {
                    bis.close();
                    bis = null;
                }
            } catch (IOException e2) {
                throw new IOException(e2);
            }

        }
        return returnStatus;
    }

    /**
     * Marks the system's tracker DONE or FAILED, creating and storing one on first use, then
     * increments its count. The count rises on success too, so isThresholdReached (count of 3 or
     * more) becomes true after three invokes of any outcome unless setLevel resets it.
     */
    private void updateState(PowerSystem ps, boolean success) {
        FailureTracker tracker = this.states.get(ps.getId());
        
        FailureTracker.State state = FailureTracker.State.DONE;
        if (!success) {
            state = FailureTracker.State.FAILED;
        }
        
        if (tracker != null) {
            tracker.state = state;
        } else {
            tracker = new FailureTracker();
            tracker.state = state;
            this.states.put(ps.getId(), tracker);
        }

        // Increment after setting state
        tracker.increment();
    }
    
    /**
     * Fills a Data element from the keepalive, team info and members, serializes it, and stores an
     * HMAC of the serialized data text under the system type's auth key in the Auth block. Any
     * failure is logged and rethrown wrapped.
     */
    private Setup composeSetup(PowerSystem powerSystem, boolean retried) throws Exception {

        Setup setup = new Setup();

        try {
            Data data = new Data();
            setup.setData(data);
            data.setVer("1.1");
            data.setHash("hmac-sha-1");
            Keepalive powerSystemKeepalive = powerSystem.getKeepalive();
            data.setBoot(powerSystemKeepalive.getData().getBoot());
            data.setUpt(powerSystemKeepalive.getData().getUpt());
            data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());

            // A first attempt always sends id -1; a retry sends the keepalive's id when it is 0 or
            // more, else -1.
            if (retried) {
                if (powerSystemKeepalive.getData().getId().intValue() > -1){
                    data.setId(powerSystemKeepalive.getData().getId());
                }else {
                    data.setId(-1);
                }
            } else {
                data.setId(-1);
            }

            // Victor 4 sends the team's start, day and bed times plus a bank id, victors 5 and 7
            // set an outlet id here, and other values set neither.
            if (powerSystem.getVictor() == 4) {
                data.setSt(teamInfo.getStartTime());
                data.setDt(teamInfo.getDayTime());
                data.setBedt(teamInfo.getBedTime());

                // set the bid
                int bankId = 1;
                // A client-role system first probes its model so banks can come from the outlet
                // layout; probeModel's result is ignored, so on failure or timeout members keep
                // their current banks.
                if (powerSystem.isClientRole()) {
                    // client: the probe assigns the members' banks from the model's outlet layout
                    probeModel(powerSystem);
                    StringBuffer strBuffer = new StringBuffer();
                    for (TeamMember subTarget : powerSystem.getMembers()) {
                        // Banks of 0 or less become 1, and the bid sent is the last member's bank:
                        // banks 2 then 3 give bid 3, and no members give 1.
                        if (subTarget.getBank() <= 0) {
                            subTarget.setBank(1);
                        }
                        strBuffer.append(subTarget.getBank() + " ");
                        bankId = subTarget.getBank();
                    }

                    if (strBuffer.toString().endsWith(" ")) {
                        strBuffer.deleteCharAt(strBuffer.length() - 1);
                    }
                    data.setBid(bankId);
                } else {
                    // center
                    StringBuffer strBuffer = new StringBuffer();
                    bankId = 1;
                    // For a center the bid is the last member's outlet id instead of a bank.
                    for (TeamMember slave : powerSystem.getMembers()) {
                        strBuffer.append(slave.getOutletId() + " ");
                        bankId = slave.getOutletId();
                    }

                    if (strBuffer.toString().endsWith(" ")) {
                        strBuffer.deleteCharAt(strBuffer.length() - 1);
                    }

                    data.setBid(bankId);
                }
            } else if (powerSystem.getVictor() == 5 || powerSystem.getVictor() == 7) {
                // set the oid
                StringBuffer strBuffer = new StringBuffer();
                int outletId = 1;
                // The break means only the first member is read; with no members the outlet id
                // stays 1.
                for (TeamMember subTarget : powerSystem.getMembers()) {
                    strBuffer.append(subTarget.getOutletId() + " ");
                    outletId = subTarget.getOutletId();
                    break;
                }

                if (strBuffer.toString().endsWith(" ")) {
                    strBuffer.deleteCharAt(strBuffer.length() - 1);
                }

                data.setOid(outletId);
            }
            
            String tempName = teamInfo.getName();
            // A name over 31 bytes is cut to the longest prefix that fits, found by growing one
            // character at a time: 40 ASCII characters become the first 31.
            if(tempName.getBytes().length <= MAX_NAME_BYTES){
                data.setName(tempName);
            }else{
                String result = null;
                for(int i = 1; i < tempName.length(); i++){
                    String strTemp = tempName.substring(0, i);
                    if(strTemp.getBytes().length <= MAX_NAME_BYTES){
                        result = strTemp;
                    }else{
                        break;
                    }
                }
                data.setName(result);
            }
            
            String tempLocation = teamInfo.getLocation();
            // Same truncation as the name, with a limit of 127 bytes.
            if(tempLocation.getBytes().length <= MAX_LOCATION_BYTES){
                data.setLoc(tempLocation);
            }else{
                String result = null;
                for(int i = 1; i < tempLocation.length(); i++){
                    String strTemp = tempLocation.substring(0, i);
                    if(strTemp.getBytes().length <= MAX_LOCATION_BYTES){
                        result = strTemp;
                    }else{
                        break;
                    }
                }
                data.setLoc(result);
            }
                
            String tempContact = teamInfo.getContact();            
            // Same truncation again, with a limit of 63 bytes.
            if(tempContact.getBytes().length <= MAX_CONTACT_BYTES){
                data.setCont(tempContact);
            }else{
                String result = null;
                for(int i = 1; i < tempContact.length(); i++){
                    String strTemp = tempContact.substring(0, i);
                    if(strTemp.getBytes().length <= MAX_CONTACT_BYTES){
                        result = strTemp;
                    }else{
                        break;
                    }
                }
                data.setCont(result);
            }

            // This pass reads only the first member and overwrites any oid set above, so every
            // setup carries an oid. For an inactive team, a first-member id below 1 is raised to 1
            // and stored back on the member.
            StringBuffer strBuffer = new StringBuffer();
            int outletId = 1;
            for (TeamMember subTarget : powerSystem.getMembers()) {
                outletId = subTarget.getOutletId();
                if (!teamInfo.isActive() && outletId < 1) {
                    outletId = 1;
                    subTarget.setOutletId(outletId);
                }
                
                strBuffer.append(subTarget.getOutletId() + " ");
                break;
            }

            if (strBuffer.toString().endsWith(" ")) {
                strBuffer.deleteCharAt(strBuffer.length() - 1);
            }

            data.setOid(outletId);
            // isps tells the device whether this system is in client role.
            data.setIsps(powerSystem.isClientRole());

            JaxbUtils jaxb = new JaxbUtils();
            String result = jaxb.toString(Data.class, data);

            // The signed text runs from '<data' to the end of the serialized output, dropping
            // anything that precedes the element.
            int startIndex = result.indexOf("<data");
            String dataStr = result.substring(startIndex, result.length());
            System.out.println(dataStr);
            String CodeStr = EncryptHMAC.getInstance().encode(powerSystem.getPowerSystemType().getAuthKey(), dataStr.getBytes());
            Auth auth = new Auth();
            auth.setCode(CodeStr);

            setup.setAuth(auth);

        } catch (Exception exc) {
            Logger.println("RMCPDURegisterInvoker Compose Data failed with Exception : " + exc);
            throw new Exception(exc);
        }

        return setup;
    }

    /**
     * Treats level as a system id: that system's tracker goes back to state NONE and count 0.
     * Unknown ids and a null map are ignored.
     */
    @Override
    public void setLevel(int level) {
        if(this.states != null) {
            if(this.states.get(level) != null) {
                this.states.get(level).reset();
            }
        }
    }


    /**
     * Submits one SNMP query for the model name and blocks for up to 15 seconds on the waiter.
     * Returns true only when a response arrived in time. On timeout or interruption the waiter is
     * marked abandoned under its lock, so a late response is dropped rather than applied.
     */
    @SuppressWarnings("rawtypes")
    private boolean probeModel(PowerSystem powerSystem) {

        Query query = null;

        OutletBankUpdater outletBankUpdater = new OutletBankUpdater(powerSystem);

        QueryWaiter waiter = new QueryWaiter(outletBankUpdater);

        CompletionHandler completion = new CompletionHandler(waiter);

        SnmpConfig snmpSetting = powerSystem.getPowerSystemType().getSnmpConfig();

        SnmpConfig.ProbeVersion version = powerSystem.getPowerSystemType().getSnmpVersion();

        // A system type with no SNMP version is queried as V1.
        if (version == null) {
            version = SnmpConfig.ProbeVersion.V1;
        }

        query = new Query(RequestType.SNMP_QUERY_DEMAND, powerSystem.getName(), version, snmpSetting, Manufacturer.CPS, completion);

        outletBankUpdater.query = query;

        ValueCell<String> cell = new ValueCell<String>(String.class);

        cell.dataKey = DataKey.MODEL_NAME;

        query.addCell(cell);

        AppContext.getInstance().scheduler.submit(query, true);

        // The wait and the abandoned decision happen under the waiter's monitor, the same lock
        // CompletionHandler takes, so a response is either applied before the timeout check or
        // dropped after it.
        synchronized (waiter) {
            try {
                waiter.wait(15000);
            } catch (InterruptedException exc) {
                waiter.abandoned = true;
                exc.printStackTrace();
                return false;
            }
            if (!waiter.done) {
                waiter.abandoned = true;
            }
        }

        if (waiter.done) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first layout with an identity string equal to the model name, ignoring case, or
     * null if none matches.
     */
    private Outlets.Layout findLayout(Outlets outlets, String identity) {

        List<Outlets.Layout> layouts = outlets.getLayout();
        Outlets.Layout layout = null;

        for (int i = 0; i < layouts.size(); i++) {
            layout = layouts.get(i);

            for (String e : layout.getIdentity()) {
                if (e.toLowerCase().equals(identity.toLowerCase())) {
                    return layout;
                }
            }
        }

        // not found
        return null;
    }

    /**
     * Scheduler callback that hands the SNMP result back to the thread blocked in probeModel.
     */
    @SuppressWarnings("unchecked")
    class CompletionHandler extends ResponseCallback<QueryWaiter> {

        public CompletionHandler(QueryWaiter waiter) {
            super(waiter);
        }

        /**
         * Checks abandoned, marks done, applies the response through OutletBankUpdater and wakes
         * the waiter, all under the waiter's lock.
         */
        @Override
        public void onResponse(Response response) {
            synchronized (((QueryWaiter) waiter)) {
                if (((QueryWaiter) waiter).abandoned) {
                    return;
                }
                ((QueryWaiter) waiter).markDone();
                ((QueryWaiter) waiter).deliver(response);
                ((QueryWaiter) waiter).notifyAll();
            }
        }

        /**
         * Leaves done false and wakes the waiter early, so probeModel returns false without
         * waiting the full 15 seconds.
         */
        @Override
        public void onFailure(Response response) {
            ((QueryWaiter) waiter).markFailed();

            synchronized (((QueryWaiter) waiter)) {
                ((QueryWaiter) waiter).notifyAll();
            }
        }

    }

    /**
     * Holds the done and abandoned flags that probeModel and CompletionHandler exchange, plus the
     * listener that applies a delivered response.
     */
    class QueryWaiter {

        boolean done = false;

        boolean abandoned = false;

        ResponseListener2 listener;

        public QueryWaiter(ResponseListener2 listener) {
            this.listener = listener;
        }

        public void deliver(Response response) {
            listener.onResponse(response);
        }

        public void markFailed() {
            done = false;
        }

        public void markDone() {
            done = true;
        }

    }

    /**
     * Assigns the members' banks from the outlet layout of the probed model.
     */
    private class OutletBankUpdater implements ResponseListener2 {

        /**
         * Set by probeModel after the query is built, so onResponse can read the model-name cell
         * from it.
         */
        Query query;
        final PowerSystem powerSystem;

        OutletBankUpdater(PowerSystem powerSystem) {
            this.powerSystem = powerSystem;
        }

        /**
         * Applies the response entry to the system, then loads outlets.xml from the classpath. In
         * the layout matching the model name, each member whose outlet id equals a layout outlet's
         * id takes that outlet's bank: outlet 3 with bank 2 gives the member on outlet 3 bank 2.
         * With no file or no matching layout, members are left unchanged.
         */
        @Override
        public void onResponse(Response response) {

            powerSystem.applyConfigEntry(response.getEntry());
            String modelName = "";
            ValueCell cell = query.getCell(DataKey.MODEL_NAME);
            if (cell != null && cell.getValue() != null) {
                modelName = (String) cell.getValue();
            }

            URL resource = this.getClass().getClassLoader().getResource("outlets.xml");

            Outlets outlets = OutletsFactory.getInstance().factory(resource);

            if (outlets == null) {
                return;
            }

            Outlets.Layout layout = findLayout(outlets, modelName);

            if (layout != null) {
                for (Outlets.Layout.Outlet outlet : layout.getOutlet()) {
                    for (TeamMember slave : powerSystem.getMembers()) {
                        if (outlet.getId() == slave.getOutletId()) {
                            slave.setBank(outlet.getBank());
                            Logger.println("slaveDetail BankId: " + slave.getBank());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Runs on the POST's response and stores the connection's local IP in clientIp for
     * getDescription; a lookup failure is logged and leaves clientIp unchanged.
     */
    class LocalAddressCapture implements HttpResponseInterceptor {

        public void process(HttpResponse response, HttpContext ctx) throws HttpException, IOException {

            HttpInetConnection conn = (HttpInetConnection) ctx.getAttribute(ExecutionContext.HTTP_CONNECTION);
            try {
                clientIp = conn.getLocalAddress().getHostAddress(); 
            } catch(Exception exc) {
                Logger.println(exc);
            }
        }
    }
}
