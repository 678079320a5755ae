package com.alroza.ppbe.agent.web.model.help;

//////////////////////////////////////////////////////////////////////////////////////////
//This class holds the time to wait for the service to stop
//////////////////////////////////////////////////////////////////////////////////////////
public class WaitServiceReadyData {
	private int waitServiceStopTimeInSec;

	public int getWaitServiceStopTimeInSec() {
		return waitServiceStopTimeInSec;
	}

	public void setWaitServiceStopTimeInSec(int waitServiceStopTimeInSec) {
		this.waitServiceStopTimeInSec = waitServiceStopTimeInSec;
	}
	
	
}
