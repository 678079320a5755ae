/*
 * Sends SNMP requests and reads their answers over repeated passes of handleResponse. With no
 * event, it turns the request's cells into GET and GETNEXT PDUs (a query) or SET PDUs (a setup),
 * splitting them at the request's maximum binding count. With an event, it stores each answered
 * value into its cell and builds one follow-up GETNEXT for every table column whose walk is still
 * going. Each pass then sets the target address, registers the SNMPv3 user in the shared USM when
 * needed, and puts the PDUs on a shared timer 500 ms apart, with the pending request as the
 * response listener. Subclasses decide how targets and PDUs are created.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.snmp4j.AbstractTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Every send, query or setup, goes through one Snmp instance, and the target and PDUs come from
 * the subclass factories below.
 */
public abstract class SnmpRequestSender {

    /**
     * This instance is used for every send, and for SNMPv3 its USM is changed here to hold the
     * session's user.
     */
    private Snmp snmp;

    /**
     * The timer is static, so every sender and every pass share it, and their sends are queued on
     * the same timer.
     */
    static final Timer scheduler = new Timer();

    public SnmpRequestSender(Snmp snmp) {
        this.snmp = snmp;
    }

    /**
     * Called once per pass; address, retries and timeout on the returned target are set afterwards
     * by handleResponse.
     */
    protected abstract AbstractTarget createTarget(SnmpConfig session);

    /**
     * Called for every new PDU in ensurePdu and processResponse; callers set the PDU type
     * themselves.
     */
    protected abstract PDU createPdu(SnmpConfig session);

