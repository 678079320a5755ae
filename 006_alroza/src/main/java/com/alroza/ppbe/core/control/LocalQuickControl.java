package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.demand.async.Callback;
import com.alroza.ppbe.core.support.AsyncWebClientUtil;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;

/**
 * Sends quick control actions to the local agent's REST endpoint over HTTP on port 3052.
 */
public class LocalQuickControl {
	
	/**
	 * 
	 * @param addr the IP address or host name of local agent.
	 * @param encryptedAppKey the encrypted authorization token
	 * @param localKey not used
	 * @param action the control action 
	 * @param preQueryInfo notified of the result
	 */
	public void sendQuickControl(String addr, String encryptedAppKey, String localKey,
			ControlAction action, Callback preQueryInfo) {
		
		QuickControl controlRequest = new QuickControl();
		controlRequest.setAction(action);
		
		this.sendQuickControlRequest(addr, encryptedAppKey, localKey, 
				controlRequest, preQueryInfo);
	}
	
	/**
	 * 
	 * @param addr the IP address or host name of local agent.
	 * @param encryptedAppKey the encrypted authorization token
	 * @param localKey not used
	 * @param action the control action 
	 * @param outletId the outlet number to which this is dispatched
	 * @param preQueryInfo notified of the result
	 */
	public void sendQuickControlToOutlet(String addr, String encryptedAppKey, String localKey,
			ControlAction action, Integer outletId, Callback preQueryInfo) {
		
		QuickControl controlRequest = new QuickControl();
		controlRequest.setAction(action);
		
		// With a null outletId the request carries only the action, the same as sendQuickControl.
		if(outletId!=null)
			controlRequest.setOutletId(outletId);
		
		this.sendQuickControlRequest(addr, encryptedAppKey, localKey, 
				controlRequest, preQueryInfo);
	}
	
	
	private void sendQuickControlRequest(String addr, String encryptedAppKey, String localKey, 
			QuickControl request, Callback preQueryInfo) {

		// localKey is accepted but not passed on; only encryptedAppKey is used for the login.
		// preQueryInfo is handed back to onSuccess or onError as their context.
		AsyncWebClientUtil.asyncPostWithLogin("local", 
				AsyncWebClientUtil.buildUri("http", addr, 3052, "local/rest/v1/ups/quick_control", null),
				encryptedAppKey, request, Successful.class, 
				LocalQuickControl::onSuccess, 
				LocalQuickControl::onError,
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
