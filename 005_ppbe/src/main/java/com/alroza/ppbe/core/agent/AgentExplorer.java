/*
 * Discovers agents by sending a probe message over UDP to port 3052 and turning their answers into
 * devices. search() builds one probe and either broadcasts it once or runs a pooled task that
 * gives each target group its own sender task, which sends the probe to that group's addresses one
 * at a time. pendingCount and totalCount, guarded by countLock, track the addresses still to send.
 * The volatile finished flag, set when that countdown ends or by stop(), ends the sender loops.
 * Replies reach the inner receiver, which handles them only while stopFlag is false and passes
 * accepted agents to the device explorer.
 */
package com.alroza.ppbe.core.agent;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SearchTargets.TargetGroup;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class AgentExplorer {
    private NetworkDeviceExplorer deviceExplorer;
    /**
     * True while no search runs, and the receiver drops every reply while it is set; the object is
     * also the lock for those checks.
     */
    private MutableBoolean stopFlag = new MutableBoolean();
    
    private String logPrefix = "AgentExplorer::";
    /**
     * Shared by all instances and incremented by nextProbeId() without a lock.
     */
    private static int sequence = 0;
    /**
     * Addresses of the current search not yet taken for sending; it and totalCount are read and
     * written only under countLock.
     */
    private Integer pendingCount = 0;
    private Integer totalCount = 0;
    
	/**
	 * Read without a lock by the send tasks, the group loop and isFinish(), hence volatile.
	 */
	private volatile boolean finished = false;

    Object countLock = new Object();
    
    /**
     * Starts stopped so replies that come before the first search() are ignored. Each instance
     * adds a new receiver to the shared UDP listener, and none is removed here.
     */
    public AgentExplorer(NetworkDeviceExplorer deviceExplorer) {
    	stopFlag.value = true;
        this.deviceExplorer = deviceExplorer;
        AgentDatagramReceiver receiver = new AgentDatagramReceiver();
        AppContext.getInstance().udp.addListener(receiver);
    }
    
    public void search(final ThreadPoolExecutor threadPool, final SearchTargets interfaceList) {
        finished = false;
        
        Logger.println(logPrefix + "search: before sync stop"); 
        synchronized (stopFlag) {
            Logger.println(logPrefix + "search: in sync 1 stop: " + stopFlag.value); 
            // Cleared before the probe goes out so that replies to it are not dropped.
            stopFlag.value = false;
            Logger.println(logPrefix + "search: in sync 2 stop: " + stopFlag.value); 
        }
        Logger.println(logPrefix + "search: after sync stop: " + stopFlag.value); 
        
        String host = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        // One probe with one id is built per search and sent unchanged to every address.
        final String probeMessage = PpbeFactory.getInstance().createProbe(nextProbeId(), deviceExplorer.encryptionKey, 
        		deviceExplorer.askUid, null, null, host, 
        		0L, AppType.CLIENT, null, 
        		null, null, null);
        
        Logger.println(logPrefix + "search: ready to send broadcast"); 
        if (interfaceList.isEnabled()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Loops over a private copy, so later changes to the list returned by
                    // getGroups() do not alter this search.
                    ArrayList<TargetGroup> INTERFACE_INFO_COPY = new ArrayList<TargetGroup>();
                    INTERFACE_INFO_COPY.addAll(interfaceList.getGroups());
                    
                    synchronized (countLock) {
                        totalCount = 0;
                        for (TargetGroup nic : INTERFACE_INFO_COPY) {
                            // Sums the addresses of this search only; the total is cleared
                            // just above.
                            totalCount += nic.getAddresses().size();
                        }
                        // The full total is set before any group task runs, so getSentCount()
                        // starts from zero.
                        pendingCount = totalCount;
                    }
        	        
            		for (final TargetGroup interfaceInfo : INTERFACE_INFO_COPY) {
            			Runnable task = new Runnable() {
            		        @Override
            		        public void run() {
            		            DatagramSocket socket = null;
            		            try {
            		                socket = new DatagramSocket();
            		                // Each group gets its own socket, and its addresses are sent
            		                // to one by one rather than broadcast.
            		                socket.setBroadcast(false);
            		            } catch (SocketException e) {
            		                Logger.println(e);
            		                synchronized (countLock) {
            		                    // The whole group is written off when its socket cannot be
            		                    // opened, so the countdown can still reach zero.
            		                    pendingCount -= interfaceInfo.getAddresses().size();
            		                    if (pendingCount <= 0) {
            		                        finished = true;
            		                    }
            		                }
            		                return;
            		            }

            		            for (final String ip : interfaceInfo.getAddresses()) {
            		                try {
        		    		            synchronized (countLock) {
        		    			            // Counted before the send, so an address whose lookup
        		    			            // or send fails still counts as sent; with 3 addresses
        		    			            // in total, the third decrement sets finished before
        		    			            // its packet goes out.
        		    			            pendingCount--;
        		    		            	if (pendingCount == 0 || pendingCount < 0) {
        		    		            		finished = true;
        		    		            	}
        		    		            }
        		    		            InetAddress address = InetAddress.getByName(ip);
                                        DatagramPacket packet = new DatagramPacket(probeMessage.getBytes(), probeMessage.getBytes().length, address, 3052);
            		                    socket.send(packet);
            		                } catch (Exception e) {
            		                    Logger.println(e);
            		                    Logger.println(e);
            		                }
            		                
            		            	try {
            							// Spaces packets 100 ms apart; an interrupt closes the
            							// socket and ends this group.
            							Thread.sleep(100);
            						} catch (InterruptedException e) {
            							socket.close();
            							return;
            						}
            		                // finished is shared, so the end of the countdown or stop()
            		                // ends every group loop after its current address.
            		                if (finished) {
            		                	socket.close();
            		                	return;
            		                }
            		            }
            		            try {
            		                socket.close();
            		            } catch (Exception e) {
            		                Logger.println(e);
            		            }
            		        }
            		    };
            		    // No further groups are submitted once finished is set.
            		    if (finished) {
            		    	return;
            		    }
            		    submitTask(threadPool, task);
            		    try {
        					// Group tasks start 300 ms apart; an interrupt ends the submission of
        					// the remaining groups.
        					Thread.sleep(300);
        				} catch (InterruptedException e) {
        					Logger.println(2, "agentexpolore interrupt");
        					return;
        				}

            		}
    		    }
            };
            // Without a pool, this branch sends no probe.
            if (threadPool != null) {
                submitTask(threadPool, task);
            }
        } else {
            // A disabled target list falls back to one broadcast on the same port, after which the
            // search counts as finished at once.
            Network.broadcast(3052, probeMessage.getBytes());
            finished = true;
        }
        Logger.println(logPrefix + "search: already send broadcast"); 
    }
    
    /**
     * Drops the task and only logs when the pool is missing, shut down or rejects it; the caller
     * is not told.
     */
    private void submitTask(ThreadPoolExecutor threadPool, Runnable task) {
    	if (threadPool == null || threadPool.isShutdown()) {
    		Logger.println(4, "thread pool is null or shutdown");
    		return;
    	}
		try {
			threadPool.execute(task);
		} catch (RejectedExecutionException e) {
			Logger.println(4, "Agent RejectedExecutionException");
		} catch (Exception e) {
			Logger.println(4, "other exception: " + e.getMessage());
		}
    }

    public void stop() {
        Logger.println(logPrefix + "stop: before sync stop"); 
        synchronized (stopFlag) {
            Logger.println(logPrefix + "stop: in sync 1 stop: " + stopFlag.value); 
        	// Set under the same lock the receiver checks, so replies checked after this point are
        	// dropped.
        	stopFlag.value = true;
            Logger.println(logPrefix + "stop: in sync 2 stop: " + stopFlag.value); 
            // Zeroing both counters makes getSentCount() return 0, and setting finished ends the
            // send tasks and the group loop at their next check.
            reset();
        	finished = true;
        }
        Logger.println(logPrefix + "stop: after sync 2 stop: " + stopFlag.value); 
    }
    
    // Current time shifted left by the digit count of the sequence, with the sequence appended.
    public static long nextProbeId() {
        sequence++;
        long s = System.currentTimeMillis();
        // The loop runs once per decimal digit of sequence; with sequence 12 and a time of 1000 it
        // yields 100000, and adding 12 gives 100012.
        for (int v = sequence; v != 0; v /= 10) {
            s *= 10;
        }
        s += sequence;
        return s;
    }
    
	public boolean isFinish() {
		return finished;
	}
	
	public int getSentCount() {
		int pending = 0;
		// Total minus pending, read under countLock so both values come from the same moment; 5
		// addresses with 2 pending gives 3.
		synchronized (countLock) {
			pending = totalCount - pendingCount;
		}
		return pending;
	}
	
	public void reset() {
		synchronized (countLock) {
			totalCount = 0;
			pendingCount = 0;
		}
	}

    /**
     * Registered with the shared UDP listener by the constructor and shares stopFlag and
     * deviceExplorer with the outer instance.
     */
    public class AgentDatagramReceiver implements UdpMessageListener {
        @Override
        public void onMessage(String message, String host) {
            Logger.println(logPrefix + "AgentDatagramReceiver::receive: " + message); 
            Logger.println(logPrefix + "AgentDatagramReceiver::receive: before sync stop: " + stopFlag.value); 
            synchronized (stopFlag) {
                Logger.println(logPrefix + "AgentDatagramReceiver::receive: in sync stop: " + stopFlag.value);
                if (stopFlag.value) {
                    Logger.println(logPrefix + "AgentDatagramReceiver::receive: in sync stop is true, need to return");
                    return;
                }
            }
            Logger.println(logPrefix + "AgentDatagramReceiver::receive: after sync stop: " + stopFlag.value); 
            
            Ppbe ppbe = parse(message);
            if (ppbe == null) {
                Logger.println(logPrefix + "AgentDatagramReceiver::receive: ppbe is null, need to return");
                return;
            }
            
            //version check
            int result = ppbe.getVersion().toString().compareTo("1.3");
            if (result > 0) {
                return;
            } else if (result < 0) {
                Logger.println(logPrefix + "AgentDatagramReceiver::receive: i am old version need to return");
                return;
            }
            
            if (ppbe.getContent().getProbe() != null) {
                Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
                // Only AGENT probes whose askUid equals this explorer's become devices; any other
                // content is ignored.
                if (probe.getType() == AppType.AGENT) {
                    if (!probe.getAskUid().equals(deviceExplorer.askUid)) {
                        Logger.println(logPrefix + "AgentDatagramReceiver::receive: don't care other Agents not my agent id"); 
                        return;
                    }

                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setMac(probe.getMac());
                    deviceInfo.setIp(probe.getIp());
                    deviceInfo.setType(DeviceType.AGENT);
                    deviceInfo.setUid(probe.getResponseUid());
                    deviceInfo.setUptime(probe.getUptime()/10);
                    deviceInfo.setName(probe.getName());
                    deviceInfo.setContact(probe.getContact());
                    deviceInfo.setLocation(probe.getLocation());

                    if (deviceExplorer == null) {
                        Logger.println(logPrefix + "AgentDatagramReceiver::receive: deviceExplorer is null, need to return");
                       return;
                    }
                    // Every accepted reply passes a new DeviceInfo to the explorer, including
                    // repeated replies from the same agent.
                    deviceExplorer.addDevice(deviceInfo);
                }
            }
        }
        
        private Ppbe parse(String xml) {
            // Parsed with the same encryption key used to build the probe. A null result makes
            // onMessage() drop the reply.
            return PpbeFactory.getInstance().factoryPpbeBy(xml, deviceExplorer.encryptionKey);
        }
    }
}
