/*
 * Runs a connection check on its own thread and fills a ConnectionCheckResult in order: firewall,
 * antivirus, authentication and session, reachability, then a polling wait for publish and UDP
 * packets. Every target access, log line and report goes through the ConnectionCheckHost. Other
 * threads follow the check through the atomic running, stopped, progress and result fields. stop()
 * and abort() end the wait early by clearing running, and abort() also interrupts the worker, so
 * start() must come first.
 */
package com.alroza.ppbe.core.connectioncheck;

import com.alroza.ppbe.core.team.RegisterResult;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.WindowsFeature;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ConnectionCheckManager implements Runnable
{
    /**
     * True only while the packet wait may go on. stop(), abort() and an interrupt clear it, which
     * ends the wait loop at its next condition test.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Starts true, turns false when run() begins the checks, and turns true again only after a
     * normal finish.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(true);

    private final AtomicInteger progress = new AtomicInteger(0);
    /**
     * Set to the result object early in run(), so getResult() can return a partly filled result
     * while the check is still going.
     */
    private final AtomicReference<ConnectionCheckResult> result = new AtomicReference<ConnectionCheckResult>();

    private ConnectionCheckHost host;

    private Thread thread;
    private boolean aborted = false;

    public ConnectionCheckManager(ConnectionCheckHost host)
    {
        this.host = host;
    }

    public void start()
    {
        this.thread = new Thread(this, "ConnectionCheckManager");
        this.thread.start();
    }

    public void stop()
    {
        // The thread keeps running: the wait loop exits after its current sleep, and the result is
        // then scored normally.
        this.running.set(false);
    }

    public void abort()
    {
        // aborted is set before the interrupt, so when the sleep throws, run() takes the cancel
        // path instead of scoring.
        this.aborted = true;
        this.running.set(false);
        this.thread.interrupt();
    }

    public boolean isRunning()
    {
        return this.running.get();
    }

    public boolean isStopped()
    {
        return this.stopped.get();
    }

    public int getProgressBar()
    {
        return this.progress.get();
    }

    public ConnectionCheckResult getResult()
    {
        return this.result.get();
    }

    @Override
    public void run()
    {
        try
        {
            host.beginCheck();
            host.logMessage(true, Integer.toString(3052), "Start connection check");

            /* step length */
            int firewallLength = 5;
            int antivirusLength = 5;
            int authLength = 5;
            int discoveryLength = 5;

            /* step begin */
            int firewallBegin = 0;
            // Each of the four early steps takes 5 percent, so they begin at 0, 5, 10 and 15, and
            // the packet wait starts from 20.
            int antivirusBegin = firewallBegin + firewallLength;
            int authBegin = antivirusBegin + antivirusLength;
            int discoveryBegin = authBegin + authLength;

            /* wait for UDP packets up to 2 minutes */
            int discoveryRatio = 80;
            long discoveryInterval = 5 * 1000L; /* 5 seconds */
            long localTimeout = 120 * 1000L; /* 120 seconds */
            long discoveryTimeout = 120 * 1000L; /* 120 seconds */

            boolean isLocal = false;

            // LOCAL and RMCARD each pick a timeout, and any other mode keeps the local one with
            // isLocal false. Both are 120 seconds, which allows at most 24 five-second polls.
            long timeCounter = localTimeout;
            if(host.getMode().equals(CheckMode.LOCAL))
            {
                timeCounter = localTimeout;
                isLocal = true;
            }
            else if(host.getMode().equals(CheckMode.RMCARD))
            {
                timeCounter = discoveryTimeout;
                isLocal = false;
            }

            ConnectionCheckResult checkResult = new ConnectionCheckResult();
            result.set(checkResult);
            checkResult.setAddress(host.getTargetAddress());
            checkResult.setMode(host.getMode());
            checkResult.setCheckTime(null);

            /* start check */
            progress.set(firewallBegin);
            running.set(true);
            stopped.set(false);

            /* discover & receive == publish check */
            boolean publishReceived = false;
            boolean isReceiveUDPData = false;
            boolean isReceiveTwoUDPPackets = false;

            /* firewall check */
            boolean thirdPartyFirewallActive = FeatureFactory.getFeature().queryFirewallStatus().invoke();
            // An active third-party firewall cannot be judged, so it yields UNKONWN rather than
            // FAULT; otherwise the step passes.
            checkResult.setFirewallStatus(thirdPartyFirewallActive ? CheckState.UNKONWN : CheckState.PASS);
            progress.set(antivirusBegin);

            /* antivirus check */
            boolean thirdPartyAntivirusActive = OperationSystem.isWindows() ? WindowsFeature.hasThirdPartyAntivirus() :
                                                                              false;
            // Off Windows the antivirus query is skipped and this step passes.
            checkResult.setAntivirusStatus(thirdPartyAntivirusActive ? CheckState.UNKONWN : CheckState.PASS);
            progress.set(authBegin);

            boolean discoveryFinal = false;

            /* authenticate == session check */
            boolean authenticated = false;
            CheckStatus checkStatus = host.getCheckStatus();
            authenticated = checkStatus.isAuthenticated();
            // host.authenticate() is called only on this branch, and cleanupAuth at the end is
            // guarded by the same flag, so the two stay paired.
            if(authenticated)
            {
                checkResult.setAuthStatus(CheckState.PASS);
                host.authenticate();
                checkResult.setSessionStatus(CheckState.PASS);
            }
            else
            {
                // Starts from auth FAULT and session UNKONWN, then refines by the recorded errors.
                // With AUTH_FAIL, auth becomes PASS and session FAULT. With other errors only,
                // auth becomes PASS and session stays UNKONWN. An empty list keeps FAULT and
                // UNKONWN.
                checkResult.setAuthStatus(CheckState.FAULT);
                checkResult.setSessionStatus(CheckState.UNKONWN);
                List<RegisterResult> authErrors = checkStatus.getAuthErrors();
                if(authErrors.contains(RegisterResult.AUTH_FAIL))
                {
                    checkResult.setAuthStatus(CheckState.PASS);
                    checkResult.setSessionStatus(CheckState.FAULT);
                }
                else if(!authErrors.isEmpty())
                {
                    checkResult.setAuthStatus(CheckState.PASS);
                }
            }

            progress.set(discoveryBegin);

            /* discovery check */
            boolean reachable = false;

            // Discovery is settled here when it cannot be tried: UNKONWN without authentication,
            // FAULT when the host reports the target unreachable. Only an authenticated, reachable
            // target enters the wait loop.
            if(!authenticated)
            {
                checkResult.setDiscoveryStatus(CheckState.UNKONWN);
                discoveryFinal = true;
            }
            else
            {
                reachable = host.isReachable();
                if(!reachable)
                {
                    checkResult.setDiscoveryStatus(CheckState.FAULT);
                    discoveryFinal = true;
                }
            }

            progress.set(discoveryBegin + discoveryLength);

            boolean needWaitingForPackets = false;
            // Loops until publishReceived, isReceiveUDPData and isReceiveTwoUDPPackets are all
            // true, running is cleared, or the timer runs out inside the body.
            while(running.get() &&
                     authenticated &&
                     reachable &&
                     (!publishReceived || !isReceiveUDPData || !isReceiveTwoUDPPackets)
                 )
            {
                // needWaitingForPackets records that the loop body ran at least once. The final
                // scoring uses it to tell a real wait from a skipped one.
                if(!needWaitingForPackets)
                {
                    host.logMessage(false, Integer.toString(3052), "Wait for packets");
                    needWaitingForPackets = true;
                }

                	/* got all checked */
                if(discoveryFinal == false && reachable && publishReceived && authenticated && isReceiveUDPData)
                {
                    // Discovery passes as soon as the publish and first-packet flags hold, even
                    // while the loop keeps waiting for more packets. This test sees the flags from
                    // the previous poll.
                    checkResult.setDiscoveryStatus(CheckState.PASS);
                    discoveryFinal = true;
                }

                try
                {
                    Thread.sleep(discoveryInterval);

                    /* discover & receive == publish check */
                    if(reachable && !publishReceived)
                    {
                        publishReceived = host.isPublishReceived();
                    }

                    if(authenticated)
                    {
                        // Both flags latch and are never reset: a count of 1 or more sets
                        // isReceiveUDPData, and a count of 3 or more sets isReceiveTwoUDPPackets.
                        if(isReceiveUDPData == false && host.getPacketCount() >= 1)
                        {
                            isReceiveUDPData = true;
                        }
                        if(isReceiveTwoUDPPackets == false && host.getPacketCount() >= 3)
                        {
                            isReceiveTwoUDPPackets = true;
                        }
                    }

                    timeCounter -= discoveryInterval;
                    // The timer only shrinks by the interval, and at zero the loop breaks, so the
                    // 24th poll is the last.
                    if(timeCounter > 0)
                    {
                        if(isLocal)
                        {
                            // Maps elapsed time onto 20..100. After the first poll, timeCounter is
                            // 115000, and 80 × (1 − 115000/120000) = 3.33 rounds up to 4, giving
                            // progress 24. After the 23rd poll it is 5000, giving 77 and progress
                            // 97.
                            progress.set((int)
                                         (discoveryBegin + discoveryLength
                                             + Math.ceil(discoveryRatio * (1 - ((double)timeCounter / localTimeout)))
                                         ));
                        }
                        else
                        {
                            progress.set((int)
                                         (discoveryBegin + discoveryLength
                                             + Math.ceil(discoveryRatio * (1 - ((double)timeCounter / discoveryTimeout)))
                                         ));
                        }
                    }
                    else 
                    {
                        break;
                    }
                }
                catch(InterruptedException e)
                {
                    // Restores the interrupt flag and clears running, so the loop condition ends
                    // the wait.
                    Thread.currentThread().interrupt();
                    running.set(false);
                    Logger.println(4,
                                   "connectionCheckManager Thread while was interrupted, Failed to complete operation");
                }
            }

            // The test uses aborted, not running, so a plain stop() or an interrupt without
            // abort() still gets full scoring.
            if(aborted)
            {
                // Only steps still at NOT_DO_YET become CANCELED. Publish is always among them on
                // this path, because it is set only in the scoring branch below.
                checkResult.cancelPending();

                host.logMessage(false, Integer.toString(3052), "Connection check aborted");
            }
            else
            {
                /* all result final so far except publish check */
                if(!discoveryFinal)
                {
                    // Reached when the loop ended without the early pass, by timeout, stop or
                    // interrupt. Discovery passes only if a publish reply and at least one packet
                    // were seen by the last poll; otherwise it is FAULT.
                    if(reachable && publishReceived && authenticated && isReceiveUDPData)
                    {
                        discoveryFinal = true;
                        checkResult.setDiscoveryStatus(CheckState.PASS);
                    }
                    else
                    {
                        discoveryFinal = true;
                        checkResult.setDiscoveryStatus(CheckState.FAULT);
                    }
                }

                // Logs only when a wait actually happened and no publish reply came. The port in
                // the message depends on LOCAL mode, and the wording depends on whether any packet
                // arrived.
                if(reachable)
                {
                    if(needWaitingForPackets)
                    {
                        if(!publishReceived)
                        {     //is UDP 3052 or 53566
                                String debug = "";
                                String port = "";
                                if(isLocal)
                                {
                                    port = Integer.toString(3052);
                                }
                                else
                                {
                                    port =  Integer.toString(53566);
                                }
                            if(isReceiveUDPData == true)
                            {
                                host.logMessage(false, port,"The target is undiscoverable because no response to search packet, please check the target UDP " + port);
                            }
                            else
                            {
                                host.logMessage(false, port ,"The target is undiscoverable because no response to search packet, please check UDP "+ port);
                            }
                        }
                    }
                }

                if(authenticated)
                {
                        if(needWaitingForPackets)
                        {
                            if(!isReceiveUDPData)
                            {
                                host.logMessage(false, Integer.toString(3052),"Receive UDP packet failed, check UDP 3052");
                            }
                        }
                    }

                // Publish passes only when the wait saw 3 or more packets. No wait, or no
                // authentication, means FAULT.
                if(authenticated)
                {
                    if(needWaitingForPackets)
                    {
                        if(isReceiveTwoUDPPackets)
                        {
                            checkResult.setPublishStatus(CheckState.PASS);
                        }
                        else
                        {
                            checkResult.setPublishStatus(CheckState.FAULT);
                            if(isReceiveUDPData == true)
                            {
                                 host.logMessage(false, Integer.toString(3052),"Receive two vailid Publish packet failed, check UDP 3052");

                            }
                        }
                    }
                    else
                    {
                        checkResult.setPublishStatus(CheckState.FAULT);
                    }
                }
                else
                {
                    checkResult.setPublishStatus(CheckState.FAULT);
                }

                if(checkResult.isAllPassed())
                {
                    host.logMessage(false, Integer.toString(3052),"Connection check succeeded");
                }
                else
                {
                    host.logMessage(false, Integer.toString(3052),"Connection check failed");
                }
            }

            if(authenticated)
            {
                host.cleanupAuth();
            }
            host.persistCheck();
            host.flushLog();
            host.reportResult(checkResult);

            progress.set(100);
            this.running.set(false);
            this.stopped.set(true);
        }
        finally
        {
            host.endCheck();
        }

    }
}
