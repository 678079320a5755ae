package com.alroza.ppbe.agent.core.explore;

import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.device.ExploreState;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.ppbe.core.device.ExploreListener;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Discovers devices in rounds 7 s apart: at most 3 rounds when broadcasting, with a new probe each
 * round, and at most 18 for unicast. Found devices are collected through addDevice.
 */
public class DeviceExplorer 
{
    private List<DeviceInfo> devices;
    private boolean exploring;
    long lastUpdate;
    ExploreState state;
    private int round;
    CopyOnWriteArrayList<ExploreListener> listeners;
    Timer timer;
    final int standardMaxRounds = 3;
    final int agentMaxRounds = 18;
    long roundStart;
    // sends the probes and reports the answering devices
	private ProbeSender prober = null;
	
	
	/**
	 * Construct device explorer
	 */
	public DeviceExplorer(Timer timer) 
	{
		devices = new ArrayList<DeviceInfo>();
		state = ExploreState.NONE;
		listeners = new CopyOnWriteArrayList<ExploreListener>();
		round = 0;
		this.timer = timer;
		prober = new ProbeSender(this);
	}
	
	/**
     * returns the list of discovered hosts, regardless of current operation
     * 
     * @param index
     * @return
     */
	public Enumeration<DeviceInfo> enumerateFrom(int index, boolean static_ipv6, final ExploreRequest target)
	{		
		ArrayList<DeviceInfo> fragment = new ArrayList<DeviceInfo>();
		
		synchronized(devices) {
			for( int i=index; i<devices.size(); i++) {
				fragment.add(devices.get(i));
			}
		}
	
		if( !exploring ) {
			explore(static_ipv6, target);
    	}
		
		final Iterator<DeviceInfo> iterator = fragment.iterator();
    	Enumeration<DeviceInfo> list = new Enumeration<DeviceInfo>() {
			@Override
			public boolean hasMoreElements() {
				return iterator.hasNext();
			}
			@Override
			public DeviceInfo nextElement() {
				return iterator.next();
			}
		};
		
		return list;
    }

    /**
     *  Enables the interest to be notified of changes in the list of discovered devices. 
     *  @param listener
     */
    void addListener(ExploreListener listener) 
    {
    	listeners.add(listener);
    }
	
    /**
     * Removes listener
     * @param listener
     */
    void removeListener(ExploreListener listener) 
    {
    	listeners.remove(listener);
    }
	
	private boolean startRound(final ExploreRequest target)
	{
		if( !exploring ) {
			exploring = true;
		}
        
		synchronized(this)
		{
	        // Run already running?
	        if( state == ExploreState.PROCESS ) return false;
        // Run ended?
        	state = ExploreState.PROCESS;
        	
        	// Starting a run drops the devices found by the previous run.
        	synchronized(devices) {
        		devices.clear();
        	}
        	
        	// first round
	        round = 1;
	        // keep the start time of round
	        roundStart = System.currentTimeMillis();
	        // send discover request
	        prober.probe(target);
	        return true;
	    }
    }
	/**
	 * Start discoverring the clients
	 * @param static_ipv6 whether the following rounds are scheduled
	 * @param target the network to explore
	 */
	public void explore(boolean static_ipv6, final ExploreRequest target)
	{
		// start device discover round
		if( !startRound(target) ) return;
		
		// schedule next round 
		Logger.println("explorer times: "+round);
		// static_ipv6 only decides whether further rounds are scheduled. Without it, only the
		// first probe is sent.
		if (static_ipv6)
		{
			timer.schedule(new TimerTask()
	    	{
				@Override
				public void run() 
				{
					if (state == ExploreState.FINISH) return;
					runRound(target);
				}
			}, 7000L);
		}
	}
	
	public void runRound(final ExploreRequest target)
	{
		int maxRounds = agentMaxRounds;
		if (!target.isExtended())	// standard rounds when broadcasting
			maxRounds = standardMaxRounds;
		// check maximum count of rounds to determine whether finish run
		round ++;
		Logger.println("explorer times: "+round);
        if( round > maxRounds ) {				    
        	finish();
        	return;
        }
    
		// SETTING: meausure running duration to stop run for timeout
		if ((!target.isExtended() &&  (devices.size() == 0) && (System.currentTimeMillis()-roundStart)>10000) 
			|| (!target.isExtended() && (System.currentTimeMillis()-roundStart)>60000) 
			|| (target.isExtended() && (System.currentTimeMillis()-roundStart)>120000))
		{
			finish();
			return;
		}
        
		// A unicast run ends 2 s after all sends are done. The sleep holds the timer thread for
		// that time.
		if (target.isExtended() && prober.isFinished())
		{
			try {
				Thread.sleep(2000);	// sleep 2 second then finish
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finish();
			return;
		}
			
		if (!target.isExtended())	// broadcast again on every round
			prober.probe(target);
		
		// The next round is skipped if the run was finished in the meantime.
		timer.schedule(new TimerTask()
    	{
			@Override
			public void run() 
			{
				// the device explorer has been stopped
				if (state == ExploreState.FINISH) return;
				
				// continue next round
				runRound(target);
			}
		}, 7000L);    
	}
	
	
    /**
     * returns the current run state
     * 
     * @return
     */
    public ExploreState getState() 
    {
    	return state;
    }
    
    /**
     * Force the run to stop. Does not suspend the thread and does not remove results that were found
     * prior to calling this method
     */
	public void stop()
	{
		finish();
	}
    
    /**
     * Ends the current run
     * <p>
     * Marks the run as finished and stops the probe sender.
     * </p>
     */
	private void finish()
    {
    	// Devices found so far are kept.
    	state = ExploreState.FINISH;
    	prober.stop();
    }
     
    public void addDevice(DeviceInfo device) 
    {	
    	synchronized(devices)
    	{
            boolean isFound = false;
           
            Iterator<DeviceInfo> it= devices.iterator();
            while( it.hasNext())
            {
                DeviceInfo oldDevice = it.next();
                // A device matches an existing one by IP, MAC or UID, and only the first match is
                // updated. Empty fields of the existing device are filled in, and the uptime is
                // always replaced.
                if( oldDevice.getIp().equals(device.getIp()) ||
                   (oldDevice.getMac() != null && oldDevice.getMac().equals(device.getMac())) ||
                   (oldDevice.getUid() !=  null && oldDevice.getUid().equals(device.getUid()))) 
                {
                	isFound = true;
                	// update
                	if( oldDevice.getContact() == null || oldDevice.getContact().isEmpty() ) {
                		oldDevice.setContact(device.getContact());
                	}
                	if( oldDevice.getLocation() == null || oldDevice.getLocation().isEmpty() ) {
                		oldDevice.setLocation(device.getLocation());
                	}
                	if( oldDevice.getMac() == null || oldDevice.getMac().isEmpty() ) {
                		oldDevice.setMac(device.getMac());
                	}
                	if( oldDevice.getName() == null || oldDevice.getName().isEmpty() ) {
                		oldDevice.setName(device.getName());
                	}
                	Logger.println("old uptime="+oldDevice.getUptime()+
                				   "  --> new uptime="+device.getUptime());
                	oldDevice.setUptime(device.getUptime());
                	break; // it's safe to break while loop because only one device can be found for search
                }
            }
            
            if( !isFound )
            {
            	// add new device
            	devices.add(device);
				
				Logger.println(2, "found device:"+device.getType()+"-"+device.getMac()+"-"+device.getIp()); 
				Logger.println(2,"\t\tname:"+device.getName()+" -location:"+device.getLocation()+" -contact:"+device.getContact()+" -uptime:"+device.getUptime());
            }
        }
    }
}
