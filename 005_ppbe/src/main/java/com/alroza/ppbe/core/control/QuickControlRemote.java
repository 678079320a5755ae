/*
 * Sends a quick-control action to a remote client host. It wraps the action in a QuickControl and
 * posts it with login over http, on ALT_SERVICE_PORT, expecting a Successful reply. The Callback
 * travels as the context object and comes back to onSuccess or onError.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.core.demand.async.Callback;
import com.alroza.ppbe.core.json.WebClientUtil;
import com.alroza.ppbe.core.xml.client.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.client.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.client.setting.control.Successful;

public class QuickControlRemote
{
	public void sendQuickControl( String host, String toolId, String password, ControlAction controlAction, Callback callback )
	{
		QuickControl quickControl = new QuickControl();
		quickControl.setAction( controlAction );
		WebClientUtil.postWithLogin( AppConstants.REMOTE_ACCESS, WebClientUtil.buildUri( "http", host, AppConstants.ALT_SERVICE_PORT, "remote/rest/v1/clientHost/quick_control", null ), toolId, quickControl, Successful.class, QuickControlRemote::onSuccess, QuickControlRemote::onError, callback );
	}
	
	/**
	 * As in QuickControlLocal, the context object must be the Callback given to postWithLogin.
	 */
	public static void onSuccess( Object response, Object preQueryInfo )
	{
		Callback callback = (Callback) preQueryInfo;
		callback.done();
	}

	/**
	 * Failure gets only the context object, never a response, and turns it into callback.fail().
	 */
	public static void onError( Object preQueryInfo )
	{
		Callback callback = (Callback) preQueryInfo;
		callback.fail();
	}
}
