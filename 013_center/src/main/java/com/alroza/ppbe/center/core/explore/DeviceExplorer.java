/*
 * Runs a timed discovery of devices on the network and keeps the list of devices found. A caller
 * reads results through devicesFrom, and only its first call starts exploring. startExplore sends
 * a first probe through the ProbeSender. When repeating, a timer calls checkRound every 7 seconds
 * until a round limit, a time limit or the end of unicast sending leads to finish. Replies reach
 * addDevice from the sender's receiver, which merges duplicates into the devices list; that list
 * is guarded by its own monitor, while state changes go through stateLock.
 */
package com.alroza.ppbe.center.core.explore;

import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.device.ExploreListener;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.ppbe.core.device.ExploreState;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceExplorer {
    /**
     * Found devices in order of arrival. Entries are only appended, so an index into it works as a
     * read cursor until the next exploration clears it.
     */
    private List<DeviceInfo> devices;
    /**
     * Set on the first exploration and never cleared in this class, so later devicesFrom calls
     * only read.
     */
    private boolean started;
    long lastCheck;
    ExploreState state;
    private Object stateLock = new Object();
    /**
     * Round counter: 1 after startExplore, raised by one in each checkRound.
     */
    private int count;

    CopyOnWriteArrayList<ExploreListener> listeners;

    Timer timer;
    final int maxRoundsPlain = 3;
    final int maxRoundsExtended = 18;
    long startTime;

    private ProbeSender prober = null;

    public DeviceExplorer(Timer timer) {
        this.devices = new ArrayList<DeviceInfo>();
        this.state = ExploreState.NONE;
        this.listeners = new CopyOnWriteArrayList<ExploreListener>();
        this.count = 0;

        this.timer = timer;
        this.prober = new ProbeSender(this);
    }

	/**
	 * 取得目前搜尋到的所有device info
	 * @param fromIndex 起始索引
	 * @param exploring 是否重複排程搜尋
	 * @param request 搜尋參數
	 * @return 目前搜尋到的所有device info
	 */
    public Enumeration<DeviceInfo> devicesFrom(int fromIndex, boolean exploring, final ExploreRequest request){
        // Copies entries from fromIndex onward under the list lock, so the returned enumeration
        // never sees later changes; a fromIndex at or past the size gives an empty result.
        final ArrayList<DeviceInfo> devices2 = new ArrayList<DeviceInfo>();
        synchronized (this.devices) {
        	for(int i = fromIndex; i < this.devices.size(); i++){
        		devices2.add(this.devices.get(i));
        	}
        }

        // The copy is taken before this call, which clears the list, so the very first call
        // returns what the list held beforehand.
        if(!this.started){
            this.startExplore(exploring, request);
        }

        final Iterator<DeviceInfo> iterator = devices2.iterator();
        return new Enumeration<DeviceInfo>() {

            @Override
            public boolean hasMoreElements() { return iterator.hasNext(); }

            @Override
            public DeviceInfo nextElement() { return this.nextDevice(); }

            public DeviceInfo nextDevice() { return iterator.next();    }
        };
    }
	
	public void startExplore(boolean repeat, final ExploreRequest request){
		if (!this.started) { this.started = true; }

		// Only one exploration runs at a time. A call while state is PROCESS returns here without
		// clearing the list or resetting the count; after finish the state is FINISH, so a new
		// call restarts.
		synchronized (this.stateLock) {
            if(this.state == ExploreState.PROCESS) {
            	return;
            }
            this.state = ExploreState.PROCESS;

            synchronized (this.devices) {
                this.devices.clear();
            }
            this.count = 1;
            this.startTime = System.currentTimeMillis();
            this.prober.startProbe(request);
        }
		Logger.println("explorer times: " + this.count);

        // Without repeat no check is scheduled, so state stays PROCESS until stop is called.
        if(repeat){
        	// 每約7秒檢查是否有下一輪查詢需要
        	this.scheduleNextRound(request);
        }

    }

	public void checkRound(final ExploreRequest request){
		// Round limit: 3 for plain searches and 18 for extended ones. Counting from 1 at start, a
		// plain search ends on the check about 21 seconds in, when count reaches 4.
		final int round = request.isExtended() ? DeviceExplorer.this.maxRoundsExtended : DeviceExplorer.this.maxRoundsPlain;
        this.count += 1;
        Logger.println("explorer times: " + this.count);
        if(this.count > round){
            this.finish();
            return;
        }

        // 非延長搜尋時，沒有任何設備回應且超過10秒時，則不再搜尋。
        if(	(!request.isExtended() 
        		&& this.devices.size() == 0 
        		&& System.currentTimeMillis() - this.startTime > 10000) 

        	// 非延長搜尋時，搜尋花費時間超過60秒，則不再搜尋。
        	|| (!request.isExtended() 
        		&& System.currentTimeMillis() - this.startTime > 60000)   // plain search cannot over 60s

        	// 延長搜尋時，搜尋花費時間超過120秒，則不再搜尋。       
        	|| (request.isExtended() 
        		&& System.currentTimeMillis() - this.startTime > 120000)  // extended search cannot over 120s 
        	){
        	
            // For example, a plain search with no replies reaches its check about 14 seconds in
            // with count 3, passes the round limit, and ends here because more than 10 seconds
            // have passed with an empty list.
            this.finish();
            return;
        }

        // 延長搜尋時，單點廣播發送完畢後等待2秒，則結束搜尋。
        if(request.isExtended() && this.prober.isFinish()){
	        // Replies are only accepted until finish stops the sender, so this wait gives the last
	        // unicast sends time to be answered.
	        try {
	            Thread.sleep(2000); // waiting for final discoverying responses on unicast UDP.
	        } catch (InterruptedException e) {
	        	Logger.println(e);
	        }

	        this.finish();    
	        return;
        }

        // Plain searches broadcast a fresh probe every round; extended searches do not resend,
        // since their unicast sends were all queued at the start.
        if(!request.isExtended()){
            this.prober.startProbe(request);
        }

        this.scheduleNextRound(request);
	}

	/**
	 * Schedules one check 7 seconds later; each check that does not finish schedules the next, so
	 * the rounds form a chain rather than a fixed-rate timer.
	 */
	private void scheduleNextRound(final ExploreRequest request){
        this.timer.schedule(new TimerTask(){ public void run() { 
        	// 搜尋已結束時
            if(DeviceExplorer.this.state == ExploreState.FINISH) {
            	return; 
            }
            // 再進行下一輪搜尋
            DeviceExplorer.this.checkRound(request);
        }}, 7000);
	}

	public ExploreState getState(){
        return this.state;
    }

	void addListener(ExploreListener listener){
        this.listeners.add(listener);
    }

	void removeListener(ExploreListener listener){
        this.listeners.remove(listener);
    }

	public void stop() {
		this.finish();
	}

	/**
	 * Stopping the sender makes its receiver ignore further replies and shuts down any unicast
	 * executor; the found devices are kept.
	 */
	private void finish(){
        synchronized (this.stateLock) {
            this.state = ExploreState.FINISH;
		}
        this.prober.stop();
    }

	/**
	 * An existing entry matches on equal IP, equal non-null MAC or equal non-null UID, and only
	 * the first match is updated. Its empty contact, location, MAC and name are filled from the
	 * reply, while uptime and redundant policy always take the reply's values. A reply matching no
	 * entry is appended.
	 */
	public void addDevice(DeviceInfo appliance){
        boolean exist = false;

        synchronized (this.devices) {
            for(DeviceInfo info : this.devices){

                if(info.getIp().equals(appliance.getIp())
                		|| info.getMac() != null && info.getMac().equals(appliance.getMac())
                		|| info.getUid() != null && info.getUid().equals(appliance.getUid())){

                    exist = true;

                    if(info.getContact() == null || info.getContact().isEmpty()){
                    	info.setContact(appliance.getContact());                        
                    }
                    if(info.getLocation() ==null || info.getLocation().isEmpty()){
                        info.setLocation(appliance.getLocation());
                    }
                    if(info.getMac() == null || info.getMac().isEmpty()){
                        info.setMac(appliance.getMac());
                    }
                    if(info.getName() == null || info.getName().isEmpty()){
                        info.setName(appliance.getName());
                    }

                    Logger.println("old uptime=" + info.getUptime() + "  --> new uptime=" + appliance.getUptime());
                    info.setUptime(appliance.getUptime());
                    info.setRedundantPolicy(appliance.getRedundantPolicy());
                    break;
                }
            }
            if(!exist){
                this.devices.add(appliance);
                Logger.println(2, "found device:"+appliance.getType()+"-"+appliance.getMac()+"-"+appliance.getIp());
                Logger.println(2, "\t\tname:"+appliance.getName()+" -location:"+appliance.getLocation()+" -contact:"+appliance.getContact()+" -uptime:"+appliance.getUptime());
            }
        }
    }
}
