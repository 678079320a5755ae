package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.demand.async.Callback;
import com.alroza.ppbe.core.support.AsyncWebClientUtil;
import com.alroza.ppbe.core.xml.client.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.client.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.client.setting.control.Successful;

/**
 * Sends quick control actions to a remote client host's REST endpoint over HTTP on port 3052.
 * remoteKey is accepted but never used.
 */
public class RemoteQuickControl {
	
	/**
	 * 
	 * @param addr the IP address or host name of the remote host.
	 * @param encryptedAppKey the encrypted authorization token
	 * @param remoteKey not used
	 * @param action the control action 
	 * @param preQueryInfo notified of the result
	 */
	public void sendQuickControl(String addr, String encryptedAppKey, String remoteKey,
			ControlAction action, Callback preQueryInfo) {
		
		QuickControl controlRequest = new QuickControl();
		controlRequest.setAction(action);
		
		AsyncWebClientUtil.asyncPostWithLogin("remote", 
				AsyncWebClientUtil.buildUri("http", addr, 3052, "remote/rest/v1/clientHost/quick_control", null),
				encryptedAppKey, controlRequest, Successful.class, 
				RemoteQuickControl::onSuccess, 
				RemoteQuickControl::onError,
				preQueryInfo);
	}
	
	
	/**
	 * preQueryInfo must be a Callback, or the cast throws ClassCastException. The response body is
	 * ignored.
	 */
	public static void onSuccess(Object postRes, Object preQueryInfo) {
		Callback queryInfo = (Callback) preQueryInfo;
		queryInfo.done();
	}
	
	public static void onError(Object preQueryInfo) {
		Callback queryInfo = (Callback) preQueryInfo;
		queryInfo.onError();
	}
}
