package com.alroza.ppbe.core.net;

public interface NetListener {
	/**
	 * Invoked when network transaction is completed successfully.
	 */
	public void onSuccess(String ip, String resultSource);

	/**
	 * Invoked when there is an error occurs in network transaction, e.g. command was denied.
	 * 
	 * @param e
	 */
	public void onError(Exception e);
}
