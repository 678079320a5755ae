/*
 * Sends a signed keepalive for a Node2 agent and waits for the answer. fetch builds Data from the
 * client uid, the local IP and the last keepalive id, signs its XML with an HMAC using the agent's
 * encryption key, and submits a KeepaliveDemand through the router. It then blocks on a private
 * lock for up to 40 seconds, until the demand's done or fail callback sets finished and notifies.
 * A verified reply sets the agent uid and can update the local host IP from the responder address.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.xml.client.keepalive.Auth;
import com.alroza.ppbe.core.xml.client.keepalive.Data;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * This class sends the agent keepalive request and waits for the reply.
 */
public class KeepaliveInvoker implements KeepaliveFetcher2 {


    /**
     * Demand whose reply is HMAC-checked with its encryption key. It sets authenticated and auid under
     * lock, then wakes the waiting createKeepalive.
     */
    class KeepaliveDemand extends BaseDemand<Keepalive, Keepalive> {

        public KeepaliveDemand(String receiverInfo, String phrase, Keepalive data,
                Class<Keepalive> replyClass, Object lock, List<RegisterResult> errors) {
            super(receiverInfo, phrase, data, replyClass);
            this.lock = lock;
            this.errors = errors;
        }

        @Override
        public void done() {
            // The callbacks update finished, authenticated and auid under the lock that fetch
            // waits on, so fetch sees a complete result once it wakes.
            synchronized (lock) {

                Keepalive reply = getReply();
                HmacVerifier<Data> verifier = new HmacVerifier<Data>();
                // Verification uses the key that fetch set on the demand; a mismatch adds
                // AUTH_FAIL but still ends the wait.
                boolean verified = verifier.verify(reply.getAuth().getCode(),
                        getEncryptionKey(), reply.getData(), Data.class,
                        "hmac-sha-1");
                if (verified) {
                    auid = reply.getData().getAuid();
                    authenticated = true;
                } else {
                    errors.add(RegisterResult.AUTH_FAIL);
                }
                Logger.println("(" + getAddress() +") Receive keepalive xml is: " + new JaxbUtils().toString(Keepalive.class,reply));
                finished = true;
                lock.notifyAll();
            }
        }

        @Override
        public void fail() {
            synchronized (lock) {
                // A failed demand adds no RegisterResult, unlike a failed HMAC check.
                authenticated = false;
                finished = true;
                lock.notifyAll();
            }
        }

        private boolean authenticated = false;
        private boolean finished = false;
        private Object lock;
        String auid;

        private List<RegisterResult> errors;
    }


    @Override
    public Keepalive fetch(Node2 agent, SystemSettings context,
                List<RegisterResult> errors, StringBuffer errMsg) {

        Logger.println("Do agent keepalive ip(" + agent.getAddress() +")");

        Object myLock = new Object();

        Keepalive keepalive = new Keepalive();

        // Without a stored keepalive, or when the agent is not alive, the message is sent with no
        // Data and no Auth.
        if(agent.getKeepalive() != null && agent.isAlive()) {
            Data keepaliveData = new Data();
            keepalive.setData(keepaliveData);
            keepaliveData.setCuid(agent.getClientUid());
            keepaliveData.setIp(LocalNetworkInfo
                    .getInstance().getLocalhostIpContent());
            keepaliveData.setId(agent.getKeepalive().getData().getId());
            JaxbUtils jaxbUtils = new JaxbUtils();
            String xmlContentData = jaxbUtils.toString(Data.class,keepaliveData);
            // The HMAC covers the Data XML as it stands here, so changing a Data field after this
            // line would leave it outside the code.
            String hmacCode = EncryptHMAC.getInstance().encode(agent.getInfo().getEncryptionKey(),
                    xmlContentData.getBytes());
            Auth auth = new Auth();
            auth.setCode(hmacCode);
            keepalive.setAuth(auth);
        }
        
        JaxbUtils jaxbUtils = new JaxbUtils();
        Logger.println("(" + agent.getAddress() + ") Keepalive xml is: " + jaxbUtils.toString(Keepalive.class,keepalive));

        KeepaliveDemand keepaliveDemand = new KeepaliveDemand(agent.getAddress(),
                "client.keepalive", keepalive, Keepalive.class, myLock, errors);

        keepaliveDemand.setPathPrefix("agent");
        keepaliveDemand.setEncryptionKey(agent.getInfo().getEncryptionKey());

        keepaliveDemand.setUid(agent.getClientUid());
        AppContext.getInstance().router.submit(keepaliveDemand);

        // waits for this demand to be done
        synchronized (myLock) {
            try {
                // Recomputing remaining after each wake-up bounds the total wait to about 40000
                // ms; a notify after 15000 ms leaves 25000 ms.
                long deadline = System.currentTimeMillis() + 40000;
                long remaining = 40000;
                while (!keepaliveDemand.finished && remaining > 0) {
                    myLock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                // An interrupt is logged and ends the wait; the outcome then comes from whatever
                // the callbacks have set.
                Logger.println(e);
            }
        }

        if (keepaliveDemand.authenticated) {
            agent.setAgentUid(keepaliveDemand.auid);
            try {
                // The responder's address becomes the local host IP only after authentication, and
                // only when it is non-null and resolves.
                if (keepaliveDemand.getResponderAddress() != null) {
                    LocalNetworkInfo.getInstance().setLocalHostIp(
                            InetAddress.getByName(keepaliveDemand.getResponderAddress()));
                }
            } catch (UnknownHostException e) {
                Logger.println(e);
            }
        }

        // The demand's reply is returned whatever the authentication outcome and even after a
        // timeout.
        return keepaliveDemand.getReply();
    }
}
