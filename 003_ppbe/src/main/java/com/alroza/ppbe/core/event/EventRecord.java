/*
 * Holds the state of one event, either a parent with its list of children or a child bound to its
 * parent's timeout watcher, and can poll a logger with the event's index on a shared timer.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.List;

public class EventRecord {
	public static enum State {
		FAIL,
		SUCCESS,
		PROCESS
	}
	
	final SystemEvent source;
	final EventInfo   info;
	final String	  name;

	List<EventInfo>   children;
	
	long			  timestamp;
	/**
	 * Boxed so that it can stay unset; children copy the parent's value.
	 */
	Integer			  sequence;
	
	State             state;
	/**
	 * Set only on children, and isTopLevel tests for its presence.
	 */
	EventManager.TimeoutWatcher  watcher;
	FailReason		  failReason;
	
	Timer 			  timer;
	IntCallback 	  logger;
	
	TimerTask         pollTask;
	final int         MAX_POLL_COUNT = 10;
	
	i18nMessages      messages;
	
	
	
	public EventRecord(i18nMessages msgs, String name, SystemEvent src, EventInfo einfo, List<EventInfo> children) {
		this(msgs, name, src, einfo);
		this.children = children;
	}
	
	public EventRecord(i18nMessages msgs, String name, SystemEvent src, EventInfo einfo) {
		this.source = src;
		this.messages = msgs;
		this.name = name;
		this.info = einfo;
		this.state = State.PROCESS;
	}
	
	public SystemEvent getSource() {
		return source;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public String getName() {
		return name;
	}
	
	public i18nMessages getMessages() {
		return messages;
	}

	public Integer getSequence() {
		return sequence;
	}
	
	public State getState() {
		return state;
	}
	
	public EventInfo getInfo() {
		return info;
	}

	public List<EventInfo> getChildren(){
		return children;
	}
	
	public FailReason getFailReason() {
		return failReason;
	}
	
	public void setFailReason(FailReason reason){
		failReason = reason;
	}
	
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Every call, including one that repeats the same state, counts the watcher's latch down once
	 * more.
	 */
	public void setState(State state) {
		this.state = state;
		timestamp = System.currentTimeMillis();
		
		if(watcher != null) {
			releaseWatcher();
		}
	}
	
	public void setWatcher(EventManager.TimeoutWatcher watcher){
		this.watcher = watcher;
	}
	public void setTimer(Timer timer) {
		this.timer = timer;
	}
	
	public boolean isTopLevel() {
		if(watcher == null) {
			return true;
		}
		
		return false;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	void releaseWatcher() {
		watcher.latch.countDown();
	}
	
	public void setLogger(IntCallback logger) {		
		this.logger = logger;
	}
	
	/**
	 * Does nothing unless both the timer and the logger were set, which EventManager does only for
	 * children. The task runs at once and then every 5000 ms: the first ten runs report the index,
	 * and the eleventh cancels the task and removes it from the timer.
	 */
	public void startPolling() {
		if(timer != null && logger != null) {
			pollTask = new TimerTask() {
				int pollCount = 0;

				@Override
				public void run() {
					if(pollCount >= MAX_POLL_COUNT){
						cancel();
						EventRecord.this.timer.remove(this);
					}
					else{
						EventRecord.this.logger.onValue(EventRecord.this.info.getIndex());
						pollCount++;
					}
				}
			};
			timer.schedule(pollTask, (long)0, (long)5000);
		}
	}
	
	/**
	 * Does nothing when polling never started.
	 */
	public void stopPolling() {
		if(pollTask != null) {
			pollTask.cancel();
			timer.remove(pollTask);
		}
	}
}
