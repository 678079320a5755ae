/*
 * Finds out what kind of power device answers at an address and fills a caller-supplied Result
 * with its model, firmware, type, switchability and outlets. visit hands a chosen set of probes to
 * Service's executor and then waits on one Completion monitor that the probes report to. The
 * probes are a REST agent probe, SNMP model and outlet queries, and basicinfo.xml and loadlist.xml
 * fetches on port 3052. Nested probes each wait on a private Completion of their own and then pass
 * its success up to the one visit waits on. When a load list or SNMP reply arrives, the shared
 * OutletModel receives the model name and is refreshed. Its layout then decides the outlet ids,
 * banks, image paths and view offsets written into result.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpSettings.ProtocolMode;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.net.ResponseHandler;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.util.RestApi;
import com.alroza.ppbe.core.xml.facility.basic.info.Information;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad;
import com.alroza.ppbe.slave.core.load.LoadListFetcher;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.json.power.device.query.Outlet;
import com.alroza.ppbe.slave.core.json.power.device.query.Outlets;
import com.alroza.ppbe.slave.core.json.power.device.query.PDU;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.core.json.power.device.query.Type;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Spec;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance serves one discovery. Worker threads from Service and SNMP and HTTP callbacks write
 * into result, locator and pdu. visit returning means only that its wait ended; a probe that is
 * still running can go on writing into result afterwards.
 */
public class DeviceDiscovery {

    /**
     * OutletModel shared with the caller. The code locks it while setting the model name and
     * refreshing its layout, then reads the layout back inside the same lock.
     */
    private final OutletModel locator;
    /**
     * Query codes passed to enableQuery, kept without duplicates. When the list is empty, visit
     * runs its default set of six probes.
     */
    private final ArrayList<Short> enabledQueries;
    /**
     * Set only through setPdu and read only by query code 6, which builds outlets from this PDU's
     * model name and outlet size.
     */
    private PDU pdu;
    /**
     * Written in place by every probe. Several probes can set the same fields, such as model name
     * or firmware, and the value written last is the one that remains.
     */
    private Result result;
    /**
     * Taken from the Spring context when the object is built. Its SNMP protocol setting decides
     * which SNMP versions querySnmpModels and querySnmpOutlets try.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient
            .getBean(DbSystemPreferenceService.class);

    /**
     * Both arguments are stored as given, so discovery output lands directly in the objects the
     * caller already holds.
     */
    public DeviceDiscovery(Result result, OutletModel locator) {
        this.result = result;
        this.locator = locator;
        enabledQueries = new ArrayList<>();
    }

    /**
     * Restrict discovery to the enabled query types; with none enabled every query runs.
     */
    public void enableQuery(short query) {
        // contains compares the autoboxed Short with equals. Enabling code 3 twice therefore
        // leaves one entry, and visit dispatches that probe only once.
        if (!enabledQueries.contains(query)) {
            enabledQueries.add(Short.valueOf(query));
        }
    }

