/*
 * Registers a power system agent with a remote service and reports whether the registration took.
 * composeSetup fills a Setup from the agent's last keepalive, the team info and the first member's
 * addressing fields, then signs the Data XML with the agent type's phrase key. invoke sends the
 * message as a RegisterDemand through the router and blocks on a private lock until the demand's
 * onDone or onError sets done, or until ten seconds pass. onDone checks the reply's HMAC, stores
 * the auid and applies the assigned id on success, and adds a RegisterStatus to the caller's list
 * for known failure codes.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.http.demand.AbstractHttpDemand;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.client.setup.Auth;
import com.alroza.ppbe.core.xml.client.setup.Data;
import com.alroza.ppbe.core.xml.client.setup.Setup;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.Iterator;
import java.util.List;

/**
 * This class sends the agent register (setup) request and waits for the reply.
 */
class AgentRegisterInvoker implements RegisterInvoker {

    static final int SUCCESS_CODE = 1;

    /**
     * Demand whose callbacks run on another thread; invoke reads the registered, done and auid
     * fields it writes only while holding the same lock object passed in here.
     */
    class RegisterDemand extends AbstractHttpDemand<Setup, Setup> {
        public RegisterDemand(PowerSystem agent, String path, Setup data,
                        Class<Setup> replyClass,
                        List<RegisterStatus> errors, Object lock) {
            super(agent.getName(), path, data, replyClass);
            this.lock = lock;
            this.agent = agent;
            this.errors = errors;
        }

