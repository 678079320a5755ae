package com.alroza.utility;

public interface Bootstrap {

	public void start();
	public void stop();
	public void waitStarted();
	public void waitStopped();

}