    /**
     * Issue the required discovery requests
     */
    public void visit(String address) {
        final String matchedAddress = address;
        // A new Completion is made for each visit call. Every top-level probe reports to it, and
        // its success and finished flags let the wait below end early.
        final Completion completion = new Completion();

        // This monitor is held while the probes are dispatched. A probe that ends quickly
        // therefore blocks at its own synchronized(completion) until the wait below releases the
        // lock, and only then can it report.
        synchronized (completion) {
            int queryCount = 0;
            // queryCount is the number of reports the wait below expects, so it has to equal the
            // number of probes started. Code 6 is not among the default six; it needs a pdu from
            // setPdu.
            if (enabledQueries.size() == 0) {
                queryCount = 6;
                probeRestAgent(matchedAddress, completion);
                queryModelSnmp(matchedAddress, completion);
                queryPduModel(matchedAddress, completion);
                querySnmpModels(matchedAddress, completion);
                querySnmpOutlets(matchedAddress, completion);
                queryAtsInfo(matchedAddress, completion);
            } else {
                // Codes map as follows: 1 REST agent, 2 SNMP outlets, 3 SNMP PDU models, 4 UPS
                // model, 5 PDU model, 6 static model, 7 ATS. Example: enabled codes 1, 6 and 9
                // leave queryCount at 1, because 6 and the unknown 9 each add one and then take it
                // back.
                for (Short enabled : enabledQueries) {
                    queryCount++;
                    switch (enabled.shortValue()) {
                    case 1:
                        probeRestAgent(matchedAddress, completion);
                        break;
                    case 3:
                        querySnmpModels(matchedAddress, completion);
                        break;

                    case 2:
                        querySnmpOutlets(matchedAddress, completion);
                        break;

                    case 4:
                        queryModelSnmp(matchedAddress, completion);
                        break;

                    case 5:
                        queryPduModel(matchedAddress, completion);
                        break;
                    case 6:
                        // The static model is applied before the wait, so it adds no report to
                        // wait for.
                        queryCount--;
                        // When setPdu was never called, pdu is null and code 6 does nothing. The
                        // count was already taken back, so the wait expects nothing from it.
                        if (pdu != null) {
                            // Runs on the calling thread. The synchronized(completion) inside
                            // applyStaticModel re-enters the monitor this thread already holds. It
                            // sets success but not finished, so it cannot end the wait early by
                            // itself.
                            applyStaticModel(pdu.getModelName(), pdu.getOutletSize(), completion);
                        }
                        break;
                    case 7:
                        queryAtsInfo(matchedAddress, completion);
                        break;
                    // An unknown code dispatches nothing and takes back the count it added.
                    default:
                        queryCount--;
                        break;
                    }
                }
            }

            // Each query notifies once when it ends. The wait goes on until a query has finished
            // with success, every query has reported, or 90 s have passed.
            try {
                // Example: if visit starts waiting at time T, the deadline is T + 90,000 ms. visit
                // therefore returns within about 90 seconds even when some probes never report.
                long deadline = System.currentTimeMillis() + 90000;
                // Only probes that set finished as well as success can end the wait early: the
                // REST probe, queryModelSnmp, queryPduModel and the ATS fetch. querySnmpModels,
                // querySnmpOutlets and the static model set only success, so with them visit waits
                // for every report.
                while (queryCount > 0 && !(completion.finished && completion.success)
                        && System.currentTimeMillis() < deadline) {
                    // wait(0) would wait with no time limit. The remaining time is therefore
                    // floored at 1 ms for the case where the deadline passes between the loop test
                    // and this call.
                    completion.wait(Math.max(1, deadline - System.currentTimeMillis()));
                    // Each return from wait counts as one report taken off the expected number.
                    queryCount--;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once, and visit returns with whatever the probes
                // have written to result so far.
                e.printStackTrace();
            }
        }
    }

    /**
     * Ask the rest agent to identify itself
     */
    private void probeRestAgent(final String address, final Completion completion) {
        // This passes visit's own completion, so this probe wakes visit directly.
        Service.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // probeRestSpec makes two blocking REST calls on this executor thread and notifies
                // completion once at the end, whatever the calls returned.
                probeRestSpec(address, completion);
            }
        });
    }

    /**
     * Determine the model of the unit
     */
    private void queryModelSnmp(final String address, final Completion completion) {
        Service.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // component gathers two sources, the SNMP UPS model query and the basicinfo fetch.
                // If either one sets success, the probe counts as a success.
                Completion component = new Completion();

                // querySnmpModel runs on this thread and blocks for up to 10 seconds. Its notify on
                // component comes before this thread waits, so only the basicinfo callback or the
                // 15-second timeout ends the wait below, though component.success may already be
                // true.
                querySnmpModel(address, SnmpVersion.V1, EnterpriseType.CPS, component);
                // Returns at once. The HTTP callback later fills result from basicinfo.xml and,
                // for a UPS whose load list arrives, sets component.success and notifies
                // component.
                fetchUpsBasicInfo(address, component);

                synchronized (component) {
                    try {
                        component.wait(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Reports to visit once, after both sources have had their chance. A success here
                // also sets finished, which lets visit stop waiting for the other probes.
                synchronized (completion) {
                    if (component.success) {
                        completion.success = true;
                        completion.finished = true;
                    }
                    completion.notifyAll();
                }
            }
        });
    }

    /**
     * Determine the model of the PDU
     */
    private void queryPduModel(final String address, final Completion completion) {
        Service.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Same pattern as queryModelSnmp, but for a PDU: the SNMP device-model demand runs
                // first, then basicinfo.xml is checked for a PDU device type.
                Completion component = new Completion();

                // Blocks this thread for up to 10 seconds before the basicinfo request goes out,
                // so the two sources run one after the other. Any SNMP success is already stored
                // in component when the wait below starts.
                querySnmpPduDemand(address, SnmpVersion.V1, EnterpriseType.CPS, component);
                fetchPduBasicInfo(address, component);

                synchronized (component) {
                    try {
                        // After 5 seconds component.success is reported as it stands. A basicinfo
                        // answer that comes later still writes result but no longer changes what
                        // visit is told.
                        component.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                synchronized (completion) {
                    if (component.success) {
                        completion.success = true;
                        completion.finished = true;
                    }
                    completion.notifyAll();
                }
            }
        });
    }

    /**
     * Ask the device for its model name and firmware revision, using the configured SNMP
     * protocol, or V1 and V3 when none is configured.
     */
    private void querySnmpModels(final String address, final Completion completion) {
        Service.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                Completion component = new Completion();
                // The protocol setting is read each time this probe runs.
                ProtocolMode protocol = dbSystemPreferenceService.getDbSystemPreference()
                        .getSnmpUseProtocol();
                // Each querySnmpPduModel call blocks for up to 10 seconds. With V1 or V3 alone
                // that is up to 20 s, and with the fallback of both versions up to 40 s, before
                // the wait below.
                if (protocol == ProtocolMode.V1) {
                    querySnmpPduModel(address, SnmpVersion.V1, EnterpriseType.CPS, component);
                    querySnmpPduModel(address, SnmpVersion.V1, EnterpriseType.APC, component);
                } else if (protocol == ProtocolMode.V3) {
                    querySnmpPduModel(address, SnmpVersion.V3, EnterpriseType.CPS, component);
                    querySnmpPduModel(address, SnmpVersion.V3, EnterpriseType.APC, component);
                } else {
                    // Any setting other than V1 or V3, null included, tries both versions for both
                    // vendors, alternating the version within each vendor.
                    querySnmpPduModel(address, SnmpVersion.V1, EnterpriseType.CPS, component);
                    querySnmpPduModel(address, SnmpVersion.V3, EnterpriseType.CPS, component);
                    querySnmpPduModel(address, SnmpVersion.V1, EnterpriseType.APC, component);
                    querySnmpPduModel(address, SnmpVersion.V3, EnterpriseType.APC, component);
                }

                synchronized (component) {
                    try {
                        // Every querySnmpPduModel call has already notified component before this
                        // point, so this wait ends by its 5-second timeout. component.success
                        // already records whether any version and vendor answered.
                        component.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Only success is passed on, never finished, so an SNMP answer here does not
                // shorten visit's wait.
                synchronized (completion) {
                    if (component.success) {
                        completion.success = true;
                    }
                    completion.notifyAll();
                }
            }
        });
    }

    /**
     * Determine the outlet labels and counts
     */
    private void querySnmpOutlets(final String address, final Completion completion) {
        Service.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                int margin = 0;
                Completion component = new Completion();
                ProtocolMode protocol = dbSystemPreferenceService.getDbSystemPreference()
                        .getSnmpUseProtocol();
                // Runs the UPS-side SNMP outlet query (isUps true) for each chosen version and
                // vendor in turn. Each call blocks for up to 10 seconds.
                if (protocol == ProtocolMode.V1) {
                    margin = 2;
                    querySnmpOutletList(address, SnmpVersion.V1, EnterpriseType.CPS, component);
                    querySnmpOutletList(address, SnmpVersion.V1, EnterpriseType.APC, component);
                } else if (protocol == ProtocolMode.V3) {
                    margin = 2;
                    querySnmpOutletList(address, SnmpVersion.V3, EnterpriseType.CPS, component);
                    querySnmpOutletList(address, SnmpVersion.V3, EnterpriseType.APC, component);
                } else {
                    margin = 4;
                    // The fallback tries V1 for both vendors before V3, unlike querySnmpModels,
                    // which alternates versions within each vendor.
                    querySnmpOutletList(address, SnmpVersion.V1, EnterpriseType.CPS, component);
                    querySnmpOutletList(address, SnmpVersion.V1, EnterpriseType.APC, component);
                    querySnmpOutletList(address, SnmpVersion.V3, EnterpriseType.CPS, component);
                    querySnmpOutletList(address, SnmpVersion.V3, EnterpriseType.APC, component);
                }

                synchronized (component) {

                    try {
                        // As in queryModelSnmp, every nested call has already notified component,
                        // and component.success carries the outcome once this wait ends.
                        component.wait(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                synchronized (completion) {

                    if (component.success) {
                        completion.success = true;
                    }
                    completion.notifyAll();
                }
            }
        });
    }

    /**
     * Checks basicinfo.xml for an ATS. Unlike the other probes, it hands visit's own completion
     * straight to the HTTP callback, so that callback's single notify is this probe's report to
     * visit.
     */
    private void queryAtsInfo(final String address, final Completion completion) {
        Service.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                fetchAtsBasicInfo(address, completion);
            }
        });
    }

    /**
     * Issue the model request
     */
    private boolean querySnmpModel(final String address, SnmpVersion version, EnterpriseType vendor,
            final Completion completionOriginal) {
        // A private Completion for the demand, so this method can wait for its own reply before it
        // reports to the caller's completionOriginal.
        Completion completion = new Completion();
        // Connection settings come from SlaveCoreService's shared SNMP session, the same session
        // used by the other SNMP queries here.
        ConnectionSettings option = SlaveCoreService.getInstance().getSnmpSession();

        SnmpModelDemand demand = new SnmpModelDemand(RequestType.SNMP_QUERY_DEMAND, address,
                version, option, vendor, completion);

        SnmpVariable model = new SnmpVariable(String.class);
        SnmpVariable firmware = new SnmpVariable(String.class);

        // These UpsOid values make this the UPS model query. SnmpModelDemand.done looks the
        // variables up again by the same OIDs.
        model.oid = UpsOid.MODEL_NAME;
        firmware.oid = UpsOid.FIRMWARE_VERSION;

        demand.addVariable(model);
        demand.addVariable(firmware);

        synchronized (completion) {
            // send is issued while this monitor is held. If done or onError runs on another
            // thread, it blocks at synchronized(completion) until the wait below releases the
            // monitor.
            CoreServices.getInstance().deviceStore.send(demand, true);
            // done() spends up to 5 seconds of this wait fetching the load list.
            try {
                completion.wait(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt returns false without notifying completionOriginal. The caller's
                // wait then ends only by another source's notify or by its own timeout.
                return false;
            }
        }

        synchronized (completionOriginal) {
            if (completion.success) {
                completionOriginal.success = true;
                // finished is cleared on success. queryModelSnmp reads only component.success and
                // sets finished itself when it reports to visit.
                completionOriginal.finished = false;
            }
            completionOriginal.notifyAll();
        }
        return completion.success;
    }

    /**
     * 尝试获取UPS的基本信息
     */
    private void fetchUpsBasicInfo(final String address, final Completion completionOriginal) {
        // Port 3052 and basicinfo.xml are the same endpoint the PDU and ATS probes fetch. The
        // device type in the reply decides which probe accepts it.
        String url = new StringBuilder().append("http://")
                .append(address).append(":").append(3052)
                .append("/basicinfo.xml").toString();

        ResponseHandler callback = new ResponseHandler() {

            // There is one completion per callback, used only for the load-list fetch started from
            // onResponse.
            final Completion completion = new Completion();

            @Override
            public void onResponse(String responseResult, String localAddress) {
                if (responseResult != null) {
                    // JaxbUtils.extract returning null is handled below the same way as a reply
                    // for another device type.
                    Information information = (Information) new JaxbUtils()
                            .extract(Information.class, responseResult);
                    // A reply with no system element, or any device type other than TYPE_UPS,
                    // reports to completionOriginal without success.
                    if (information == null || information.getSystem() == null
                            || information.getSystem().getDevice()
                                    != com.alroza.ppbe.core.xml.facility.basic.info.System.TYPE_UPS) {
                        synchronized (completionOriginal) {
                            completionOriginal.notifyAll();
                        }
                        return;
                    }

                    String model = information.getSystem().getModel();
                    String firmware = information.getSystem().getFirmware();
                    String bkS = information.getSystem().getBks();
                    String ob = information.getSystem().getOb();
                    // The outlet count from basicinfo is used by populateOutlets only when neither
                    // an outlet layout nor bank codes are known.
                    int ta_Outlet = information.getSystem().getOutlet();
                    int watt = information.getSystem().getWatt();

                    // Result fields are set only when a model name came back. The load list is
                    // fetched either way.
                    if (model != null) {
                        result.setAvailable(true);
                        result.setModelName(model);
                        result.setType(Type.UPS);
                        // psType 2 is the value shared by every UPS found through SNMP or
                        // basicinfo. The REST agent probe uses 1.
                        result.setPsType((short) 2);
                        result.setWatt(watt);
                        result.setBks(bkS);
                        result.setOb(ob);
                    }
                    if (firmware != null) {
                        result.setFirmwareVersion(firmware);
                    }
                    // The load list decides success. completionOriginal gets success and finished
                    // only if loadlist.xml arrived and parsed, not merely because basicinfo named
                    // a UPS.
                    fetchUpsLoadList(address, completion, ta_Outlet);
                    synchronized (completion) {
                        try {
                            // This wait runs inside the HTTP callback, so the callback thread is
                            // held for up to 5 seconds while the load list is fetched.
                            // completion.success is read afterwards, whichever way the wait ended.
                            completion.wait(5000);
                        } catch (Exception e) {
                        }
                    }
                    synchronized (completionOriginal) {
                        if (completion.success) {
                            completionOriginal.success = true;
                            completionOriginal.finished = true;
                        }
                        completionOriginal.notifyAll();
                    }
                } else {
                    synchronized (completionOriginal) {
                        completionOriginal.notifyAll();
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                // Reports without touching success, so a success already set on the same
                // Completion by the SNMP query is kept.
                synchronized (completionOriginal) {
                    completionOriginal.notifyAll();
                }
            }
        };
        CoreServices.getInstance().requestProcessor.executeGetRequest(address, url, callback);
    }

    /**
     * 探测是否有Agent存在
     */
    private boolean probeRestSpec(final String address, final Completion completion) {
        dbSystemPreferenceService.getDbSystemPreference();
        // Both requests go to the same port under the local prefix. probeSpec returns a Spec with
        // the model and attached PDUs, and probeLoadList returns the outlet loads.
        String restSpecUrl = new StringBuilder().append("http://")
                .append(address).append(":3052/").append("local")
                .append("/rest/v1/connected/equipment/probeSpec").toString();
        String restUrl = new StringBuilder().append("http://")
                .append(address).append(":3052/").append("local")
                .append("/rest/v1/connected/equipment/probeLoadList").toString();
        Spec spec = null;
        try {
            // A failure in either call is logged and leaves that value null. A failed spec call
            // therefore still lets the load-list call run.
            spec = (Spec) RestApi.getForObjectWithEncryptionKey(address, EncryptionKeys.buildKey(),
                    restSpecUrl, Spec.class, "local", new Object[0]);
        } catch (Exception e) {
            Logger.println(e);
        }

        LoadList loadList = null;
        try {
            loadList = (LoadList) RestApi.getForObjectWithEncryptionKey(address, EncryptionKeys.buildKey(),
                    restUrl, LoadList.class, "local", new Object[0]);
        } catch (Exception e) {
            Logger.println(e);
        }

        // The whole update runs under completion, so visit cannot return from its wait while
        // result is only half filled.
        synchronized (completion) {

            // A spec sets success; a load list adds the outlets. visit is woken either way.
            if (spec != null) {
                completion.success = true;
                completion.finished = true;
                result.setAvailable(true);
                // The spec's hardware version is what gets stored as the result's firmware
                // version.
                result.setModelName(spec.getFigure().getModelName());
                result.setFirmwareVersion(spec.getFigure().getHardwareVersion());
                result.setType(Type.UPS);
                result.setPsType((short) 1);
                result.setBks(spec.getFigure().getBks());
                result.setOb(spec.getFigure().getOb());
                if (spec.getPdus() != null) {
                    // Each spec PDU is copied field by field into the JSON PDU type, with
                    // outletConnect stored as outlet.
                    ArrayList<PDU> pdus = new ArrayList<>();
                    for (com.alroza.ppbe.slave.core.xml.facility.ups.spec.PDU p : spec
                            .getPdus()) {
                        PDU pdu = new PDU();
                        pdu.setId(p.getId());
                        pdu.setAddress(p.getAddress());
                        pdu.setModelName(p.getModelName());
                        pdu.setName(p.getName());
                        pdu.setMac(p.getMac());
                        pdu.setOutlet(p.getOutletConnect());
                        pdu.setOutletSize(p.getOutletSize());
                        pdu.setNetworkSupport(p.isNetworkSupport());
                        pdu.setLocation(p.getLocation());
                        pdu.setContact(p.getContact());
                        pdus.add(pdu);

                    }
                    // An empty spec PDU list leaves any PDUs already in result unchanged.
                    if (pdus.size() != 0) {
                        result.setPdus(pdus);
                    }
                }
            }
            // Runs even when spec is null. It then uses whatever model name, firmware and bank
            // fields result already holds from other probes.
            if (loadList != null) {
                Outlets outlets = new Outlets();
                // Model name, firmware and watt are set before refreshLayout, and populateOutlets
                // reads getLayout inside this same lock. Other code that locks the locator cannot
                // change it between the refresh and the read.
                synchronized (locator) {
                    locator.setModelName(result.getModelName());
                    if (result.getFirmwareVersion() != null) {
                        locator.setFirmwareVersion(result.getFirmwareVersion());
                    }
                    locator.setWatt(result.getWatt());
                    locator.refreshLayout();
                    // Any layout image other than unknown.png marks the result as known. This code
                    // only ever clears the unknown flag.
                    if (locator.getLayout() != null && locator.getLayout().getOutletImage() != null
                            && !locator.getLayout().getOutletImage().equals("unknown.png")) {
                        result.setUnknown(false);
                    }
                    locator.setBankSerial(result.getBks());
                    locator.setOutletBrand(result.getOb());
                    // The four-argument form turns banks on and passes an outlet count of 0.
                    populateOutlets(outlets, loadList, result.getBks(), result.getOb());
                }
                synchronized (result) {
                    result.setOutlets(outlets);
                }
                Logger.println(2, "Got agent load list!!");
            }
            completion.notifyAll();
        }

        return completion.success;
    }

    /**
     * Ask a UPS for its model and the trap receiver addresses of its outlets
     */
    private boolean querySnmpOutletList(final String address, SnmpVersion version, EnterpriseType vendor,
            final Completion completionOriginal) {
        Completion completion = new Completion();
        ConnectionSettings option = SlaveCoreService.getInstance().getSnmpSession();

        // isUps true makes SnmpOutletDemand read the UpsOid variables added below and give each
        // outlet a bank.
        SnmpOutletDemand demand = new SnmpOutletDemand(RequestType.SNMP_QUERY_DEMAND, address,
                version, option, vendor, completion, true);

        SnmpVariable model = new SnmpVariable(String.class);
        SnmpVariable firmware = new SnmpVariable(String.class);
        // An indexed field: the reply holds one trap receiver address per index, and
        // SnmpOutletDemand.done looks each one up by outlet id.
        IndexedSnmpField trapReceivers = new IndexedSnmpField(String.class);

        model.oid = UpsOid.MODEL_NAME;
        firmware.oid = UpsOid.FIRMWARE_VERSION;
        trapReceivers.oid = TrapOid.TRAP_RECEIVER_ADDR;

        demand.addVariable(model);
        demand.addVariable(firmware);
        demand.addVariable((SnmpVariable) trapReceivers);

        synchronized (completion) {
            CoreServices.getInstance().deviceStore.send(demand, false);
            try {
                completion.wait(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }

        synchronized (completionOriginal) {
            if (completion.success) {
                completionOriginal.success = true;
            }
            completionOriginal.notifyAll();
        }
        return completion.success;
    }

    /**
     * Ask a PDU for its model, firmware and outlet counts
     */
    private boolean querySnmpPduDemand(final String address, SnmpVersion version, EnterpriseType vendor,
            final Completion completionOriginal) {
        Completion completion = new Completion();
        ConnectionSettings option = SlaveCoreService.getInstance().getSnmpSession();

        SnmpVariable model = new SnmpVariable(String.class);
        // SnmpPduDemand.done reads these four DeviceOid variables. The outlet amount sizes the
        // outlet list, and the meter-outlet amount decides switchability.
        SnmpPduDemand demand = new SnmpPduDemand(RequestType.SNMP_QUERY_DEMAND, address,
                version, option, vendor, completion);
        SnmpVariable firmware = new SnmpVariable(String.class);
        SnmpVariable outletAmount = new SnmpVariable(Integer.class);
        SnmpVariable meterOutletAmount = new SnmpVariable(Integer.class);

        model.oid = DeviceOid.MODEL_NAME;
        firmware.oid = DeviceOid.FIRMWARE_VERSION;
        outletAmount.oid = DeviceOid.OUTLET_AMOUNT;
        meterOutletAmount.oid = DeviceOid.METER_OUTLET_AMOUNT;

        demand.addVariable(model);
        demand.addVariable(firmware);
        demand.addVariable(outletAmount);
        demand.addVariable(meterOutletAmount);

        synchronized (completion) {
            CoreServices.getInstance().deviceStore.send(demand, true);
            try {
                completion.wait(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }

        synchronized (completionOriginal) {
            if (completion.success) {
                completionOriginal.success = true;
            }
            completionOriginal.notifyAll();
        }
        return completion.success;
    }

    /**
     * Checks basicinfo.xml for a PDU. When one is found, it fills result and fetches a load list
     * without banks, reporting success only if that load list arrives within 5 seconds.
     */
    private void fetchPduBasicInfo(final String address, final Completion completionOriginal) {
        String url = new StringBuilder().append("http://")
                .append(address).append(":").append(3052)
                .append("/basicinfo.xml").toString();

        ResponseHandler callback = new ResponseHandler() {

            final Completion completion = new Completion();

            @Override
            public void onResponse(String responseResult, String localAddress) {
                if (responseResult != null) {
                    Information information = (Information) new JaxbUtils()
                            .extract(Information.class, responseResult);
                    if (information != null && information.getSystem() != null
                            && information.getSystem().getDevice()
                                    == com.alroza.ppbe.core.xml.facility.basic.info.System.TYPE_PDU) {
                        String model = information.getSystem().getModel();
                        String firmware = information.getSystem().getFirmware();
                        int outlet = information.getSystem().getOutlet();
                        int type = information.getSystem().getType();

                        if (model != null) {
                            result.setAvailable(true);
                            result.setModelName(model);
                            result.setType(Type.PDU);
                            result.setPsType((short) 3);
                        }
                        // Type PDU_MONITOR makes the result not switchable; any other type makes
                        // it switchable.
                        if (type == com.alroza.ppbe.core.xml.facility.basic.info.System.PDU_MONITOR) {
                            result.setSwitchable(false);
                        } else {
                            result.setSwitchable(true);
                        }
                        if (firmware != null) {
                            result.setFirmwareVersion(firmware);
                        }
                        // The basicinfo outlet count sizes the outlet list when no layout is
                        // known. A count of zero or less gives eight outlets.
                        fetchPduLoadList(address, completion, outlet);
                        synchronized (completion) {
                            try {
                                completion.wait(5000);
                            } catch (Exception e) {
                            }
                        }
                        synchronized (completionOriginal) {
                            if (completion.success) {
                                completionOriginal.success = true;
                                completionOriginal.finished = true;
                            }
                            completionOriginal.notifyAll();
                        }
                        return;
                    }
                }
                // Reached for a null reply, an unparsable reply or another device type. It reports
                // without success.
                synchronized (completionOriginal) {
                    completionOriginal.notifyAll();
                }
            }

            @Override
            public void onError(Exception exception) {
                synchronized (completionOriginal) {
                    completionOriginal.notifyAll();
                }
            }
        };
        CoreServices.getInstance().requestProcessor.executeGetRequest(address, url, callback);
    }

    /**
     * Ask a PDU for its model, firmware, outlet counts and the trap receiver addresses of its outlets
     */
    private boolean querySnmpPduModel(final String address, SnmpVersion version, EnterpriseType vendor,
            final Completion completionOriginal) {
        Completion completion = new Completion();
        ConnectionSettings option = SlaveCoreService.getInstance().getSnmpSession();

        // isUps false: done reads DeviceOid variables, gives outlets no bank, and without a layout
        // sizes the outlet list from OUTLET_AMOUNT.
        SnmpOutletDemand demand = new SnmpOutletDemand(RequestType.SNMP_QUERY_DEMAND, address,
                version, option, vendor, completion, false);

        SnmpVariable model = new SnmpVariable(String.class);
        SnmpVariable firmware = new SnmpVariable(String.class);
        IndexedSnmpField trapReceivers = new IndexedSnmpField(String.class);
        SnmpVariable outletAmount = new SnmpVariable(Integer.class);
        SnmpVariable meterOutletAmount = new SnmpVariable(Integer.class);

        model.oid = DeviceOid.MODEL_NAME;
        firmware.oid = DeviceOid.FIRMWARE_VERSION;
        trapReceivers.oid = TrapOid.TRAP_RECEIVER_ADDR;
        outletAmount.oid = DeviceOid.OUTLET_AMOUNT;
        meterOutletAmount.oid = DeviceOid.METER_OUTLET_AMOUNT;

        demand.addVariable(model);
        demand.addVariable(firmware);
        demand.addVariable((SnmpVariable) trapReceivers);
        demand.addVariable(outletAmount);
        demand.addVariable(meterOutletAmount);

        synchronized (completion) {
            CoreServices.getInstance().deviceStore.send(demand, false);
            try {
                completion.wait(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }

        synchronized (completionOriginal) {
            if (completion.success) {
                completionOriginal.success = true;
            }
            completionOriginal.notifyAll();
        }
        return completion.success;
    }

    /**
     * Same flow as fetchPduBasicInfo, but it accepts only TYPE_ATS and records Type.ATS. It also
     * checks the PDU_MONITOR type code and uses the bankless load list.
     */
    private void fetchAtsBasicInfo(final String address, final Completion completionOriginal) {
        String url = new StringBuilder().append("http://")
                .append(address).append(":").append(3052)
                .append("/basicinfo.xml").toString();

        ResponseHandler callback = new ResponseHandler() {

            final Completion completion = new Completion();

            @Override
            public void onResponse(String responseResult, String localAddress) {
                if (responseResult != null) {
                    Information information = (Information) new JaxbUtils()
                            .extract(Information.class, responseResult);
                    if (information != null && information.getSystem() != null
                            && information.getSystem().getDevice()
                                    == com.alroza.ppbe.core.xml.facility.basic.info.System.TYPE_ATS) {
                        String model = information.getSystem().getModel();
                        String firmware = information.getSystem().getFirmware();
                        int outlet = information.getSystem().getOutlet();
                        int type = information.getSystem().getType();

                        if (model != null) {
                            result.setAvailable(true);
                            result.setModelName(model);
                            result.setType(Type.ATS);
                            // ATS results share psType 3 with PDUs.
                            result.setPsType((short) 3);
                        }
                        if (type == com.alroza.ppbe.core.xml.facility.basic.info.System.PDU_MONITOR) {
                            result.setSwitchable(false);
                        } else {
                            result.setSwitchable(true);
                        }
                        if (firmware != null) {
                            result.setFirmwareVersion(firmware);
                        }
                        fetchPduLoadList(address, completion, outlet);
                        synchronized (completion) {
                            try {
                                completion.wait(5000);
                            } catch (Exception e) {
                            }
                        }
                        synchronized (completionOriginal) {
                            if (completion.success) {
                                completionOriginal.success = true;
                                completionOriginal.finished = true;
                            }
                            completionOriginal.notifyAll();
                        }
                        return;
                    }
                }
                synchronized (completionOriginal) {
                    completionOriginal.notifyAll();
                }
            }

            @Override
            public void onError(Exception exception) {
                synchronized (completionOriginal) {
                    completionOriginal.notifyAll();
                }
            }
        };
        CoreServices.getInstance().requestProcessor.executeGetRequest(address, url, callback);
    }

    /**
     * A BaseDemand whose reply is a Spec. done copies the model, firmware and PDUs into result but
     * not the bank fields that probeRestSpec copies. Only fail sets and notifies completion.
     */
    private class SpecRequest extends BaseDemand<Object, Spec> {
        Completion completion;

        public SpecRequest(String address, String url, Object body, Class<Spec> type, Completion completion) {
            super(address, url, body, type);
            this.completion = completion;
        }

        @Override
        public void done() {
            Logger.println(2, "Quering Agent model....");
            if (reply != null) {
                DeviceDiscovery.this.result.setAvailable(true);
                DeviceDiscovery.this.result.setModelName(reply.getFigure().getModelName());
                DeviceDiscovery.this.result.setFirmwareVersion(reply.getFigure().getHardwareVersion());
                DeviceDiscovery.this.result.setType(Type.UPS);
                DeviceDiscovery.this.result.setPsType((short) 1);
                if (reply.getPdus() != null) {
                    ArrayList<PDU> pdus = new ArrayList<>();
                    for (com.alroza.ppbe.slave.core.xml.facility.ups.spec.PDU p : reply
                            .getPdus()) {
                        PDU pdu = new PDU();
                        pdu.setId(p.getId());
                        pdu.setAddress(p.getAddress());
                        pdu.setModelName(p.getModelName());
                        pdu.setName(p.getName());
                        pdu.setMac(p.getMac());
                        pdu.setOutlet(p.getOutletConnect());
                        pdu.setOutletSize(p.getOutletSize());
                        pdu.setNetworkSupport(p.isNetworkSupport());
                        pdu.setLocation(p.getLocation());
                        pdu.setContact(p.getContact());
                        pdus.add(pdu);
                    }
                    if (pdus.size() != 0) {
                        DeviceDiscovery.this.result.setPdus(pdus);
                    }
                }
                Logger.println(2, "Has got Agent's device model. :" + DeviceDiscovery.this.result.getModelName());
            }
        }

        @Override
        public void fail() {
            synchronized (completion) {
                completion.success = false;
                completion.notifyAll();
            }
        }
    }

    /**
     * A BaseDemand whose reply is a LoadList. done builds outlets with banks in the same way
     * probeRestSpec does, and sets success only when a reply is present.
     */
    private class LoadListRequest extends BaseDemand<Object, LoadList> {
        Completion completion;

        public LoadListRequest(String address, String url, Object body, Class<LoadList> type,
                Completion completion) {
            super(address, url, body, type);
            this.completion = completion;
        }

        @Override
        public void done() {
            Logger.println(2, "Got agent model. Start to query load list...");
            if (reply != null) {
                Outlets outlets = new Outlets();
                synchronized (DeviceDiscovery.this.locator) {
                    DeviceDiscovery.this.locator.setModelName(DeviceDiscovery.this.result.getModelName());
                    if (DeviceDiscovery.this.result.getFirmwareVersion() != null) {
                        DeviceDiscovery.this.locator.setFirmwareVersion(DeviceDiscovery.this.result.getFirmwareVersion());
                    }
                    DeviceDiscovery.this.locator.setWatt(DeviceDiscovery.this.result.getWatt());
                    DeviceDiscovery.this.locator.refreshLayout();
                    if (DeviceDiscovery.this.locator.getLayout() != null
                            && DeviceDiscovery.this.locator.getLayout().getOutletImage() != null
                            && !DeviceDiscovery.this.locator.getLayout().getOutletImage().equals("unknown.png")) {
                        DeviceDiscovery.this.result.setUnknown(false);
                    }
                    DeviceDiscovery.this.locator.setBankSerial(DeviceDiscovery.this.result.getBks());
                    DeviceDiscovery.this.locator.setOutletBrand(DeviceDiscovery.this.result.getOb());
                    populateOutlets(outlets, reply, DeviceDiscovery.this.result.getBks(),
                            DeviceDiscovery.this.result.getOb());
                }
                synchronized (DeviceDiscovery.this.result) {
                    DeviceDiscovery.this.result.setOutlets(outlets);
                }
                Logger.println(2, "Got agent load list!!");
                synchronized (completion) {
                    completion.success = true;
                    completion.notifyAll();
                }
                return;
            }
            synchronized (completion) {
                completion.success = false;
                completion.notifyAll();
            }
        }

        @Override
        public void fail() {
            // fault comes from BaseDemand. Its description is logged before failure is reported.
            Logger.println(3, fault.getDescription());
            synchronized (completion) {
                completion.success = false;
                completion.notifyAll();
            }
        }
    }

    /**
     * Fetch the load list of a UPS and build its outlets with banks
     */
    private void fetchUpsLoadList(String address, final Completion completion, final int outletCount) {
        // Same port as basicinfo.xml. outletCount is passed on to populateOutlets for the case
        // with no layout and no bank codes.
        String url = new StringBuilder().append("http://").append(address).append(":").append(3052)
                .append("/loadlist.xml").toString();
        ResponseHandler callback = new ResponseHandler() {

            @Override
            public void onResponse(String responseResult, String localAddress) {
                if (responseResult != null) {
                    LoadList loadList = (LoadList) new JaxbUtils().extract(LoadList.class, responseResult);
                    if (loadList != null) {
                        Outlets outlets = new Outlets();
                        synchronized (locator) {
                            locator.setModelName(result.getModelName());
                            if (result.getFirmwareVersion() != null) {
                                locator.setFirmwareVersion(result.getFirmwareVersion());
                            }
                            locator.setWatt(result.getWatt());
                            locator.refreshLayout();
                            if (locator.getLayout() != null && locator.getLayout().getOutletImage() != null
                                    && !locator.getLayout().getOutletImage().equals("unknown.png")) {
                                result.setUnknown(false);
                            }
                            locator.setBankSerial(result.getBks());
                            locator.setOutletBrand(result.getOb());
                            // withBanks true: outlets get CL, NCL, SURGE or BATTERY banks.
                            populateOutlets(outlets, loadList, true, outletCount, result.getBks(), result.getOb());
                        }
                        synchronized (result) {
                            result.setOutlets(outlets);
                        }
                        // Success is set only after result holds the new outlets, so a waiter that
                        // sees success can already read them.
                        synchronized (completion) {
                            completion.success = true;
                            completion.notifyAll();
                        }
                        return;
                    }
                }
                // An empty or unparsable reply notifies without setting success, so the waiter
                // wakes early and reads false.
                synchronized (completion) {
                    completion.notifyAll();
                }
            }

            @Override
            public void onError(Exception exception) {
                synchronized (completion) {
                    completion.notifyAll();
                }
            }
        };
        CoreServices.getInstance().requestProcessor.executeGetRequest(address, url, callback);
    }

    /**
     * Fetch the load list of a PDU or ATS and build its outlets without banks
     */
    private void fetchPduLoadList(String address, final Completion completion, final int outletCount) {
        // Same endpoint as fetchUpsLoadList. It differs only in building outlets without banks.
        String url = new StringBuilder().append("http://").append(address).append(":").append(3052)
                .append("/loadlist.xml").toString();
        ResponseHandler callback = new ResponseHandler() {

            @Override
            public void onResponse(String responseResult, String localAddress) {
                if (responseResult != null) {
                    LoadList loadList = (LoadList) new JaxbUtils().extract(LoadList.class, responseResult);
                    if (loadList != null) {
                        Outlets outlets = new Outlets();
                        synchronized (locator) {
                            locator.setModelName(result.getModelName());
                            if (result.getFirmwareVersion() != null) {
                                locator.setFirmwareVersion(result.getFirmwareVersion());
                            }
                            locator.setWatt(result.getWatt());
                            locator.refreshLayout();
                            if (locator.getLayout() != null && locator.getLayout().getOutletImage() != null
                                    && !locator.getLayout().getOutletImage().equals("unknown.png")) {
                                result.setUnknown(false);
                            }
                            locator.setBankSerial(result.getBks());
                            locator.setOutletBrand(result.getOb());
                            // withBanks false: the bks and ob arguments are not read, and outlets
                            // carry no bank.
                            populateOutlets(outlets, loadList, false, outletCount, result.getBks(), result.getOb());
                        }
                        synchronized (result) {
                            result.setOutlets(outlets);
                        }
                        synchronized (completion) {
                            completion.success = true;
                            completion.notifyAll();
                        }
                        return;
                    }
                }
                synchronized (completion) {
                    completion.notifyAll();
                }
            }

            @Override
            public void onError(Exception exception) {
                synchronized (completion) {
                    completion.notifyAll();
                }
            }
        };
        CoreServices.getInstance().requestProcessor.executeGetRequest(address, url, callback);
    }

    /**
     * Eight outlets, all on the critical load bank
     */
    public Outlets createDefaultOutlets() {
        // Used for a UPS that has no layout, no bank codes and no outlet count. Each call builds a
        // new Outlets object.
        Outlets outlets = new Outlets();
        for (int id = 1; id <= 8; id++) {
            Outlet outlet = new Outlet();
            outlet.setId(id);
            outlet.setBank(BankType.CL);
            outlets.getOutlet().add(outlet);
        }
        return outlets;
    }

    /**
     * Callers pass no outlet count, so 0 is used. Without a layout or bank codes, a UPS then gets
     * eight default outlets.
     */
    protected void populateOutlets(Outlets outlets, LoadList loadList, String bks, String ob) {
        populateOutlets(outlets, loadList, true, 0, bks, ob);
    }

    /**
     * Builds outlets in one of three ways, in this order of preference: from the locator's layout,
     * from the bks and ob bank codes (banks only), or from a plain count, which is eight when the
     * count is zero or less. It then attaches load addresses from the load list. Callers hold the
     * locator lock because the layout is read several times.
     */
    protected void populateOutlets(Outlets outlets, LoadList loadList, boolean withBanks, int outletCount,
            String bks, String ob) {
        // Maps each outlet id to itself; only membership is checked later.
        ConcurrentHashMap<Integer, Integer> batteryOutlets = new ConcurrentHashMap<>();
        int surgeCount = 0;
        Layout layout = locator.getLayout();
        if (layout != null) {
            for (com.alroza.ppbe.core.json.outlet.Outlet outlet
                    : (List<com.alroza.ppbe.core.json.outlet.Outlet>) (List) layout.getOutlet()) {
                Outlet outlet1 = new Outlet();
                int id = outlet.getId();
                outlet1.setId(id);
                if (withBanks) {
                    outlet1.setBank(toBankType(outlet));
                }
                boolean found = false;
                com.alroza.ppbe.core.json.outlet.Outlet match = null;
                // A y offset needs a non-zero image height. The inner search looks the same id up
                // again in the current layout.
                if (locator.getLayout() != null && locator.getLayout().getOutletImageHeight() != 0
                        && locator.getLayout().getOutlet() != null) {
                    for (com.alroza.ppbe.core.json.outlet.Outlet candidate
                            : (List<com.alroza.ppbe.core.json.outlet.Outlet>) (List) locator.getLayout().getOutlet()) {
                        if (candidate.getId() == outlet1.getId()) {
                            found = true;
                            match = candidate;
                            break;
                        }
                    }
                }
                if (found) {
                    outlet1.setYAxisOffset(computeYAxisOffset(locator.getLayout().getOutletImageHeight(),
                            match.getY(), locator.getLayout().getOutlet()));
                }
                outlet1.setImagePath(locator.getOutletImages().get(outlet1.getId()));
                outlets.getOutlet().add(outlet1);
                // Example: layout outlets 1 (neither flag), 2 (ncl) and 3 (surge only) give
                // surgeCount 1 and battery ids 1 and 2. The loop below then turns their CL and NCL
                // into BATTERY, leaving 3 as SURGE.
                if (withBanks) {
                    if (outlet.isSurgeOnly()) {
                        surgeCount++;
                    } else {
                        batteryOutlets.put(id, id);
                    }
                }
            }
            if (withBanks && surgeCount > 0) {
                for (Outlet outlet : outlets.getOutlet()) {
                    if (batteryOutlets.containsValue(outlet.getId())) {
                        outlet.setBank(BankType.BATTERY);
                    }
                }
            }
        } else if (withBanks) {
            if (bks != null) {
                // bks holds one code per bank and ob the bank number of each outlet, both
                // separated by spaces. Outlets are numbered from 1 in ob's order.
                ArrayList<BankType> banks = mapBanks(bks.split(" "), ob.split(" "));
                for (int index = 0; index < banks.size(); index++) {
                    Outlet outlet = new Outlet();
                    outlet.setId(index + 1);
                    outlet.setBank(banks.get(index));
                    outlets.getOutlet().add(outlet);
                }
            } else if (outletCount <= 0) {
                outlets.getOutlet().addAll(createDefaultOutlets().getOutlet());
            } else {
                for (int id = 1; id <= outletCount; id++) {
                    Outlet outlet = new Outlet();
                    outlet.setId(id);
                    outlet.setBank(BankType.CL);
                    outlets.getOutlet().add(outlet);
                }
            }
        } else if (outletCount <= 0) {
            // Without banks or a count, eight outlets with ids 1 to 8 are built, matching
            // createDefaultOutlets but with no bank.
            for (int id = 1; id <= 8; id++) {
                Outlet outlet = new Outlet();
                outlet.setId(id);
                outlets.getOutlet().add(outlet);
            }
        } else {
            for (int id = 1; id <= outletCount; id++) {
                Outlet outlet = new Outlet();
                outlet.setId(id);
                outlets.getOutlet().add(outlet);
            }
        }
        // Loads are matched to outlets by id. A load without an IP, or whose id no outlet has, is
        // dropped.
        if (!loadList.getLoad().isEmpty()) {
            for (Object item : LoadListFetcher.parseLoads(loadList.getLoad())) {
                ParsedLoad load = (ParsedLoad) item;
                for (Outlet outlet : outlets.getOutlet()) {
                    if (outlet.getId() == load.getOid().intValue() && load.getIp() != null) {
                        String ip = load.getIp();
                        // An empty IP becomes a single space, so it still takes a place. Example:
                        // loads for outlet 2 with IPs A and then empty give A, then A followed by
                        // two spaces.
                        if (ip.isEmpty()) {
                            ip = " ";
                        }
                        if (outlet.getAddress() == null) {
                            outlet.setAddress(ip);
                            // Each load is attached only to the first outlet with its id.
                            break;
                        }
                        outlet.setAddress(outlet.getAddress() + " " + ip);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Map each outlet to the bank type of its bank number ("c" critical, "n" non-critical)
     */
    private ArrayList<BankType> mapBanks(String[] bankCodes, String[] outletBanks) {
        // Example: bank codes c n with outlet banks 1 1 2 give bank 1 CL and bank 2 NCL. The
        // result is the list CL, CL, NCL for outlets 1 to 3.
        ArrayList<BankType> banks = new ArrayList<>();
        HashMap<Integer, Integer> outletToBank = new HashMap<>();
        HashMap<Integer, BankType> bankTypes = new HashMap<>();
        for (int index = 0; index < outletBanks.length; index++) {
            // Integer.parseInt throws NumberFormatException on any entry that is not a number,
            // including the empty strings that split gives for doubled spaces.
            outletToBank.put(index, Integer.parseInt(outletBanks[index]));
        }
        for (int index = 0; index < bankCodes.length; index++) {
            // Codes other than c and n get no entry. An outlet in such a bank, or with a bank
            // number beyond the codes, gets a null bank.
            if (bankCodes[index].equals("c")) {
                bankTypes.put(index + 1, BankType.CL);
            } else if (bankCodes[index].equals("n")) {
                bankTypes.put(index + 1, BankType.NCL);
            }
        }
        // Keys run from 0 to size minus 1, so this loop keeps ob's original order.
        for (int index = 0; index < outletToBank.size(); index++) {
            banks.add(bankTypes.get(outletToBank.get(Integer.valueOf(index))));
        }
        return banks;
    }

    /**
     * UPS model demand. done stores the model and firmware, then fetches the UPS load list and
     * waits for it on the reply thread before reporting.
     */
    private class SnmpModelDemand extends SnmpDemand {
        private Completion completion;
        /**
         * A Completion of its own for that load-list fetch, separate from the caller's.
         */
        private final Completion loadListCompletion = new Completion();

        public SnmpModelDemand(RequestType requestType, String address, SnmpVersion version,
                ConnectionSettings option, EnterpriseType vendor, Completion completion) {
            super(requestType, address, version, option, vendor, null);
            this.completion = completion;
        }

        @Override
        public void done() {
            SnmpVariable model = findVariable(UpsOid.MODEL_NAME);
            SnmpVariable firmware = findVariable(UpsOid.FIRMWARE_VERSION);
            // A reply without the model variable counts as failure. A variable with a null value
            // still goes on to the load-list fetch.
            if (model == null) {
                synchronized (completion) {
                    completion.success = false;
                    completion.notifyAll();
                }
                return;
            }
            if (model.getValue() != null) {
                DeviceDiscovery.this.result.setAvailable(true);
                DeviceDiscovery.this.result.setModelName((String) model.getValue());
                DeviceDiscovery.this.result.setType(Type.UPS);
                DeviceDiscovery.this.result.setPsType((short) 2);
            }
            if (firmware != null && firmware.getValue() != null) {
                DeviceDiscovery.this.result.setFirmwareVersion((String) firmware.getValue());
            }
            // Outlet count 0, so with no layout and no bank codes the UPS gets eight default
            // outlets.
            DeviceDiscovery.this.fetchUpsLoadList(getAddress(), loadListCompletion, 0);
            synchronized (loadListCompletion) {
                try {
                    loadListCompletion.wait(5000);
                } catch (Exception e) {
                }
            }
            synchronized (completion) {
                // Success depends on the load list, not on the model reply.
                if (loadListCompletion.success) {
                    completion.success = true;
                }
                completion.notifyAll();
            }
        }

        /**
         * Reports without changing success, which is still false on the caller's new Completion.
         */
        @Override
        public void onError() {
            synchronized (completion) {
                completion.notifyAll();
            }
        }

        @Override
        public void broadcast(String address, Vector<SnmpVariable<?>> variables) {
            // These demands answer only through done and onError.
            assert false : "should use BroadcastSnmpDemand instead";
        }
    }

    private class SnmpPduDemand extends SnmpDemand {
        private Completion completion;
        private final Completion loadListCompletion = new Completion();

        public SnmpPduDemand(RequestType requestType, String address, SnmpVersion version,
                ConnectionSettings option, EnterpriseType vendor, Completion completion) {
            super(requestType, address, version, option, vendor, null);
            this.completion = completion;
        }

        @Override
        public void done() {
            SnmpVariable model = findVariable(DeviceOid.MODEL_NAME);
            SnmpVariable firmware = findVariable(DeviceOid.FIRMWARE_VERSION);
            SnmpVariable outletAmount = findVariable(DeviceOid.OUTLET_AMOUNT);
            SnmpVariable meterOutletAmount = findVariable(DeviceOid.METER_OUTLET_AMOUNT);
            if (model == null) {
                synchronized (completion) {
                    completion.success = false;
                    completion.notifyAll();
                }
                return;
            }
            if (model.getValue() != null) {
                DeviceDiscovery.this.result.setAvailable(true);
                DeviceDiscovery.this.result.setModelName((String) model.getValue());
                DeviceDiscovery.this.result.setType(Type.PDU);
                DeviceDiscovery.this.result.setPsType((short) 3);
            }
            // A meter-outlet amount of 0 marks the PDU switchable, and any other value marks it
            // not switchable. If the value is missing, the flag stays as it was.
            if (meterOutletAmount != null && meterOutletAmount.getValue() != null) {
                if (((Integer) meterOutletAmount.getValue()).intValue() == 0) {
                    DeviceDiscovery.this.result.setSwitchable(true);
                } else {
                    DeviceDiscovery.this.result.setSwitchable(false);
                }
            }
            if (firmware != null && firmware.getValue() != null) {
                DeviceDiscovery.this.result.setFirmwareVersion((String) firmware.getValue());
            }
            // OUTLET_AMOUNT sizes the outlet list when no layout exists. Without it the count is
            // 0, which gives eight outlets.
            if (outletAmount != null && outletAmount.getValue() != null) {
                DeviceDiscovery.this.fetchPduLoadList(getAddress(), loadListCompletion,
                        ((Integer) outletAmount.getValue()).intValue());
            } else {
                DeviceDiscovery.this.fetchPduLoadList(getAddress(), loadListCompletion, 0);
            }
            synchronized (loadListCompletion) {
                try {
                    loadListCompletion.wait(5000);
                } catch (Exception e) {
                }
            }
            synchronized (completion) {
                if (loadListCompletion.success) {
                    completion.success = true;
                }
                completion.notifyAll();
            }
        }

        @Override
        public void onError() {
            synchronized (completion) {
                completion.notifyAll();
            }
        }

        @Override
        public void broadcast(String address, Vector<SnmpVariable<?>> variables) {
            assert false : "should use BroadcastSnmpDemand instead";
        }
    }

    /**
     * Serves both UPS (isUps true) and PDU outlet queries. It stores the model and firmware, then
     * gives each outlet the trap receiver address found at the index equal to its id.
     */
    private class SnmpOutletDemand extends SnmpDemand {
        Completion completion;
        /**
         * Also chooses between UpsOid and DeviceOid lookups and decides whether outlets get banks.
         */
        boolean isUps = false;

        public SnmpOutletDemand(RequestType requestType, String address, SnmpVersion version,
                ConnectionSettings option, EnterpriseType vendor, Completion completion, boolean isUps) {
            super(requestType, address, version, option, vendor, null);
            this.completion = completion;
            this.isUps = isUps;
        }

        @Override
        public void done() {
            SnmpVariable model;
            SnmpVariable firmware;
            if (isUps) {
                model = findVariable(UpsOid.MODEL_NAME);
                firmware = findVariable(UpsOid.FIRMWARE_VERSION);
            } else {
                model = findVariable(DeviceOid.MODEL_NAME);
                firmware = findVariable(DeviceOid.FIRMWARE_VERSION);
            }
            if (model == null) {
                synchronized (completion) {
                    completion.success = false;
                    completion.notifyAll();
                }
                return;
            }
            if (model.getValue() != null) {
                DeviceDiscovery.this.result.setAvailable(true);
                DeviceDiscovery.this.result.setModelName((String) model.getValue());
                DeviceDiscovery.this.result.setType(isUps ? Type.UPS : Type.PDU);
                DeviceDiscovery.this.result.setPsType(isUps ? (short) 2 : (short) 3);
            }
            if (firmware != null && firmware.getValue() != null) {
                DeviceDiscovery.this.result.setFirmwareVersion((String) firmware.getValue());
            }
            IndexedSnmpField trapReceivers = (IndexedSnmpField) findVariable(TrapOid.TRAP_RECEIVER_ADDR);
            if (trapReceivers != null && trapReceivers.getValues() != null) {
                Map values = trapReceivers.getValues();
                Outlets outlets = new Outlets();
                synchronized (DeviceDiscovery.this.locator) {
                    DeviceDiscovery.this.locator.setModelName(DeviceDiscovery.this.result.getModelName());
                    // Unlike the load-list paths, only the model name is set before refreshLayout;
                    // firmware and watt are left as they were.
                    DeviceDiscovery.this.locator.refreshLayout();
                    Layout layout = DeviceDiscovery.this.locator.getLayout();
                    if (layout != null) {
                        if (layout.getOutletImage() != null && !layout.getOutletImage().equals("unknown.png")) {
                            DeviceDiscovery.this.result.setUnknown(false);
                        }
                        for (com.alroza.ppbe.core.json.outlet.Outlet outlet
                                : (List<com.alroza.ppbe.core.json.outlet.Outlet>) (List) layout.getOutlet()) {
                            Outlet outlet1 = new Outlet();
                            outlet1.setId(outlet.getId());
                            if (isUps) {
                                outlet1.setBank(DeviceDiscovery.this.toBankType(outlet));
                            }
                            String address = (String) values.get(outlet1.getId());
                            if (address != null && !address.equals("0.0.0.0")) {
                                outlet1.setAddress(address);
                            }
                            boolean found = false;
                            com.alroza.ppbe.core.json.outlet.Outlet match = null;
                            Layout current = DeviceDiscovery.this.locator.getLayout();
                            if (current != null && current.getOutletImageHeight() != 0 && current.getOutlet() != null) {
                                for (com.alroza.ppbe.core.json.outlet.Outlet candidate
                                        : (List<com.alroza.ppbe.core.json.outlet.Outlet>) (List) current.getOutlet()) {
                                    if (candidate.getId() == outlet1.getId()) {
                                        found = true;
                                        match = candidate;
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                outlet1.setYAxisOffset(DeviceDiscovery.this.computeYAxisOffset(
                                        DeviceDiscovery.this.locator.getLayout().getOutletImageHeight(), match.getY(),
                                        DeviceDiscovery.this.locator.getLayout().getOutlet()));
                            }
                            outlet1.setImagePath(
                                    DeviceDiscovery.this.locator.getOutletImages().get(outlet1.getId()));
                            outlets.getOutlet().add(outlet1);
                        }
                    } else if (!isUps) {
                        // With no layout a PDU gets OUTLET_AMOUNT outlets numbered from 1. A UPS,
                        // or a PDU without an outlet amount, gets an empty list.
                        SnmpVariable outletAmount = findVariable(DeviceOid.OUTLET_AMOUNT);
                        if (outletAmount != null && outletAmount.getValue() != null) {
                            for (int id = 1; id <= ((Integer) outletAmount.getValue()).intValue(); id++) {
                                Outlet outlet = new Outlet();
                                outlet.setId(id);
                                String address = (String) values.get(outlet.getId());
                                if (address != null && !address.equals("0.0.0.0")) {
                                    outlet.setAddress(address);
                                }
                                outlets.getOutlet().add(outlet);
                            }
                        }
                    }
                }
                if (!isUps) {
                    SnmpVariable meterOutletAmount = findVariable(DeviceOid.METER_OUTLET_AMOUNT);
                    if (meterOutletAmount != null && meterOutletAmount.getValue() != null) {
                        if (((Integer) meterOutletAmount.getValue()).intValue() == 0) {
                            DeviceDiscovery.this.result.setSwitchable(true);
                        } else {
                            DeviceDiscovery.this.result.setSwitchable(false);
                        }
                    }
                }
                synchronized (DeviceDiscovery.this.result) {
                    // SNMP outlets are stored only when result has none yet, so outlets set
                    // earlier by a load list are kept.
                    if (DeviceDiscovery.this.result.getOutlets() == null
                            || DeviceDiscovery.this.result.getOutlets().getOutlet().size() == 0) {
                        DeviceDiscovery.this.result.setOutlets(outlets);
                    }
                }
            }
            // Success is reported whenever the model variable was present, even if no trap
            // receivers came back.
            synchronized (completion) {
                completion.success = true;
                completion.notifyAll();
            }
        }

        @Override
        public void onError() {
            synchronized (completion) {
                completion.success = false;
                completion.notifyAll();
            }
        }

        @Override
        public void broadcast(String address, Vector<SnmpVariable<?>> variables) {
            assert false : "should use BroadcastSnmpDemand instead";
        }
    }

    /**
     * Build the outlets of a PDU from its known model name and outlet count
     */
    private void applyStaticModel(String modelName, int outletCount, Completion completion) {
        // Runs on visit's thread and sets the model name and refreshes the layout without taking
        // the locator lock.
        Outlets outlets = new Outlets();
        locator.setModelName(modelName);
        locator.refreshLayout();
        Layout layout = locator.getLayout();
        if (layout != null) {
            if (layout.getOutletImage() != null && !layout.getOutletImage().equals("unknown.png")) {
                result.setUnknown(false);
            }
            for (com.alroza.ppbe.core.json.outlet.Outlet outlet
                    : (List<com.alroza.ppbe.core.json.outlet.Outlet>) (List) layout.getOutlet()) {
                Outlet outlet1 = new Outlet();
                outlet1.setId(outlet.getId());
                boolean found = false;
                com.alroza.ppbe.core.json.outlet.Outlet match = null;
                if (locator.getLayout() != null && locator.getLayout().getOutletImageHeight() != 0
                        && locator.getLayout().getOutlet() != null) {
                    for (com.alroza.ppbe.core.json.outlet.Outlet candidate
                            : (List<com.alroza.ppbe.core.json.outlet.Outlet>) (List) locator.getLayout().getOutlet()) {
                        if (candidate.getId() == outlet1.getId()) {
                            found = true;
                            match = candidate;
                            break;
                        }
                    }
                }
                if (found) {
                    outlet1.setYAxisOffset(computeYAxisOffset(locator.getLayout().getOutletImageHeight(),
                            match.getY(), locator.getLayout().getOutlet()));
                }
                outlet1.setImagePath(locator.getOutletImages().get(outlet1.getId()));
                outlets.getOutlet().add(outlet1);
            }
        } else if (outletCount <= 0) {
            for (int id = 1; id <= 8; id++) {
                Outlet outlet = new Outlet();
                outlet.setId(id);
                outlets.getOutlet().add(outlet);
            }
        } else {
            for (int id = 1; id <= outletCount; id++) {
                Outlet outlet = new Outlet();
                outlet.setId(id);
                outlets.getOutlet().add(outlet);
            }
        }
        synchronized (result) {
            result.setAvailable(true);
            result.setModelName(modelName);
            result.setType(Type.PDU);
            // psType 0 marks this statically built result. The other values are 1 for the agent, 2
            // for a UPS, and 3 for a PDU or ATS.
            result.setPsType((short) 0);
            result.setOutlets(outlets);
        }
        synchronized (completion) {
            completion.success = true;
            completion.notifyAll();
        }
    }

    /**
     * ncl is checked first, so an outlet flagged both ncl and surge-only gets NCL. Outlets with
     * neither flag get CL.
     */
    private BankType toBankType(com.alroza.ppbe.core.json.outlet.Outlet outlet) {
        if (outlet.isNcl()) {
            return BankType.NCL;
        }
        if (outlet.isSurgeOnly()) {
            return BankType.SURGE;
        }
        return BankType.CL;
    }

    /**
     * Vertical offset of the outlet image view so that the outlet at y is shown without
     * cutting another outlet at the view's edges
     */
    private int computeYAxisOffset(int imageHeight, int y,
            List<com.alroza.ppbe.core.json.outlet.Outlet> outlets) {
        // Offsets are in image pixels. The view shows 150 of them, an outlet is treated as
        // spanning 7 above and below its y, and 2 is the extra gap used when moving past an
        // outlet.
        int offset = 0;
        int viewHeight = 150;
        int halfView = viewHeight / 2;
        // threshold is 112, from 450 / 4 in integer division. Outlets at y 112 or less keep offset
        // 0.
        int threshold = viewHeight * 3 / 4;
        int outletHeight = 7;
        int margin = 2;
        // Example: imageHeight 400 and y 200 give 200 + 75 = 275, which is below 400, so the
        // offset is 125 and the outlet is centred.
        if (imageHeight > viewHeight && y > threshold) {
            // Example: imageHeight 300 and y 250 give 325, which is at least 300, so the offset is
            // 150 and the view's bottom lines up with the image's bottom.
            if (y + halfView >= imageHeight) {
                offset = imageHeight - viewHeight;
            } else {
                offset = y - halfView;
            }
            // A cut at the top edge takes priority: the offset moves to clear that outlet, and the
            // bottom edge is not checked. Example: offset 125 and an outlet at y 128 give 121 <
            // 125, so the new offset is 119.
            OverlapResult top = checkOverlap(offset, outletHeight, outlets, margin);
            if (top.isHidden()) {
                offset = top.getOffset();
            } else {
                OverlapResult bottom = checkBottomOverlap(viewHeight, offset, outletHeight, outlets);
                if (bottom.isHidden()) {
                    int shifted = bottom.getOffset();
                    // A bottom shift is kept only if it does not cut an outlet at its new top
                    // edge. Otherwise the offset from the first step stays.
                    if (!checkOverlap(shifted, outletHeight, outlets, margin).isHidden()) {
                        offset = shifted;
                    }
                }
            }
        }
        return offset;
    }

    /**
     * Find the first outlet cut by the top edge of the view
     */
    private OverlapResult checkOverlap(int edge, int outletHeight,
            List<com.alroza.ppbe.core.json.outlet.Outlet> outlets, int margin) {
        OverlapResult overlap = new OverlapResult();
        // Outlets are scanned in list order, and the first one the edge cuts decides the result.
        // If none is cut, hidden is false and offset is 0.
        for (com.alroza.ppbe.core.json.outlet.Outlet outlet : outlets) {
            if (outlet.getY() > edge) {
                if (outlet.getY() - outletHeight >= edge) {
                    continue;
                }
                overlap.setHidden(true);
                // The outlet straddles the edge from below, so the edge moves above its top by the
                // margin. Example: edge 100 and y 104 give 104 - 7 - 2 = 95.
                overlap.setOffset(outlet.getY() - outletHeight - margin);
            } else {
                if (outlet.getY() + outletHeight <= edge) {
                    continue;
                }
                overlap.setHidden(true);
                // The outlet straddles from above, or sits exactly on the edge, so the edge moves
                // below its bottom. Example: edge 100 and y 98 give 105 > 100, so the offset is 98
                // + 7 + 2 = 107.
                overlap.setOffset(outlet.getY() + outletHeight + margin);
            }
            break;
        }
        return overlap;
    }

    /**
     * Find the last outlet cut by the bottom edge of the view
     */
    private OverlapResult checkBottomOverlap(int viewHeight, int offset, int outletHeight,
            List<com.alroza.ppbe.core.json.outlet.Outlet> outlets) {
        OverlapResult overlap = new OverlapResult();
        // There is no break: each cut outlet overwrites the result, so the last one in list order
        // wins.
        for (com.alroza.ppbe.core.json.outlet.Outlet outlet : outlets) {
            if (outlet.getY() > offset + viewHeight) {
                if (outlet.getY() - outletHeight < offset + viewHeight) {
                    overlap.setHidden(true);
                    // Both branches set the offset to y - 7 - 150, which puts the bottom edge at
                    // the outlet's top with no margin. Example: offset 200 and an outlet at y 346
                    // give 353 > 350, so the offset becomes 189 and the new bottom is 339.
                    overlap.setOffset(outlet.getY() - outletHeight - viewHeight);
                }
                continue;
            }
            if (outlet.getY() + outletHeight > offset + viewHeight) {
                overlap.setHidden(true);
                overlap.setOffset(outlet.getY() - outletHeight - viewHeight);
            }
        }
        return overlap;
    }

    /**
     * Result of an edge check. hidden tells whether an outlet was cut, and offset gives the view
     * offset that clears it; they default to false and 0.
     */
    public class OverlapResult {
        boolean hidden;
        int offset;

        boolean isHidden() {
            return hidden;
        }

        int getOffset() {
            return offset;
        }

        void setHidden(boolean value) {
            hidden = value;
        }

        void setOffset(int value) {
            offset = value;
        }
    }

    /**
     * Monitor and flags for one probe. Waiters wait on the object itself, and each write in this
     * code sets the flags under its monitor before notifyAll. success means the probe found usable
     * data; finished together with success lets visit stop waiting.
     */
    public class Completion {
        public boolean success = false;
        public boolean finished = false;
    }

    /**
     * Has to be called before visit for code 6 to act. The PDU's model name and outlet size feed
     * applyStaticModel.
     */
    public void setPdu(PDU pdu) {
        this.pdu = pdu;
    }

}