    /**
     * A null event marks the first pass and builds PDUs from the cells; a non-null event is an
     * answer, and it yields at most one follow-up GETNEXT PDU.
     */
    public void handleResponse(PendingRequest pendingRequest, ResponseEvent event) {
        // A cancelled request returns before anything is parsed or sent, so no further PDUs go out
        // for it.
        if (pendingRequest.cancelled) {
            return;
        }

        List<PDU> pdus = new ArrayList<PDU>();

        if (event != null) {
            // A false result means the event had an error, had no response, or had an error status
            // in strict or lenient mode.
            if (!processResponse(pendingRequest, event, pdus)) {
                pendingRequest.failed();
                return;
            }
        } else {
            // Cells whose key has no OID for this device type are skipped, so the list can end up
            // empty.
            buildPdus(pendingRequest, pdus);

            // Nothing to send, so the request finishes at once with a null event.
            if (pdus.size() == 0) {
                pendingRequest.complete(event);
                return;
            }

            // Passes the count of PDUs about to be sent; this runs only on the first pass, not for
            // follow-up GETNEXT PDUs.
            pendingRequest.expect(pdus.size());
        }

        // prepare send target
        Address targetAddress = null;

        // In strict mode an answer is followed up at the peer that sent it, so the walk stays on
        // the peer whose rows putRowCells keys by address.
        if (pendingRequest.response.isStrict() && event != null) {
            targetAddress = event.getPeerAddress();
        } else {
            targetAddress = GenericAddress
                .parse("udp:" + pendingRequest.response.getHost() + "/161");
        }

        // A host string that does not parse leaves no address, and the request is aborted instead
        // of sent.
        if (targetAddress == null) {
            Logger.println(4, "snmp address parse error");
            pendingRequest.abort();
            return;
        }

        AbstractTarget target = createTarget(pendingRequest.response.getSession());
        target.setAddress(targetAddress);
        // With one retry and a 2000 ms timeout, each PDU is tried at most twice, about four
        // seconds in all before the listener sees a timeout.
        target.setRetries(1);
        target.setTimeout(2000);

        // configure user necessary info for snmpV3 request
        if (pendingRequest.response.getVersion() == SnmpConfig.ProbeVersion.V3) {
            // check for each level of SNMPv3 security
            OID authType = null;
            OID privType = null;
            OctetString authKey = null;
            OctetString privKey = null;

            SnmpConfig session = pendingRequest.response.getSession();

            // A level other than AUTH_NOPRIV or AUTH_PRIV, or a protocol other than the ones
            // listed, leaves the matching type and key null, so the user is built without that
            // protocol.
            if (session.getSecurityLevel() == SnmpConfig.SecurityLevel.AUTH_NOPRIV) {
                if (session.getAuthProtocol() == SnmpConfig.AuthProtocol.MD5) {
                    authType = AuthMD5.ID;
                    authKey = new OctetString(session.getAuthPassphrase());
                } else if (session.getAuthProtocol() == SnmpConfig.AuthProtocol.SHA) {
                    authType = AuthSHA.ID;
                    authKey = new OctetString(session.getAuthPassphrase());
                }
            } else if (session.getSecurityLevel() == SnmpConfig.SecurityLevel.AUTH_PRIV) {
                if (session.getAuthProtocol() == SnmpConfig.AuthProtocol.MD5) {
                    authType = AuthMD5.ID;
                    authKey = new OctetString(session.getAuthPassphrase());
                } else if (session.getAuthProtocol() == SnmpConfig.AuthProtocol.SHA) {
                    authType = AuthSHA.ID;
                    authKey = new OctetString(session.getAuthPassphrase());
                }

                // Privacy settings are read only at AUTH_PRIV, so at AUTH_NOPRIV a privacy
                // protocol in the session is ignored.
                if (session.getPrivProtocol() == SnmpConfig.PrivProtocol.AES) {
                    privType = PrivAES128.ID;
                    privKey = new OctetString(session.getPrivPassphrase());
                } else if (session.getPrivProtocol() == SnmpConfig.PrivProtocol.DES) {
                    privType = PrivDES.ID;
                    privKey = new OctetString(session.getPrivPassphrase());
                }
            }

            // add all above authentication setting with 'new user' to USM.
            UsmUser newUser =
                new UsmUser(new OctetString(session.getUser()), authType, authKey, privType,
                    privKey);

            // With no USM on the Snmp instance, one is made with a freshly created local engine ID
            // and zero engine boots, and registered with the global SecurityModels.
            if (snmp.getUSM() == null) {
                OctetString localEngineId = new OctetString(MPv3.createLocalEngineID());
                USM usm = new USM(SecurityProtocols.getInstance(), localEngineId, 0);
                SecurityModels.getInstance().addSecurityModel(usm);
            }

            // replace earlier entries of this user name, localized ones included, with the new one
            // The USM belongs to the shared Snmp instance, and after this step it holds this
            // session's user next to the users of other sessions.
            OctetString userName = new OctetString(session.getUser());
            snmp.getUSM().removeAllUsers(userName);
            snmp.getUSM().addUser(userName, newUser);
        }

        // The first PDU goes at 500 ms and each next one 500 ms later: three PDUs are sent at 500,
        // 1000 and 1500 ms.
        long sendDelay = 1;

        for (PDU pdu : pdus) {
            // Each task shares the one target, and the pending request is passed as the listener,
            // so every answer comes back to it and on into a later pass.
            SendTask st = new SendTask(snmp, pdu, target, pendingRequest);
            scheduler.schedule(st, sendDelay * 500);
            sendDelay++;
        }
    }

