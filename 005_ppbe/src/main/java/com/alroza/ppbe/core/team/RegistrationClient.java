/*
 * Registers this host with a power system. It sends an HMAC-signed setup XML document by HTTP POST
 * to port 3052 and checks the signed reply. register gets its request from composeSetup, which
 * gathers keepalive data, host settings, slot-ordered bank and outlet lists and enabled event
 * flags. On every path, updateRegisterState records DONE or FAILED in the shared registerEntries
 * map, keyed by node id, and bumps that entry's counter. A response interceptor captures the local
 * address of each connection. Inner helpers relay SNMP poll results and copy bank numbers from a
 * model's outlet layout onto member devices.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.DummyDevice;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.json.outlet.Outlets;
import com.alroza.ppbe.core.snmp.ContextTask;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SnmpPoller;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.Varbind;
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

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class RegistrationClient implements RegisterInvoker {
    private SystemSettings context;
    /**
     * Shared with whoever built this client and keyed by node id. Every register call writes one
     * entry's state and counter, and setNodeId resets an entry by key.
     */
    private ConcurrentHashMap<Integer, RegisterStatus> registerEntries;
    /**
     * Written by AddressCaptureInterceptor while a response is processed, so it holds the local
     * address of the most recent connection, or null before any response.
     */
    private String localAddress;
    /**
     * Byte limits, measured with the platform default charset, for the name, location and contact
     * fields; composeSetup cuts longer values to the longest prefix that fits.
     */
    public static final int MAX_NAME_BYTES = 31;
    public static final int MAX_LOCATION_BYTES = 127;
    public static final int MAX_CONTACT_BYTES = 63;

    public RegistrationClient(SystemSettings setting, ConcurrentHashMap<Integer, RegisterStatus> registerEntries) {
        this.context = setting;
        this.registerEntries = registerEntries;
    }

    @Override
    public String getLocalAddress() {
        return localAddress;
    }


    /**
     * Returns true only when the reply's signature matches and its result code is 0 or 1; then the
     * node's keepalive id is stored. Codes 11 to 16 append one RegisterResult and return false, as
     * does a signature mismatch or an empty reply. A node with no keepalive or not alive, a reply
     * without a data element, and I/O errors all throw.
     */
    @Override
    public boolean register(Node2 powerSystem, boolean extract, List<RegisterResult> result, StringBuffer errMsg) throws Exception {
        boolean isSuccess = false;
        org.apache.http.client.HttpClient httpClient = null;
        org.apache.http.client.methods.HttpPost postRequest = null;
        org.apache.http.HttpEntity entity = null;
        org.apache.http.params.HttpParams httpParameters = null;
        org.apache.http.HttpResponse response = null;
        JaxbUtils util = null;
        boolean isLocked = false;
        try {
            // A keepalive is required because composeSetup reads its version, boot time, uptime
            // and id.
            if (powerSystem.getKeepalive() != null && powerSystem.isAlive()) {
                String URL = "";
                // When a dummy device list loads and contains this address, the POST goes to the
                // dummy service IP instead; port 3052 and the path are the same in every branch.
                if(DummyDevice.loadDummyDevice())
                {
                    // Local Address
                    if (DummyDevice.containsDummyDevice(powerSystem.getAddress())) {
                        URL = "http://" + DummyDevice.getDummyServiceIp() + ":" + 3052 +"/setup.xml";
                    }
                    else
                    {
                        URL = "http://" + powerSystem.getAddress() + ":" + 3052 +"/setup.xml";
                    }
                }
                else
                {
                    URL =  "http://" + powerSystem.getAddress() + ":" + 3052 +"/setup.xml";
                }
                // The Setup is built and signed before any connection opens, so a compose failure
                // throws without network traffic, yet still reaches the finally block.
                Setup setupResponse = this.composeSetup(powerSystem, extract);
                util = new JaxbUtils();
                String strReq = util.toString(Setup.class, setupResponse);
                Setup cSetupResponse = null;
                httpParameters = new BasicHttpParams();
                HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
                // The 10-second value is set through ConnManagerParams, which limits the wait for
                // a connection from the connection manager, not connect or read time.
                final int TIME_OUT_MILL = 10000;

                ConnManagerParams.setTimeout(httpParameters, TIME_OUT_MILL);

                postRequest = new org.apache.http.client.methods.HttpPost(URL);
                // The body bytes use the platform default charset, the same one used when the data
                // element was signed in composeSetup.
                entity = new org.apache.http.entity.ByteArrayEntity(strReq.getBytes());
                postRequest.setEntity(entity);
                httpClient = new org.apache.http.impl.client.DefaultHttpClient(httpParameters);
                ((org.apache.http.impl.client.DefaultHttpClient) httpClient).addResponseInterceptor(new AddressCaptureInterceptor());
                response = httpClient.execute(postRequest);
                String strResBody = "";

                boolean isResEmpty = false;

                if (httpClient != null) {
                    if (response.getEntity() != null) {
                        strResBody = org.apache.http.util.EntityUtils.toString(response.getEntity());
                    } else {
                        isResEmpty = true;
                    }
                }

                if (!isResEmpty) {
                    // Only the raw text from the first "<data" to the first "/>" is checked, so
                    // the reply's data element must be self-closing. For a body like <setup><data
                    // res="0" id="7"/><auth code="AB"/></setup> the checked text is <data res="0"
                    // id="7"/>. A "/>" before "<data" makes substring throw
                    // StringIndexOutOfBoundsException, which is rethrown wrapped.
                    int intStartDataRes = strResBody.indexOf("<data");

                    if (intStartDataRes == -1) {
                        throw new Exception("RmcPDURegisterInvoker process method failed because that response data start error!");
                    }

                    int intEndDataRes = strResBody.indexOf("/>");

                    if (intEndDataRes == -1) {
                        throw new Exception("RmcPDURegisterInvoker process method failed because that response data end error!");
                    }

                    String strDataRes = strResBody.substring(intStartDataRes, intEndDataRes + 2);

                    EncryptHMAC encHMAC = EncryptHMAC.getInstance();
                    // The expected code is an HMAC over the exact reply bytes with the node's
                    // encryption key, computed before the XML is parsed, so reformatting the text
                    // would change it.
                    String strCodeRes = encHMAC.encode(powerSystem.getInfo().getEncryptionKey(), strDataRes.getBytes());
                    cSetupResponse = (Setup) util.extract(Setup.class, strResBody);

                    Logger.println("the rmc register response code is:" + cSetupResponse.getData().getRes());

                    // Both sides are upper-cased and compared ignoring case, so hex in either case
                    // matches. On a mismatch result is left untouched and false is returned.
                    if (strCodeRes.toUpperCase().equalsIgnoreCase(cSetupResponse.getAuth().getCode().toUpperCase())) {
                        // Result codes 0 and 1 both count as success. Codes 11–16 add one
                        // RegisterResult each, and any other code adds nothing.
                        if (cSetupResponse.getData().getRes() != 0 && cSetupResponse.getData().getRes() != 1) {
                            switch (cSetupResponse.getData().getRes()) {
                                case 11:
                                    result.add(RegisterResult.REACH_CLIENT_LIMIT);
                                    break;
                                case 12:
                                    result.add(RegisterResult.PARAMETER_WRONG);
                                    break;
                                case 13:
                                    result.add(RegisterResult.AUTH_FAIL);
                                    break;
                                case 14:
                                    result.add(RegisterResult.UPTIME_FAIL);
                                    break;
                                case 15:
                                    result.add(RegisterResult.UNKNOWN_FAIL);
                                    break;
                                case 16:
                                    result.add(RegisterResult.SETTING_WOL_FAIL);
                                    break;
                            }
                        } else {
                            // The id assigned by the device is stored on the node, and isLocked
                            // lets the finally block record DONE.
                            powerSystem.setKeepaliveId(cSetupResponse.getData().getId());
                            isLocked = true;
                            isSuccess = true;
                        }
                    }

                } else {
                    Logger.println(4, "data empty");
                }
            } else {
                // This path still runs the finally block, so a node that is not alive is recorded
                // as FAILED and its counter still goes up.
                throw new Exception("RmcPDURegisterInvoker process method failed because that powerSystem alive error!");
            }
        } catch (org.apache.http.client.ClientProtocolException cpe) {
            throw new org.apache.http.client.ClientProtocolException(cpe);
        } catch (java.io.IOException ioe) {
            throw new java.io.IOException(ioe);
        } catch (java.lang.StringIndexOutOfBoundsException sobe) {
            throw new Exception(sobe);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            // Runs after success, rejection or any exception, so each call records exactly one
            // DONE or FAILED and one increment on the node's entry.
            this.updateRegisterState(powerSystem, isLocked);
            httpClient = null;
            postRequest = null;
            entity = null;
            httpParameters = null;
            response = null;
            util = null;
            isLocked = false;
        }
        return isSuccess;
    }

    /**
     * Finds the node's entry by id, or creates and stores one if absent. It sets DONE when the
     * device accepted the registration and FAILED otherwise, then increments the entry.
     */
    private void updateRegisterState(Node2 info, boolean isLocked) {
        RegisterStatus entry = this.registerEntries.get(info.getId());
        RegisterStatus.RegisterState state = RegisterStatus.RegisterState.DONE;
        if (!isLocked) {
            state = RegisterStatus.RegisterState.FAILED;
        }
        if (entry != null) {
            entry.state = state;
        } else {
            entry = new RegisterStatus();
            entry.state = state;
            registerEntries.put(info.getId(), entry);
        }

        // increase register flags
        entry.increment();
    }

    /**
     * Fills a Data element from the node's keepalive, the shared settings and the member devices.
     * It then serializes that element, signs it with the node's encryption key and attaches the
     * code as Auth. Any failure is logged and rethrown wrapped.
     */
    private Setup composeSetup(Node2 powerSystem, boolean extract) throws Exception {
        Setup setupRequest = new Setup();
        try {
            Data data = new Data();
            setupRequest.setData(data);
            data.setVer(powerSystem.getKeepalive().getData().getVer());
            data.setHash("hmac-md5-128");
            Keepalive keepalive = powerSystem.getKeepalive();

            data.setBoot(keepalive.getData().getBoot());

            data.setUpt(keepalive.getData().getUpt());

            data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
            // The keepalive id is sent only when extract is set and the id is 0 or more; every
            // other case sends -1.
            if (extract) {
                if (keepalive.getData().getId() > -1) {
                    data.setId(keepalive.getData().getId());
                } else {
                    data.setId(-1);
                }
            } else {
                data.setId(-1);
            }

            // Only type 4 sends state, device time, boot time and a bank list; types 5 and 7 build
            // outlet lists here, and other types skip both branches.
            if (powerSystem.getType() == 4) {
                data.setSt(this.context.getState());
                data.setDt(this.context.getDeviceTime());
                data.setBedt(this.context.getBootTime());

                int lastBankID = 0;
                StringBuffer bids = new StringBuffer();
                HashMap<Integer, Integer> bankMap = new HashMap<Integer, Integer>();
                // For protected systems, bank ids of 0 or below are raised to 1 on the member
                // object itself, so the change outlives this request.
                if (powerSystem.isProtectedSystem()) {
                    for (PowerSystem member : powerSystem.getDevices()) {
                        if (member.getBankId() <= 0)
                            member.setBankId(1);
                        bankMap.put(member.getSlotA(), member.getBankId());
                        // lastBankID ends as the first non-zero bank id met while iterating;
                        // members with bank 0 in the unprotected branch are passed over.
                        if (lastBankID == 0)
                            lastBankID = member.getBankId();
                    }
                } else {
                    for (PowerSystem member : powerSystem.getDevices()) {
                        bankMap.put(member.getSlotA(), member.getBankId());
                        if (lastBankID == 0)
                            lastBankID = member.getBankId();
                    }
                }
                // Bank ids are listed in slot order 1 to 4, one space apart. Slots outside 1 to 4
                // are left out, and a later member in the same slot replaces an earlier one. For
                // example, members in slots 2 and 1 with banks 3 and 1 give "1 3".
                if (bankMap.containsKey(1))
                    bids.append(bankMap.get(1) + " ");
                if (bankMap.containsKey(2))
                    bids.append(bankMap.get(2) + " ");
                if (bankMap.containsKey(3))
                    bids.append(bankMap.get(3) + " ");
                if (bankMap.containsKey(4))
                    bids.append(bankMap.get(4) + " ");
                if (bids.toString().endsWith(" ")) {
                    bids.deleteCharAt(bids.length() - 1);
                }

                // Versions compare part by part, numeric parts by value, so "1.10" sorts above
                // "1.2".
                if (CompareUtil.compareVersion(powerSystem.getKeepalive().getData().getVer(), "1.2") >= 0) {
                    // Version 1.2 and later gets the full list; older versions get only the single
                    // id.
                    data.setBid(bids.toString());
                } else {
                    data.setBid(String.valueOf(lastBankID));
                }
            } else if ((powerSystem.getType() == 5) || (powerSystem.getType() == 7)) {
                // Outlets use the same slot-ordered scheme. pss lists 2 to 5 for slots 1 to 4, and
                // psnum counts every member, even those in other slots. For example, slots 1 and 3
                // with outlets 4 and 6 give oid "4 6", psnum text "2 4" and psa 2.
                int lastOutletID = 0;
                int psnum = 0;
                StringBuffer oids = new StringBuffer();
                StringBuffer pss = new StringBuffer();
                HashMap<Integer, Integer> outletMap = new HashMap<Integer, Integer>();
                for (PowerSystem member : powerSystem.getDevices()) {
                    outletMap.put(member.getSlotA(), member.getOutletId());
                    if (lastOutletID == 0)
                        lastOutletID = member.getOutletId();
                    psnum++;
                }
                if (outletMap.containsKey(1)) {
                    oids.append(outletMap.get(1) + " ");
                    pss.append("2 ");
                }
                if (outletMap.containsKey(2)) {
                    oids.append(outletMap.get(2) + " ");
                    pss.append("3 ");
                }
                if (outletMap.containsKey(3)) {
                    oids.append(outletMap.get(3) + " ");
                    pss.append("4 ");
                }
                if (outletMap.containsKey(4)) {
                    oids.append(outletMap.get(4) + " ");
                    pss.append("5 ");
                }
                if (oids.toString().endsWith(" ")) {
                    oids.deleteCharAt(oids.length() - 1);
                }
                if (oids.toString().endsWith(" ")) {
                    oids.deleteCharAt(oids.length() - 1);
                }

                if (pss.toString().endsWith(" ")) {
                    pss.deleteCharAt(pss.length() - 1);
                }

                if (CompareUtil.compareVersion(powerSystem.getKeepalive().getData().getVer(), "1.2") >= 0) {
                    data.setOid(oids.toString());
                    data.setPsa(psnum);
                    data.setPsnum(pss.toString());
                } else {
                    data.setOid(Integer.toString(lastOutletID));
                }
            }
            String name = context.getName();
            int selectedNameIndex = 1;

            // Fields over the byte limit are cut to the longest prefix that fits
            if (name.getBytes().length <= MAX_NAME_BYTES) {
                data.setName(name);
            } else {
                String caculateName = null;
                // The prefix grows one char at a time from length 1 and stops at the first one
                // over the limit, keeping the last prefix that fit. With a UTF-8 default and
                // 3-byte chars, a long name keeps 10 chars (30 bytes), since 11 chars need 33.
                for (int index = selectedNameIndex; index < name.length(); index++) {
                    if (name.substring(0, index).getBytes().length <= MAX_NAME_BYTES) {
                        caculateName = name.substring(0, index);
                        continue;
                    }
                    break;
                }
                data.setName(caculateName);
            }

            String loc = context.getLocation();
            int selectedLocIndex = 1;

            // Same truncation as the name, with the 127-byte limit.
            if (loc.getBytes().length <= MAX_LOCATION_BYTES) {
                data.setLoc(loc);
            } else {
                String caculateLoc = null;
                for (int locIndex = selectedLocIndex; locIndex < loc.length(); locIndex++) {
                    if (loc.substring(0, locIndex).getBytes().length <= MAX_LOCATION_BYTES) {
                        caculateLoc = loc.substring(0, locIndex);
                    } else {
                        break;
                    }
                }
                data.setLoc(caculateLoc);
            }

            String cont = context.getContact();
            int selectedContIndex = 1;

            // Same truncation again, with the 63-byte limit.
            if (cont.getBytes().length <= MAX_CONTACT_BYTES) {
                data.setCont(cont);
            } else {
                String caculateName = null;
                for (int index = selectedContIndex; index < cont.length(); index++) {
                    if (cont.substring(0, index).getBytes().length <= MAX_CONTACT_BYTES) {
                        caculateName = cont.substring(0, index);
                    } else {
                        break;
                    }
                }
                data.setCont(caculateName);
            }

            // Calculate Oid and Pss, one space between two oid.
            int lastOutletID = 0;
            int psnum = 0;

            StringBuffer oids = new StringBuffer();
            StringBuffer pss = new StringBuffer();

            HashMap<Integer, Integer> outletMap = new HashMap<Integer, Integer>();

            // Outlet ids below 1 are raised to 1 only for unprotected systems, in outletMap and
            // lastOutletID alike.
            for (PowerSystem member : powerSystem.getDevices()) {
                int outletId = member.getOutletId();
                // Protection here comes from the shared settings, not from
                // powerSystem.isProtectedSystem(), which drives the bank branch and isps.
                if (!context.isProtected() && outletId < 1)
                    outletId = 1;
                outletMap.put(member.getSlotA(), outletId);
                if (lastOutletID == 0)
                    lastOutletID = outletId;
                psnum++;
            }
            if (outletMap.containsKey(1)) {
                oids.append(outletMap.get(1) + " ");
                pss.append("2 ");
            }
            if (outletMap.containsKey(2)) {
                oids.append(outletMap.get(2) + " ");
                pss.append("3 ");
            }
            if (outletMap.containsKey(3)) {
                oids.append(outletMap.get(3) + " ");
                pss.append("4 ");
            }
            if (outletMap.containsKey(4)) {
                oids.append(outletMap.get(4) + " ");
                pss.append("5 ");
            }
            if (oids.toString().endsWith(" ")) {
                oids.deleteCharAt(oids.length() - 1);
            }

            if (pss.toString().endsWith(" ")) {
                pss.deleteCharAt(pss.length() - 1);
            }

            // These setters run for every node type, so for types 5 and 7 they replace the oid,
            // psa and psnum set in the earlier branch.
            if (CompareUtil.compareVersion(powerSystem.getKeepalive().getData().getVer(), "1.2") >= 0) {
                data.setOid(oids.toString());
                data.setPsa(psnum);
                data.setPsnum(pss.toString());
            } else {
                data.setOid(Integer.toString(lastOutletID));
            }

            data.setIsps(powerSystem.isProtectedSystem());

            // Build the space-separated list of enabled event flags
            StringBuffer events = new StringBuffer();
            // Only keys 5, 14 and 81 with a true flag add the letters u, b and r. Their order
            // follows the map's key iteration, and an empty or all-false map gives an empty event
            // string.
            for (Integer key : context.getEventFlags().keySet()) {
                String value = "";
                if (key == 5 && context.getEventFlags().get(key)) {
                    value = "u";
                } else if (key == 14 && context.getEventFlags().get(key)) {
                    value = "b";
                } else if (key == 81 && context.getEventFlags().get(key)) {
                    value = "r";
                }
                if (!value.isEmpty()) {
                    events.append(value);
                    events.append(" ");
                }
            }
            data.setEvent(events.toString().trim());

            data.setSa(1);

            JaxbUtils util = new JaxbUtils();
            String tmpData = util.toString(Data.class, data);
            // Only the text from "<data" to the end is signed, dropping whatever the serializer
            // puts before the element, such as an XML declaration.
            tmpData = tmpData.substring(tmpData.indexOf("<data"), tmpData.length());

            EncryptHMAC encHMAC = EncryptHMAC.getInstance();
            // Data must not change after this point, since register serializes the whole Setup,
            // including this Data, for the request body.
            String code = encHMAC.encode(powerSystem.getInfo().getEncryptionKey(), tmpData.getBytes());
            Auth auth = new Auth();
            auth.setCode(code);
            setupRequest.setAuth(auth);
        } catch (Exception e) {
            Logger.println("RMCPDURegisterInvoker Compose Data failed with Exception : " + e);
            throw new Exception(e);
        }
        return setupRequest;
    }


    /**
     * Calls reset on the entry keyed by mode, and does nothing when the map or that entry is
     * missing.
     */
    @Override
    public void setNodeId(int mode) {
        if (registerEntries != null && registerEntries.get(mode) != null) {
            registerEntries.get(mode).reset();
        }
    }

    /**
     * Reads the connection from the HTTP context and stores its local host address. An exception
     * while reading it is logged and leaves the previous value in localAddress.
     */
    class AddressCaptureInterceptor implements org.apache.http.HttpResponseInterceptor {
        public void process(final org.apache.http.HttpResponse response,
                            final org.apache.http.protocol.HttpContext context) throws org.apache.http.HttpException, IOException {

            org.apache.http.HttpInetConnection conn = (org.apache.http.HttpInetConnection) context.getAttribute(org.apache.http.protocol.ExecutionContext.HTTP_CONNECTION);

            try {
                localAddress = conn.getLocalAddress().getHostAddress();
            } catch (Exception e) {
                Logger.println(e);
            }
        }
    }

    /**
     * SNMP callback that copies bank numbers from the outlet layout matching the device's model
     * name onto member devices; outletDetails must be set before onResponse runs.
     */
    private class OutletBankUpdater implements OutletCallback {
        SnmpRequest outletDetails;
        final Node2 powerSystem;

        OutletBankUpdater(Node2 powerSystem) {
            this.powerSystem = powerSystem;
        }

        @Override
        public void onResponse(SnmpPoller poller) {
            // Converts the poller's version by constant name, so valueOf throws
            // IllegalArgumentException unless both enums share that name.
            powerSystem.setData(ConnectionSettings.SnmpVersion.valueOf(poller.getVersion().name()));
            Outlets outlets;
            Layout layout;

            String name = "";
            // A missing model name leaves name empty, which only a layout listing an empty
            // identity would match.
            SnmpVariable var = this.outletDetails.findVariable(UpsOid.MODEL_NAME);
            if (var != null && var.getValue() != null)
                name = (String) var.getValue();

            // With no outlet data or no matching layout, member bank ids stay as they were.
            outlets = Outlets.getInstance();
            if (outlets == null)
                return;

            layout = findLayout(outlets, name);
            if (layout != null) {
                List<Outlet> outletList = layout.getOutlet();

                // Each member whose outlet id equals a layout outlet's id takes that outlet's
                // bank; if several layout outlets share an id, the last in the list wins.
                for (Outlet outlet : outletList) {
                    for (PowerSystem member : powerSystem.getDevices()) {
                        if (outlet.getId() == member.getOutletId()) {
                            member.setBankId(outlet.getBank());
                            Logger.println("slaveDetail BankId: " + member.getBankId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs a finished flag with a callback. CompletionListener sets the flag and wakes threads
     * waiting on this object's monitor.
     */
    class CompletionWaiter {
        boolean finished = false;
        OutletCallback callback;

        public CompletionWaiter(OutletCallback callback) {
            this.callback = callback;
        }

        public void deliver(SnmpPoller poller) {
            this.callback.onResponse(poller);
        }

        public void markUnfinished() {
            this.finished = false;
        }

        public void markFinished() {
            this.finished = true;
        }
    }

    /**
     * onOpen marks finished and delivers the poller to the callback before waking waiters, so they
     * wake after the results are applied; onClose marks unfinished and wakes them without
     * delivering anything.
     */
    class CompletionListener extends ContextTask<CompletionWaiter> {
        public CompletionListener(CompletionWaiter context) {
            super(context);
        }

        @Override
        public void onOpen(SnmpPoller poller) {
            this.context.markFinished();
            this.context.deliver(poller);
            synchronized (this.context) {
                this.context.notifyAll();
            }
        }


        @Override
        public void onClose(SnmpPoller poller) {
            this.context.markUnfinished();
            synchronized (this.context) {
                this.context.notifyAll();
            }
        }
    }

    /**
     * Returns the first layout, in list order, that has an identity equal to name after
     * lower-casing both, or null when none matches.
     */
    private Layout findLayout(Outlets outlets, String name) {
        List<Layout> layouts = outlets.getLayout();
        for (int index = 0; index < layouts.size(); index++) {
            Layout layout = layouts.get(index);
            for (String identity : layout.getIdentity()) {
                if (identity.toLowerCase().equals(name.toLowerCase())) {
                    return layout;
                }
            }
        }
        return null;
    }
}
