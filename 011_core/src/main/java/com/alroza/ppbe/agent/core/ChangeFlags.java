/*
 * Holds running, ready, dirty and forced flags and reports running and ready transitions to an
 * optional listener; each real transition also sets dirty, which stays set until clearDirty.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.awarer.VaryAwarer;

class ChangeFlags{
	boolean running;
	boolean ready;
	VaryAwarer listener;
	boolean dirty;
	boolean forced;
	
	ChangeFlags(){
		running=false;
		ready=false;
		dirty=false;
		forced=false;
	}
	
	ChangeFlags(boolean running, boolean ready){
		this.running=running;
		this.ready=ready;
	}
		
	public void setListener(VaryAwarer listener) {
		this.listener=listener;
	}

	public synchronized boolean isRunning(){
		return this.running;
	}
	
	public synchronized boolean isReady(){
		return this.ready;
	}
	
	public synchronized boolean isDirty(){
		return this.dirty;			
	}
	
	public synchronized boolean isForced() {
		return this.forced;
	}
	
	public synchronized void clearDirty(){
		dirty=false;
	}
	
	/**
	 * Does nothing if the value is unchanged; otherwise onChanged sees the old and new values
	 * while the field still holds the old one, its exceptions are swallowed, and done() runs after
	 * the update with no guard.
	 */
	void setRunning(boolean running){
		if(running!=this.running){
			dirty=true;
			if(listener!=null){
				try{
					listener.onChanged(this.running, running);
				}catch(Exception e){
					//do nothing.
				}
			}
			this.running=running;
			if(listener!=null){
				listener.done();
			}
		}		
	}
	
	void setReady(boolean ready){
		if(ready!=this.ready){
			dirty=true;
			if(listener!=null){
				try{
					listener.onChanged(this.ready, ready);
				}catch(Exception e){
				}
			}
			this.ready=ready;
			if(listener!=null){
				listener.done();
			}
		}
		
	}

	void setForced(boolean forced){
		this.forced=forced;
	}

}