        @Override
        public void onDone() {

            Logger.println(logPrefix + "(" + agent.getName() +") agent register demand done");
            // Holding the lock while writing registered and done keeps invoke from reading a
            // half-updated result between its wait calls.
            synchronized (lock) {
                Setup reply = getReply();
                HmacVerifier<Data> verifier = new HmacVerifier<Data>();
                // The reply HMAC is checked over the reply's Data with phraseKey, which invoke set
                // from the agent type before sending.
                boolean verified = verifier.verify(reply.getAuth().getCode(),
                                phraseKey, reply.getData(), Data.class, "hmac-sha-1");

                if (verified) {
                    Data data = reply.getData();
                    // Codes 0 and 1 both count as success. Codes 11 to 15 each add one
                    // RegisterStatus; any other code, or a reply that fails verification, leaves
                    // registered false and adds nothing to errors.
                    if (data.getRes()==0 || data.getRes()==1) {
                        auid = data.getAuid();
                        // The server-assigned id is applied here through setIdOnAll, while the
                        // auid is applied by invoke after its wait ends.
                        agent.setIdOnAll(data.getId());
                        registered = true;
                    } else {
                        registered = false;
                        switch(data.getRes()) {
                            case 11:
                                errors.add(RegisterStatus.REACH_CLIENT_LIMIT);
                                break;
                            case 12:
                                errors.add(RegisterStatus.PARAMETER_WRONG);
                                break;
                            case 13:
                                errors.add(RegisterStatus.AUTH_FAIL);
                                break;
                            case 14:
                                errors.add(RegisterStatus.UPTIME_FAIL);
                                break;
                            case 15:
                                errors.add(RegisterStatus.UNKNOWN_FAIL);
                                break;
                        }
                    }
                    Logger.println(logPrefix + "(" + agent.getName() +") the agent register response code is:" + data.getRes());
                }
                // done is set even when verification fails, so the waiting invoke returns at once
                // instead of running out its timeout.
                done = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onError() {
            Logger.println(logPrefix + "(" + agent.getName() +") agent register demand error");
            synchronized (lock) {
                // A transport error also ends the wait early, with registered false and no status
                // added.
                registered = false;
                done = true;
                lock.notifyAll();
            }
        }

        private boolean registered = false;
        private boolean done = false;
        private Object lock;
        String auid;
        PowerSystem agent;

        private List<RegisterStatus> errors;
    }

    public AgentRegisterInvoker(TeamInfo context) {
        this.deviceInfo = context;
    }

    /**
     * Returns true only when a verified reply with code 0 or 1 arrives within the wait; a timeout
     * returns false with no status added. Any exception, including the keepalive check below, is
     * logged and rethrown wrapped in a new Exception.
     */
    @Override
    public boolean invoke(PowerSystem agent, boolean authSuccess,
                    List<RegisterStatus> errors) throws Exception {
        RegisterDemand demand = null;
        try {
            // composeSetup reads boot, uptime and id from the keepalive, so a missing or invalid
            // one stops the call here.
            if (agent.getKeepalive() == null || !agent.isValid()) {
                throw new Exception("AgentRegisterInvoker process method failed because keep alive invalid!");
            } 
            // A fresh lock per call keeps concurrent invocations from waking each other.
            Object myLock = new Object();
            Setup setup = composeSetup(agent, authSuccess);
            
            JaxbUtils jaxbUtils = new JaxbUtils();
            Logger.println(logPrefix + "(" + agent.getName() + ") Setup xml is: " + jaxbUtils.toString(Setup.class,setup));
            demand = new RegisterDemand(agent, "client.setup", setup,
                            Setup.class, errors, myLock);

            demand.setPath("agent");
            demand.setPhraseKey(agent.getPowerSystemType().getPhraseKey());

            demand.setUid(agent.getOwnerName());
            // The demand is sent before the wait starts; if it finishes first, done is already
            // true and the loop below does not wait at all.
            AppContext.getInstance().router.send(demand);

            // waits for this demand to be done
            synchronized (myLock) {
                // Recomputing remaining after each wake-up keeps the total wait near 10000 ms
                // despite spurious wake-ups; a wake after 4000 ms leaves 6000 ms.
                long deadline = System.currentTimeMillis() + 10000;
                long remaining = 10000;
                try {
                    while (!demand.done && remaining > 0) {
                        myLock.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting; the result then depends on
                    // what the callbacks have set so far.
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }

            // Only on success does the agent take the auid as its name and assignedUid take the
            // demand's server IP.
            if (demand.registered) {
                agent.setNameOnAll(demand.auid);
                this.assignedUid = demand.getServerIp();
            }
        } catch (Exception e) {
            Logger.println("AgentRegisterInvoker process method failed!");
            e.printStackTrace();
            throw new Exception(e);
        }
        return demand == null ? false : demand.registered;
    }

    /**
     * Builds the setup message for the agent and signs its data with HMAC.
     *
     * @return the setup message.
     */
    private Setup composeSetup(PowerSystem agent, boolean authSuccess) throws Exception {
        Setup setup = new Setup();
        try {
            Data data = new Data();
            setup.setData(data);
            data.setVer("1.1");
            data.setHash("hmac-sha-1");

            Keepalive keepalive = agent.getKeepalive();
            data.setBoot(keepalive.getData().getBoot());
            data.setUpt(keepalive.getData().getUpt());
            data.setIp(LocalNetworkInfo.getInstance()
                            .getLocalhostIpContent());
            if(authSuccess) {  //if need to keepID
               // With authSuccess, a keepalive id of 0 or more is reused; a negative id and every
               // non-auth case send -1.
               if(keepalive.getData().getId()>-1) {
                  data.setId(keepalive.getData().getId());
               } else {
                  data.setId(-1);
               }
            } else {
               data.setId(-1);
            }
            data.setSt(deviceInfo.getStartTime());
            // dt is left unset only when the day time is below -1, so -1 itself is still sent.
            if (deviceInfo.getDayTime()>=-1) {
                data.setDt(deviceInfo.getDayTime());
            }
            data.setBedt(deviceInfo.getBedTime());
            data.setName(deviceInfo.getName());
            data.setLoc(deviceInfo.getLocation());
            data.setCont(deviceInfo.getContact());
            data.setCuid(agent.getOwnerName());
            
            //Create PIP and POID, PSRC and PID
            StringBuffer pipBuff = new StringBuffer();
            // Defaults used when there are no members or the first member has no pip, pid or psrc.
            int poid = 1;
            int pid = 0;
            int psrc = 0;
            Iterator<TeamMember> itr0 = agent.getMembers().iterator();
            // Only the first member is read here, unlike the oid loop below, which visits every
            // member.
            if (itr0.hasNext()) {
                TeamMember member = itr0.next();
                // Example: a first member with pip P and poid 3 yields "P " here, then pip P and
                // poid 3 once the trailing space is cut; an empty pip appends a lone space, which
                // trims to empty, so pip is not set.
                if(member.getPip() != null && ! member.getPip().equals("")) {
                    pipBuff.append(member.getPip() + " ");
                    poid = member.getPoid();
                } else {
                    pipBuff.append(" ");
                }
                // A nonzero pid also copies the member's poid, so poid can change even when pip
                // was empty.
                if(member.getPid() != 0) {
                   poid = member.getPoid();
                   pid = member.getPid();
                }
                if(member.getPsrc() != 0) {
                   psrc = member.getPsrc();
                }
            }
            if (! pipBuff.toString().trim().isEmpty()) {
                if (pipBuff.toString().endsWith(" ")) {
                    pipBuff.deleteCharAt(pipBuff.length() - 1);
                }
                data.setPip(pipBuff.toString());
            }
            data.setPoid(poid);
            data.setPsrc(psrc);
            // pid stays unset when it is 0, while poid and psrc are written in every case.
            if (pid != 0) {
                data.setPid(pid);
            }
            data.setAip(agent.getName());

            StringBuffer oidBuff = new StringBuffer();
            int oid = 0;
            Iterator<TeamMember> itr1 = agent.getMembers().iterator();
            while (itr1.hasNext()) {
                TeamMember member = itr1.next();
                int oid_val = member.getOid();
                // Members with an oid below 1 are changed in place to 1, so this method alters the
                // agent's members as well as the message.
                if(oid_val<1) {
                    oid_val = 1;
                    member.setOid(oid_val);
                }
                oidBuff.append(member.getOid() + " ");
                // oid ends as the last member's adjusted value, or 0 when there are no members.
                oid = oid_val;
            }
            if (oidBuff.toString().endsWith(" ")) {
                oidBuff.deleteCharAt(oidBuff.length() - 1);
            }
            data.setOid(oid);
            data.setIsps(agent.isClientRole());

            // HMAC info
            JaxbUtils jaxbUtils = new JaxbUtils();
            // The HMAC covers the Data XML as marshalled at this point, so a Data field set after
            // this line would not be covered by the code.
            String xmlContentData = jaxbUtils.toString(Data.class,data);
            String hmacCode = EncryptHMAC.getInstance().encode(agent.getPowerSystemType().getPhraseKey(),
                            xmlContentData.getBytes());
            Auth auth = new Auth();
            auth.setCode(hmacCode);
            setup.setAuth(auth);
        } catch (Exception e) {
            // Any failure while composing is logged and rethrown wrapped, and invoke catches and
            // wraps it again.
            Logger.println("AgentRegisterInvoker failed in composeData method");
            throw new Exception(e);
        }
        return setup;
    }

    @Override
    public String getDescription() {
        // Null until a registration succeeds; afterwards holds the server IP from the last
        // successful demand.
        return assignedUid; 
    }

    TeamInfo deviceInfo;

    private String assignedUid;

    String logPrefix = "AgentRegisterInvoker::";

    /**
     * Ignored; the registration does not depend on a level.
     */
    @Override
    public void setLevel(int level) {
    }
}
