/*
 * Runs a stage over a DeviceRecord: start and stop act on the stage context, then wake every
 * thread waiting on its monitor.
 */
package com.alroza.ppbe.core.devicemonitor;

import com.alroza.ppbe.core.tasks.Stage;

public class DeviceWorker extends Stage<DeviceRecord>{	
	public DeviceWorker(DeviceRecord record){
		super(record);
	}

	@Override
	public void start(){
		context.start();
		context.update();
		synchronized(context){
			context.notifyAll();
		}
	}
	
	@Override
	public void stop(){
		context.stop();
		synchronized(context){
			context.notifyAll();
		}
	}

}