    /**
     * Fills pdus according to the request type. In a query, indexed cells ask for their bare
     * column OID by GETNEXT to start a table walk, and scalar cells ask for their exact OID by
     * GET. In a setup, every binding goes into one chain of SET PDUs.
     */
    private void buildPdus(PendingRequest pendingRequest, List<PDU> pdus) {
        // query demand
        if (pendingRequest.response.getRequestType() == RequestType.SNMP_QUERY_DEMAND) {
            PDU getPdu = null;

            PDU getNextPdu = null;

            // for Query, we need to generate request pdu, set type and vbs here
            Enumeration<ValueCell<?>> cells = pendingRequest.response.getCells();

            while (cells.hasMoreElements()) {
                ValueCell<?> cell = cells.nextElement();

                if (cell.isIndexed()) {
                    try {
                        // The column OID is looked up before ensurePdu, so a key with no OID for
                        // this device skips the cell without opening a GETNEXT PDU.
                        String oid = cell.key.getOid(pendingRequest.response.getDeviceType());

                        // ensurePdu opens a new PDU whenever the current one is full; with a
                        // maximum of 10 and 25 indexed cells there are three GETNEXT PDUs holding
                        // 10, 10 and 5 bindings.
                        getNextPdu =
                            ensurePdu(getNextPdu, PDU.GETNEXT, pdus, pendingRequest.response
                                .getMaxPduSize(), pendingRequest.response.getSession());

                        getNextPdu.add(new VariableBinding(new OID(oid)));
                    } catch (OidException e) {
                        continue;
                    }
                } else {
                    try {
                        getPdu =
                            ensurePdu(getPdu, PDU.GET, pdus, pendingRequest.response
                                .getMaxPduSize(), pendingRequest.response.getSession());

                        // buildOid appends the cell's own index when it has one, so a scalar cell
                        // can also address one table row.
                        String oid = buildOid(cell, pendingRequest.response);

                        getPdu.add(new VariableBinding(new OID(oid)));
                    } catch (OidException e) {
                        continue;
                    }
                }
            }
        } else

        // setup demand
        if (pendingRequest.response.getRequestType() == RequestType.SNMP_SETUP_DEMAND) {
            // Indexed and scalar cells share this one SET chain, so their bindings are mixed in
            // cell order and split only by maxPduSize.
            PDU setPdu = null;

            Enumeration<ValueCell<?>> cells = pendingRequest.response.getCells();

            int maxPduSize = pendingRequest.response.getMaxPduSize();

            // for Setup, generate request pdu for each cell, set it's type ,oid and value
            while (cells.hasMoreElements()) {
                ValueCell<?> cell = cells.nextElement();

                // An indexed cell makes one binding per map entry, with the key appended to the
                // column OID; key 3 gives "<column>.3".
                if (cell.isIndexed()) {
                    @SuppressWarnings("unchecked")
                    Map<Integer, ?> map = (Map<Integer, ?>)cell.getMap();

                    try {
                        // Booleans go out as Integer32, 1 for true and 0 for false.
                        if (cell.valueType == Boolean.class) {
                            for (Integer i : map.keySet()) {

                                String oid = cell.key.getOid(pendingRequest.response.getDeviceType());
                                oid += "." + i;

                                Integer32 value = null;

                                if ((Boolean)map.get(i)) {
                                    value = new Integer32(1);
                                } else {
                                    value = new Integer32(0);
                                }

                                setPdu =
                                    addBinding(oid, value, setPdu, PDU.SET, pdus, maxPduSize,
                                        pendingRequest.response.getSession());
                            }
                        } else if (cell.valueType == Integer.class) {
                            for (Integer i : map.keySet()) {

                                String oid = cell.key.getOid(pendingRequest.response.getDeviceType());
                                oid += "." + i;

                                Integer value = (Integer)map.get(i);

                                setPdu =
                                    addBinding(oid, new Integer32(value), setPdu, PDU.SET, pdus,
                                        maxPduSize, pendingRequest.response.getSession());
                            }
                        } else if (cell.valueType == Long.class) {
                            for (Integer i : map.keySet()) {

                                String oid = cell.key.getOid(pendingRequest.response.getDeviceType());
                                oid += "." + i;

                                Long value = (Long)map.get(i);

                                // Long values go out as UnsignedInteger32.
                                setPdu =
                                    addBinding(oid, new UnsignedInteger32(value), setPdu, PDU.SET,
                                        pdus, maxPduSize, pendingRequest.response.getSession());
                            }
                        } else if (cell.valueType == String.class) {
                            for (Integer i : map.keySet()) {

                                String oid = cell.key.getOid(pendingRequest.response.getDeviceType());
                                oid += "." + i;

                                String value = (String)map.get(i);

                                setPdu =
                                    addBinding(oid, new OctetString(value), setPdu, PDU.SET, pdus,
                                        maxPduSize, pendingRequest.response.getSession());
                            }
                        } else
                        // class type InetAddress
                        if (cell.valueType == InetAddress.class) {
                            for (Integer i : map.keySet()) {

                                String oid = cell.key.getOid(pendingRequest.response.getDeviceType());
                                oid += "." + i;

                                // InetAddress values go out as the SNMP IpAddress type.
                                InetAddress address = (InetAddress)map.get(i);

                                setPdu =
                                    addBinding(oid, new IpAddress(address), setPdu, PDU.SET, pdus,
                                        maxPduSize, pendingRequest.response.getSession());
                            }
                        } else {
                            // Any other value type adds no binding; with assertions on, it throws
                            // AssertionError instead.
                            assert false;
                        }
                    } catch (OidException e) {
                        // getOid gives the same OID for every key of the cell, so it throws on its
                        // first call and the cell adds no bindings.
                        continue;
                    }
                } else {
                    try {
                        // A scalar cell gives a single binding from its value, converted as in the
                        // indexed branch above.
                        if (cell.valueType == Boolean.class) {

                            Boolean v = (Boolean)cell.getValue();

                            Integer32 value = null;

                            if (v) {
                                value = new Integer32(1);
                            } else {
                                value = new Integer32(0);
                            }

                            setPdu =
                                addBinding(buildOid(cell, pendingRequest.response), value, setPdu,
                                    PDU.SET, pdus, maxPduSize, pendingRequest.response.getSession());
                        } else if (cell.valueType == Integer.class) {

                            Integer v = (Integer)cell.getValue();

                            setPdu =
                                addBinding(buildOid(cell, pendingRequest.response),
                                    new Integer32(v), setPdu, PDU.SET, pdus, maxPduSize,
                                    pendingRequest.response.getSession());
                        } else if (cell.valueType == Long.class) {

                            Long v = (Long)cell.getValue();

                            setPdu =
                                addBinding(buildOid(cell, pendingRequest.response),
                                    new UnsignedInteger32(v), setPdu, PDU.SET, pdus, maxPduSize,
                                    pendingRequest.response.getSession());
                        } else if (cell.valueType == String.class) {

                            String v = (String)cell.getValue();

                            setPdu =
                                addBinding(buildOid(cell, pendingRequest.response),
                                    new OctetString(v), setPdu, PDU.SET, pdus, maxPduSize,
                                    pendingRequest.response.getSession());
                        } else
                        // class type InetAddress
                        if (cell.valueType == InetAddress.class) {

                            InetAddress address = (InetAddress)cell.getValue();

                            setPdu =
                                addBinding(buildOid(cell, pendingRequest.response),
                                    new IpAddress(address), setPdu, PDU.SET, pdus, maxPduSize,
                                    pendingRequest.response.getSession());
                        } else {
                            assert false;
                        }
                    } catch (OidException e) {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Turns one answer into the next step: values are stored by collectResponseOids, and the OIDs
     * of columns still being walked are put into a single GETNEXT PDU. That PDU holds at most one
     * OID per binding of the answer, because collectResponseOids adds at most one per binding.
     */
    private boolean processResponse(PendingRequest pendingRequest,
        ResponseEvent event, List<PDU> pdus) {
        ArrayList<String> requestOids = new ArrayList<String>();
        if (!collectResponseOids(pendingRequest, event, requestOids)) {
            return false;
        }

        // No column walk is left, so the pending request completes with this answer and nothing is
        // added to pdus.
        if (requestOids.isEmpty()) {
            // there is no extra request call 'complete' method
            pendingRequest.complete(event);
            return true;
        }

        // The follow-up is made here directly and not through ensurePdu, so it is not split at
        // maxPduSize.
        PDU ppdu = createPdu(pendingRequest.response.getSession());
        ppdu.setType(PDU.GETNEXT);

        pdus.add(ppdu);

        for (String oid : requestOids) {
            ppdu.add(new VariableBinding(new OID(oid)));
        }

        return true;
    }

    /**
     * For each non-null binding it pairs the answer with the request binding at the same position,
     * finds the cell and the row index, and stores the value. A GETNEXT answer still inside the
     * requested column adds its OID to requestOids, so the next GETNEXT asks for the row after it.
     */
    private boolean collectResponseOids(PendingRequest pendingRequest,
        ResponseEvent event, ArrayList<String> requestOids) {
        int processCount = 0;

        if (event.getError() != null) {
            System.err.println("event.getError() == null");
            assert false;
            return false;
        }

        PDU pdu = event.getResponse();

        // snmp4j reports a timeout as a null response, and that ends this request as failed.
        if (pdu == null) {
            System.err.println("event.getResponse() == null");
            return false;
        }

        boolean noSuchOid = false;

        // a GetNext request answered with error status 2 (noSuchName)
        if (event.getRequest().getType() == PDU.GETNEXT && pdu.getErrorStatus() == 2) {
            noSuchOid = true;
        }

        boolean isExternalError = false;

        // Strict or lenient mode fails the whole answer on any error status except this noSuchName
        // case; otherwise an error status is ignored and the bindings are still read.
        isExternalError = pendingRequest.response.isStrict();

        if (!pendingRequest.response.isStrict()) {
            isExternalError = pendingRequest.response.isLenient();
        }

        // There is an Error occurred during operation
        if (isExternalError && pdu.getErrorStatus() != PDU.noError && !noSuchOid) {
            Logger.println(4, "SNMP response has error");
            return false;
        }

        Vector<VariableBinding> vbv = pdu.getVariableBindings();

        String columnOid = null;

        String requestOid = null;
        String responseOid = null;
        String suffix = null;

        try {
            Vector<ValueCell<?>> cells = new Vector<ValueCell<?>>();

            for (VariableBinding vb : vbv) {
                Variable variable = vb.getVariable();

                // Null variables carry no value and are skipped; they add no index and no
                // follow-up OID.
                if (!variable.equals(Null.instance)) {

                    responseOid = vb.getOid().toString();

                    // indexOf finds the first equal binding, so two identical bindings in one
                    // answer both map to the first request position.
                    int vbIndex = vbv.indexOf(vb);

                    try {
                        // A binding with no request binding at the same position is skipped.
                        requestOid = event.getRequest().get(vbIndex).getOid().toString();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        continue;
                    }

                    ValueCell<?> cell = null;

                    columnOid = null;

                    // request type is get or set
                    if (event.getRequest().getType() == PDU.GET ||
                        event.getRequest().getType() == PDU.SET) {
                        // find column name from request oid by stripping entry identifier
                        columnOid = requestOid.substring(0, requestOid.lastIndexOf("."));

                        cell = pendingRequest.response.getColumnByOid(columnOid);

                        if (cell == null) {
                            // When the stripped OID is no known column, the cell whose OID best
                            // matches the answered OID is used, and the column is reset to that
                            // cell's own OID.
                            cell = findCell(responseOid, pendingRequest.response.getCells(),
                                pendingRequest.response.getDeviceType());

                            if (cell != null) {
                                columnOid = cell.key.getOid(pendingRequest.response.getDeviceType());
                            } else {
                                assert false : "cell can't be null";
                                continue;
                            }
                        }

                        if (cell.isIndexed() || cell.index != null) {
                            // The suffix is what follows the column and its dot: column "a.b.c"
                            // with request "a.b.c.7" gives "7".
                            suffix = requestOid.substring(columnOid.length() + 1, requestOid.length());
                        }
                    } else

                    // request type is getNext
                    if (event.getRequest().getType() == PDU.GETNEXT) {
                        // the response lies below the requested OID, so the request was a column
                        if (responseOid.startsWith(requestOid)) {
                            assert !responseOid.equals(requestOid);

                            // The answer lies below the requested OID, so the request was a bare
                            // column and this answer is its first row.
                            columnOid = requestOid;

                            cell = pendingRequest.response.getColumnByOid(columnOid);

                            if (cell != null) {
                                // OID without columnName prefix, the index
                                suffix = responseOid.substring(columnOid.length() + 1, responseOid.length());

                                // The answered OID is asked for next, so the following GETNEXT
                                // returns the row after it.
                                requestOids.add(responseOid);
                            } else {
                                continue;
                            }
                        } else {
                            // requestOid is an entry, compare the columns of request and response
                            String requestColumnOid = requestOid.substring(0, requestOid.lastIndexOf("."));
                            // The request was a row OID from an earlier step; arcs are dropped
                            // from its end until a known column remains or no dot is left, so
                            // multi-arc indexes also lead back to their column.
                            while (pendingRequest.response.getColumnByOid(requestColumnOid) == null &&
                                requestColumnOid.lastIndexOf(".") > 0) {
                                requestColumnOid = requestColumnOid.substring(0, requestColumnOid.lastIndexOf("."));
                            }

                            // Request col.5 answered with col.6 stays in the column. An answer of
                            // nextcol.1 leaves it and ends that column's walk.
                            // the response is still in the requested column
                            boolean samePeerColumn = responseOid.startsWith(requestColumnOid + ".");

                            if (samePeerColumn) {
                                columnOid = requestColumnOid;

                                cell = pendingRequest.response.getColumnByOid(columnOid);

                                if (cell != null) {
                                    // OID without columnName prefix, the index
                                    suffix = responseOid.substring(columnOid.length() + 1, responseOid.length());

                                    // Still inside the column, so the walk goes on from this row.
                                    requestOids.add(responseOid);
                                } else {
                                    continue;
                                }
                            } else {
                                // the response left the column, so skip
                                continue;
                            }
                        }
                    }

                    if (cell == null) {
                        cell = pendingRequest.response.getColumnByOid(columnOid);
                    }

                    // skip this loop for invalid cell
                    if (cell == null) {
                        continue;
                    }

                    Object index = null;

                    // Indexed cells get a map on first use. An Integer index is parsed from the
                    // suffix ("12" gives 12), but a multi-arc suffix such as "1.2" makes parseInt
                    // throw NumberFormatException, which is not caught here. A String index keeps
                    // the raw suffix.
                    if (cell.isIndexed()) {
                        if (cell.getMap() == null) {
                            cell.setMap(new HashMap<Object, Object>());
                        }
                        if (cell.indexType == Integer.class) {
                            index = Integer.parseInt(suffix);
                        } else if (cell.indexType == String.class) {
                            index = suffix;
                        } else {
                            assert false : "invalid index class";
                        }
                    }

                    // In strict or lenient mode each value is written into a fresh copy kept for
                    // this peer; otherwise it goes straight into the request's shared cell.
                    if (pendingRequest.response.isStrict() || pendingRequest.response.isLenient()) {
                        // work on a copy of the cell and keep it for this peer
                        ValueCell<?> ncell = copyCell(cell);
                        cells.add(ncell);
                        cell = ncell;
                    }

                    // counts the values that were stored successfully
                    processCount = storeBinding(cell, vb, index, processCount);

                }
            }

            if (!cells.isEmpty()) {
                // The copies are stored under the peer's address string, one list per answer.
                pendingRequest.response.putRowCells(event.getPeerAddress().toString(), cells);
            }
        } catch (OidException ex) {
            // An OidException from the cell lookup stops the loop; the copies made so far are not
            // stored, because putRowCells sits inside the try, yet true is still returned.
            assert false : ex.getMessage();

            ex.printStackTrace();
        }

        if (processCount != event.getResponse().getVariableBindings().size()) { }

        return true;
    }

    /**
     * Makes an empty cell of the same value and index types and copies only index, error and key;
     * the value and the map contents are not copied, and indexed copies get their own new empty
     * map.
     */
    private ValueCell<?> copyCell(ValueCell<?> cell) {
        ValueCell<?> ncell = null;

        if (cell.isIndexed()) {
            if (cell.indexType == Integer.class) {
                if (cell.valueType == Integer.class) {
                    ncell = new MappedCell<Integer>(Integer.class);
                } else if (cell.valueType == Boolean.class) {
                    ncell = new MappedCell<Boolean>(Boolean.class);
                } else if (cell.valueType == Long.class) {
                    ncell = new MappedCell<Long>(Long.class);
                } else if (cell.valueType == String.class) {
                    ncell = new MappedCell<String>(String.class);
                } else if (cell.valueType == InetAddress.class) {
                    ncell = new MappedCell<InetAddress>(InetAddress.class);
                }
            } else if (cell.indexType == String.class) {
                if (cell.valueType == Integer.class) {
                    ncell = new MappedCell<Integer>(Integer.class, String.class);
                } else if (cell.valueType == Boolean.class) {
                    ncell = new MappedCell<Boolean>(Boolean.class, String.class);
                } else if (cell.valueType == Long.class) {
                    ncell = new MappedCell<Long>(Long.class, String.class);
                } else if (cell.valueType == String.class) {
                    ncell = new MappedCell<String>(String.class, String.class);
                } else if (cell.valueType == InetAddress.class) {
                    ncell = new MappedCell<InetAddress>(InetAddress.class, String.class);
                }
            }

            // A value or index type not listed above leaves ncell null, so this dereference throws
            // NullPointerException.
            if (ncell.getMap() == null) {
                ncell.setMap(new HashMap<Object, Object>());
            }
        } else {
            if (cell.valueType == Integer.class) {
                ncell = new ValueCell<Integer>(Integer.class);
            } else

            if (cell.valueType == Boolean.class) {
                ncell = new ValueCell<Boolean>(Boolean.class);
            } else

            if (cell.valueType == Long.class) {
                ncell = new ValueCell<Long>(Long.class);
            } else if (cell.valueType == String.class) {
                ncell = new ValueCell<String>(String.class);
            } else if (cell.valueType == InetAddress.class) {
                ncell = new ValueCell<InetAddress>(InetAddress.class);
            }
        }

        ncell.index = cell.index;
        ncell.error = cell.error;
        ncell.key = cell.key;

        return ncell;
    }

    /**
     * Finds the cell whose OID shares the most parts with the given OID
     */
    private ValueCell<?> findCell(String requestOid,
        Enumeration<ValueCell<?>> cells, Manufacturer deviceType) throws OidException {
        int lenRef = 0;

        String[] requestOidArray = requestOid.split("\\.");

        int maxMatchCount = 0;
        ValueCell<?> foundCell = null;

        while (cells.hasMoreElements()) {
            ValueCell<?> cell = cells.nextElement();

            String cellOid = null;
            try {
                cellOid = cell.key.getOid(deviceType);
            } catch (OidException e) {
                continue;
            }

            String[] cellOidArray = cellOid.split("\\.");

            if (requestOidArray.length < cellOidArray.length ||
                cellOidArray.length < maxMatchCount) {
                continue;
            }

            int matchCount = 0;
            for (int i = 0; i < cellOidArray.length; ++i) {
                if (cellOidArray[i].equals(requestOidArray[i])) {
                    matchCount++;
                }
            }

            if (matchCount > maxMatchCount) {
                maxMatchCount = matchCount;
                foundCell = cell;
            }
        }

        return foundCell;
    }

    /**
     * Set cell's value
     */
    private int storeBinding(ValueCell<?> cell, VariableBinding vb, Object index,
        int processCount) {
        if (cell.valueType == Boolean.class) {
            try {
                // toInt throws UnsupportedOperationException for variables that are not integers,
                // and that is caught below; any non-zero value, such as 2, reads as true.
                int value = vb.getVariable().toInt();
                setCellValue(cell, index, Boolean.valueOf(Integer.valueOf(value) == 0 ? false : true));
                processCount++;
            } catch (UnsupportedOperationException e) {
                // the response vb is not an integer.
                System.err.println(e.getMessage());

                cell.error = ValueError.ERR_NOT_BOOLEAN;
            }
        } else

        if (cell.valueType == Integer.class) {
            try {
                int value = vb.getVariable().toInt();
                setCellValue(cell, index, Integer.valueOf(value));
                processCount++;
            } catch (UnsupportedOperationException e) {
                // the response vb is not an integer.
                System.err.println(e.getMessage());

                cell.error = ValueError.ERR_NOT_INTEGER;
            }
        } else

        if (cell.valueType == Long.class) {
            try {
                long value = vb.getVariable().toLong();
                setCellValue(cell, index, Long.valueOf(value));
                processCount++;
            } catch (UnsupportedOperationException e) {
                // the response vb is not an unsigned integer 32.
                System.err.println(e.getMessage());

                cell.error = ValueError.ERR_NOT_LONG;
            }
        } else

        // class type is String or ByteString
        if (cell.valueType == String.class) {
            try {
                String value = vb.getVariable().toString();
                try {
                    // A non-printable OctetString prints as hex bytes joined by ":"; these are
                    // read back into bytes and decoded as UTF-8, so "41:42" becomes "AB".
                    if (!((OctetString)vb.getVariable()).isPrintable()) {
                        // if the OID is mac address, replace ":" with "-" to display
                        // else, convert byte array value to utf-8 string.
                        if (!vb.getOid().toString().contains("1.3.6.1.2.1.2.2.1.6")) {
                            String[] bytes = value.split(":");
                            byte[] b_array = new byte[bytes.length];
                            for (int i = 0; i < bytes.length; i++) {
                                b_array[i] = (byte)Integer.parseInt(bytes[i], 16);
                            }
                            value = new String(b_array, "UTF-8");
                        } else {
                            value = value.replaceAll(":", "-");
                        }
                    }
                } catch (Exception e) {

                }

                setCellValue(cell, index, value);
                processCount++;
            } catch (UnsupportedOperationException e) {
                // the response vb is not an octet string.
                System.err.println(e.getMessage());
                cell.error = ValueError.ERR_NOT_STRING;
            }
        } else if (cell.valueType == InetAddress.class) {
            try {
                String inputIP = vb.getVariable().toString();
                // getByName does no lookup for an IP literal such as the text of an IpAddress
                // variable, but other text may be resolved as a host name.
                setCellValue(cell, index, InetAddress.getByName(inputIP));
                processCount++;
            } catch (UnsupportedOperationException e) {
                // the response vb is not an IP address.
                System.err.println(e.getMessage());

                cell.error = ValueError.ERR_NOT_IP;
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        } else {
            assert (false) : "The response value is not standard class type.";
        }

        return processCount;
    }

    @SuppressWarnings("unchecked")
    private void setCellValue(ValueCell<?> cell, Object index, Object value) {
        if (index != null) {
            Map<Object, Object> map = (Map<Object, Object>)cell.getMap();
            map.put(index, value);
        } else {
            cell.setValue(value);
        }
    }

    /**
     * The new PDU is added to pdus at once, so the list keeps creation order. A maxPduSize of zero
     * or less makes every call open a new PDU holding a single binding.
     */
    private PDU ensurePdu(PDU pdu, int type, List<PDU> pdus, int maxPduSize, SnmpConfig session) {
        // if pdu is null, create one
        // if pdu already holds maxPduSize bindings, start a new one
        if (pdu == null || pdu.size() >= maxPduSize) {
            pdu = createPdu(session);
            pdu.setType(type);
            pdus.add(pdu);
        }

        return pdu;
    }

    /**
     * Appends the cell's own index when set, so key OID "x" with index 2 gives "x.2".
     */
    private String buildOid(ValueCell<?> cell, Response response) throws OidException {
        String oid = null;

        if (cell.index == null) {
            oid = cell.key.getOid(response.getDeviceType());
        } else {
            oid = cell.key.getOid(response.getDeviceType()) + "." + cell.index;
        }

        return oid;
    }

    /**
     * The PDU may be replaced by a new one, so callers must keep the returned reference for the
     * next binding.
     */
    private PDU addBinding(String oid, Variable value, PDU pdu, int type, List<PDU> pdus, int maxPduSize, SnmpConfig session) {
        pdu = ensurePdu(pdu, type, pdus, maxPduSize, session);
        pdu.add(new VariableBinding(new OID(oid), value));
        return pdu;
    }

    /**
     * Runs on the shared timer and sends one PDU asynchronously, so answers reach the listener.
     */
    class SendTask extends TimerTask {

        private Snmp session;

        private PDU pdu;

        private Target target;

        private ResponseListener listener;

        public SendTask(Snmp session, PDU pdu, Target target, ResponseListener listener) {
            this.session = session;
            this.pdu = pdu;
            this.target = target;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // The send passes no user handle; an IOException is only logged, and the listener
                // gets no event for this PDU.
                session.send(pdu, target, null, listener);
            } catch (IOException e) {
                Logger.println(4, e.getLocalizedMessage());
            }
        }
    }
}
